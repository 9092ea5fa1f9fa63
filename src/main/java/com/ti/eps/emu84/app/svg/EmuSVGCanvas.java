package com.ti.eps.emu84.app.svg;

import com.ti.eps.emu.TIEmulator30Key;
import com.ti.eps.emu.TIEmulator30XProKey;
import com.ti.eps.emu.TIEmulator34Key;
import com.ti.eps.emu.TIEmulator84Key;
import com.ti.eps.emu.TIEmulatorCollegeKey;
import com.ti.eps.emu.TIEmulatorKey;
import com.ti.eps.emu84.app.EmuFactory;
import com.ti.eps.emu84.app.EmuPane_84SVG;
import com.ti.eps.emu84.app.IApplicationMain;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.skins.SkinsConfig;
import com.ti.eps.emu84.app.skins.Version;
import com.ti.util.Logger;
import com.ti.util.TIAutomationSVG;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.util.HashMap;

import org.apache.batik.swing.JSVGCanvas;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * SVG calculator face whose "KEY_" groups become clickable buttons mapped to emulator keys.
 */
public class EmuSVGCanvas extends JSVGCanvas implements ActionListener, TIAutomationSVG
{

	private static final long serialVersionUID = 1L;
	
	private static final Logger LOG = Logger.getInstance(EmuSVGCanvas.class);	
	
	private String uriStr = "";
	
	protected String m_faceColor = "";
	
	private boolean m_healthy = false;
	
	// Buttons in the Screen
	HashMap<String, ACSVGButton> mapButtons = new HashMap<String, ACSVGButton>();
	HashMap<String, Element> mapElements = new HashMap<String, Element>();
	HashMap<String, Element> mapSections = new HashMap<String, Element>();	

	// Buttons to be used for mapping key listner to respective button
	// in order to use the click listners
	protected ACSVGButton[] calc_btn_arr;
	protected HashMap<TIEmulatorKey, ACSVGButton> emulatorKeyToCalcButton = new HashMap<TIEmulatorKey, ACSVGButton>();

	protected boolean m_keyMapping = false;

	// Application Main
	IApplicationMain m_applicationMain = null;
	String m_emuFaceSize = "";
		
	EmuPane_84SVG m_emuPane = null;

	int svgChangeFactor = 1;
	
	private String FACEPLATE_COLOR_STANDARD = "Standard";
	private String HALO_RED = "Red";
	private String HALO_BLUE = "Blue";
	

    // Build JSVGCanvas depending on the color received
	public EmuSVGCanvas(String emuFaceSize, String emuFaceColor, IApplicationMain applicationMain, 
	                    EmuPane_84SVG emuPane)
	{
		super();
		String logInfo = null;

        // Named before any other setup so the component carries its automation id even if the rest
        // of construction fails.
        setAutoName(this, getAutoID());


		// Setup Numb parameters based on layout

        try
        {
			if ( Version.isCollege() )
			{		
				// The array length is the key count of the active model and view; keyboardmaps
				// indexes the same key table with this length, so both chains must pick the same
				// branch.
				calc_btn_arr = new ACSVGButton[TIEmulatorCollegeKey.keys.length];
			}
			// Support Emulator for MV30X
			else if ( Version.isMV30X34() && SkinsConfig.isView30X() )
			{
				calc_btn_arr = new ACSVGButton[TIEmulator30Key.keys.length];
			}
			else if ( Version.isMV30X34() && SkinsConfig.isView34X() )
			{
				calc_btn_arr = new ACSVGButton[TIEmulator34Key.keys.length];
			}
			// Support Emulator for MV30XPro
			else if ( Version.isMV30XPro() )
			{
				
				calc_btn_arr = new ACSVGButton[TIEmulator30XProKey.keys.length];
				LOG.debug("EmuSVGCanvas - calc_btn_arr - keys #" + calc_btn_arr.length);				
			}
			else
			{
				calc_btn_arr = new ACSVGButton[TIEmulator84Key.keys.length];			
			}
			
            // Check parameters and exit if not valid
            if ( null == emuFaceSize || null == emuFaceColor || null == applicationMain || null == emuPane)
            {
                LOG.warning("Canvas - Lack of initialization parameters.");
                throw new IllegalArgumentException("Canvas - Lack of initialization parameters.");
            }
            
            // Build canvas
            try
            {
                setAlignmentX(Component.LEFT_ALIGNMENT);
                setAlignmentY(Component.TOP_ALIGNMENT);
                
                m_emuFaceSize = ResourceManagement.getAPP_NAME() + "_800"; 
                m_applicationMain = applicationMain;
                m_emuPane = emuPane;
                
                addFocusListener(emuPane);
                
                SkinsConfig.setCurrentColor(emuFaceColor);

                //disabling logger to temporaliy ignore exception that comes on SVG image loading
                Logger.Priority lastPriority = Logger.getDefaultPriority();
                // Raised to fatal while the SVG resource is resolved and restored afterwards, also
                // when resolving it throws.
                Logger.setDefaultPriority(Logger.PRIORITY_FATAL);
                try
                {
                     // For example, view V and color Red give
                     // "/resources/V/CalcImages/V_SmartView_Red.svg".
                     String prefix = "/resources/" + SkinsConfig.getCurrentView() + "/CalcImages/" + SkinsConfig.getCurrentView() + "_SmartView_" + SkinsConfig.getCurrentColor() + ".svg";
                     logInfo = prefix;
                     System.out.println("SVGCanvas - constructor - prefix " + prefix);
                     // A missing resource makes getResource return null, so this throws and uriStr
                     // keeps its previous value.
                     uriStr = EmuFactory.getClassLoader().getResource(prefix).toString();
                     System.out.println("SVGCanvas - constructor - uriStr " + uriStr);

                     setDocumentState(JSVGCanvas.ALWAYS_DYNAMIC);
                
                    setRecenterOnResize( true );
                }
                finally
                {
                    // Falls back to error priority when no default was set before.
                    if (null == lastPriority)
                    {
	                    // after building the canvas delete to the default value.
	                    lastPriority = Logger.PRIORITY_ERROR;
                    }
                    Logger.setDefaultPriority(lastPriority);
                }
                
                if (Version.isCollege())
                {
	                // The college model uses a blue halo only for the "Standard" faceplate; all
	                // other faces and models use red.
	                if ( emuFaceColor.equalsIgnoreCase(FACEPLATE_COLOR_STANDARD) ) {
	                	ACSVGButton.setHALO_COLOR(HALO_BLUE);
	                } else {
	                	ACSVGButton.setHALO_COLOR(HALO_RED);
	                }
                } 
                else 
                {
                	ACSVGButton.setHALO_COLOR(HALO_RED);
                }
            }
            catch (Exception e)
            {
                LOG.trace("Error Building EmuSVGCanvas instance. ", e);
            }
			
			// Verify existence of file Name:
			if ( "" == uriStr || null == uriStr)
			{
				throw new IllegalArgumentException("Image file name was not found for color emuFaceColor. " + logInfo);
			}
        }
        catch (Exception ex)
        {
            LOG.error("Issue building SVG canvas. ", ex);
            throw ex;
        }
	}
	
	// Set new url for the given color received
	public String setNewURL(String color)
	{
		try
		{
			String backUri = uriStr;
            String prefix = "/resources/" + SkinsConfig.getCurrentView() + "/CalcImages/" + SkinsConfig.getCurrentView() + "_SmartView_" + color + ".svg";
				
            
			// Nothing changes when the new resource resolves to the current URI; a missing
			// resource throws here and only logs a warning.
			if ( !uriStr.equals(EmuFactory.getClassLoader().getResource(prefix).toString()) )
			{
				uriStr = EmuFactory.getClassLoader().getResource(prefix).toString();
				// getResource(...).toString() never yields null here, so the fallback to backUri
				// is not reached by a missing resource.
				if ( "" == uriStr || null == uriStr )
				{
					uriStr = backUri;
					LOG.warning("Issue looking for new color image.");
				}
				else
				{
					SkinsConfig.setCurrentColor(color);
				}
				
                if (Version.isCollege())
                {
	                if ( color.equalsIgnoreCase(FACEPLATE_COLOR_STANDARD) ) {
	                	ACSVGButton.setHALO_COLOR(HALO_BLUE);
	                } else {
	                	ACSVGButton.setHALO_COLOR(HALO_RED);
	                }
                } 
                else 
                {
                	ACSVGButton.setHALO_COLOR(HALO_RED);
                }
			}
		}
		catch (Exception e)
		{
			LOG.warning("Issue looking for new image.", e);
		}
		
		return SkinsConfig.getCurrentColor();
	}
	
	/**
	 * @return the uriStr
	 */
	public String getUriStr()
	{
	    return uriStr;
	}
	
    /**
     * Loads the calculator image into the canvas.
     */
    public void init()
    {
		// Verify existence of file Name:
		if ( "" == uriStr || null == uriStr)
		{
			LOG.warning("There is not a calculator path. A problem might exist.");
		}
		else
		{
			// Dynamic state must be set before setURI so the loaded document can be modified for
			// button highlighting.
			setDocumentState(JSVGCanvas.ALWAYS_DYNAMIC);
			setURI(uriStr);
			setDisableInteractions(true);
			setEnablePanInteractor(false);
		}        
    }
    
    public void actionPerformed(ActionEvent arg0)
    {
        
    }
    
    /**
     * Walks the SVG tree registering "g" elements whose id starts with "KEY_" as
     * buttons and "rect" elements whose id starts with "SEC_" as sections.
     * Registered elements are not descended into.
     * 
     * @param node Root node to search from.
     */
    public void findAndRegisterKeys(Node node)
    {
        if (node != null)
        {
            NodeList children = node.getChildNodes();
            for(int i=0;i<children.getLength();i++)
            {
                Node child = children.item(i);
                // Registered KEY_ groups and every rect hit continue without recursion, so their
                // children are never scanned.
                if (child.hasAttributes() && (child instanceof Element))
                {
                    Element e = (Element)child;
                    if ("g".equals(e.getLocalName()))
                    {
                        String id = e.getAttribute("id");
                        // If the key "id" contains this string, it means if it is a calculator button
                        if ((id != null) && (id.startsWith("KEY_")))
                        {
                            try
                            {
                                ACSVGButton button = new ACSVGButton(e, m_emuFaceSize, m_applicationMain, this);
                                button.addClickListeners();
                                // The map key is the third underscore-separated field,
                                // upper-cased: "KEY_A_ENTER" registers as "ENTER". An id with
                                // fewer than three fields throws and is logged.
                                String codes[] = id.split("_");
                                // THIS MAKES THE MAP FOR ALL THE BUTTONS
                                int pos = 2;
                                mapButtons.put(codes[pos].toUpperCase(), button);
                                mapElements.put(codes[pos].toUpperCase(), e);
                                continue;
                            }
                            catch (Exception excep)
                            {
                                LOG.warning("Error when registering element as button.", excep);
                                continue;
                            }
                        }
                    }
                    // If key "Id" is rect tag, it can be a Section
                    else if ( "rect".equals(e.getLocalName()) )
                    {
                        String id = e.getAttribute("id");
                        // Sections are keyed by the full id, unlike buttons.
                        if ((id != null) && (id.startsWith("SEC_")))
                        {
                        	// A later element with the same id replaces the earlier one in the
                        	// map.
                        	mapSections.put(id, e);
                        }
                        continue;
                    }
                }
                
                if (child.hasChildNodes())
                {
                    findAndRegisterKeys(child);
                }
            }
        }
    }
    
    /**
     * Logs the keys of the captured buttons.
     */
    public void ShowAndLogCapturedButtons()
    {
        try
        {
            // Showing and Logging captured buttons
            int countButtons = mapButtons.size();
            Object[] arrayButtons = mapButtons.keySet().toArray();
            LOG.debug("---------------------mapButtons Init ------------------------");
            for(int i=0;i<countButtons;i++)
            {
                LOG.debug("- " + arrayButtons[i]);
            }
            LOG.debug("---------------------mapButtons End ------------------------");
        }
        catch (Exception e)
        {
            LOG.error("Error when logging and showing captured Buttons.", e);
        }
    }
    
    /**
     * Logs the button array and its key mapping.
     */
    public void ShowAndLogTIKeysInfo()
    {
        try
        {
            LOG.debug("--------------------Keys Array and Map - Init ------------------------");
            for(int i=0;i<calc_btn_arr.length;i++)
            {
                try
                {
                    	LOG.debug("Button #" + i + " " + calc_btn_arr[i].toString() + " - map keytoCalcbutton - " + calc_btn_arr[i].getKey() + " - Button " + emulatorKeyToCalcButton.get(calc_btn_arr[i].getKey()));
                }
                catch (Exception ex)
                {
                    LOG.debug("Button #" + i + "doesn't exist.(calc_btn_arr) ");                    
                }
            }            
            LOG.debug("--------------------Keys Array and Map - End ------------------------");
        }
        catch (Exception e)
        {
            LOG.error("Error when logging and showing captured Buttons.", e);
        }
    }
    
    
    /**
     * Logs the ids of the captured sections.
     */
    public void ShowAndLogCapturedSections()
    {
        try
        {
            // Showing and Logging captured Sections
            int countSecs = mapSections.size();
            Object[] arraySecs = mapSections.keySet().toArray();
            LOG.debug("--------------------mapSec INIT ------------------------");
            for(int i=0;i<countSecs;i++)
            {
                LOG.debug("- " + arraySecs[i]);
            }
            LOG.debug("---------------------mapSec END ------------------------");
        }
        catch (Exception e)
        {
            LOG.debug("Error when logging and showing captured sections.", e);
        }
    }
    
    /**
     * Returns the registered button for the given name, trying digit names too.
     * 
     */
    public ACSVGButton getButton(String name)
    {
        ACSVGButton button = null;
        
        // Digit names are tried first by their enum name, then by their getDigit value.
        DigitsName digit = DigitsName.findName(name);
        try
        {
            if ( null == digit )
            {
            	button = mapButtons.get(name);
            }
            else
            {
                // Try with the current digit
                button = mapButtons.get(digit.toString());
                // If null, then try with the literal number name
                if ( null == button )
                {
                	button = mapButtons.get(digit.getDigit());
                }
            }
        }
        catch (Exception e)
        {
            LOG.warning("Error when registering button " + name, e);
        }
        
        return button;
    }
    
    /**
     * Returns a section wrapping the registered element with the given id.
     * 
     */
    public EmuSVGSection getSection(String name)
    {
        EmuSVGSection section = null;
        try
        {
        	// A missing id passes null to the section constructor; any exception returns null.
        	section = new EmuSVGSection(mapSections.get(name));
        }
        catch (Exception e){}
        return section;
    }
    
    public void checkHealth()
    {
    	// Locks on the class, so the flag is shared across instances only in locking, not in
    	// value.
    	synchronized(getClass())
    	{
    		m_healthy = true;
    	}
    }
    
    public boolean isHealthy()
    {
    	synchronized(getClass())
    	{
    		return m_healthy;
    	}
    }

	/**
	 * @return the faceColor
	 */
	public String getFaceColor()
	{
	    return SkinsConfig.getCurrentColor();
	}
	
	
	public void parentKeyboardMaps()
	{
        try
        {
            m_emuPane.keyboardmaps();
        }
        catch (Exception ex)
        {
            LOG.error("Issue mapping the keyboard of the pane.", ex);
        }	    
	}
	
	
    public void keyboardmaps() 
    {
        // Array holding the buttons mapped to keyboard key.
        m_keyMapping = false;
        
        String buttonName = null;
        
        try
        {
            LOG.debug("EmuSVGCanvas - keyboardmaps - Beginning ---------------");
            // Find every is's object in the graphic to be mapped with a key.

            for(int i=0; i<calc_btn_arr.length; i++)
            {
            	if(Version.isCollege()){
                	buttonName = TIEmulatorCollegeKey.keys[i].toString().toUpperCase();
                }
        		// Support Emulator for MV30X
            	else if ( Version.isMV30X34() && SkinsConfig.isView30X() )
            	{
                    buttonName = TIEmulator30Key.keys[i].toString().toUpperCase();
            	}
            	else if ( Version.isMV30X34() && SkinsConfig.isView34X() )
            	{
                    buttonName = TIEmulator34Key.keys[i].toString().toUpperCase();
            	}
                // Support Emulator for MV30XPro
            	else if ( Version.isMV30XPro() )
            	{
                    buttonName = TIEmulator30XProKey.keys[i].toString().toUpperCase();
            	}
                else
                {
                	buttonName = TIEmulator84Key.keys[i].toString().toUpperCase();
                }
            	LOG.debug("EmuSVGCanvas - keyboardmaps - buttonName to get - " + buttonName);
            	// Validating that the button name retrieved from the key is not void (Empty)
            	if ( null != buttonName && !buttonName.equals("") )
                {
            		// A key with no matching SVG button leaves a null slot and is only logged, not
            		// mapped.
            		calc_btn_arr[i] = getButton(buttonName);
                	LOG.debug("EmuSVGCanvas - keyboardmaps - created button - " + calc_btn_arr[i]);
                }
            	
                // Map the is's button position with its corresponding Key 
            	if ( null != calc_btn_arr[i] ){
            		// Keys are mapped by the button's own key, so two slots returning the same key
            		// keep only the last.
            		emulatorKeyToCalcButton.put(calc_btn_arr[i].getKey(), calc_btn_arr[i]);
            	}
            	else
            	{
            		LOG.warning("There were issues when registering button to Emulator at position " + i + "; Key element: "  + buttonName);
            	}
            }
            
            LOG.debug("EmuSVGCanvas - keyboardmaps - End ---------------");
            // Sign key mapping process as completed successfully.
            m_keyMapping = true;
        }
        catch(Exception e)
        {
            LOG.error("Issues with key mapping for color: " + SkinsConfig.getCurrentColor(), e);
        }
    }

	/** Value used in case the keyboard needs to check if the mapping has been performed */
	public static int KEYMAPPED_TRYACCESS = 20;
	
	public boolean isKeyMapped()
	{
	    return m_keyMapping;
	}
	
	public ACSVGButton[] getButtonArray()
	{
	    return calc_btn_arr;
	}
    /**
     * @return Map of emulator keys to their buttons.
     */
    public HashMap<TIEmulatorKey, ACSVGButton> getButtonHashMap()
    {
        return emulatorKeyToCalcButton;
    }   
	
    /**
     * Returns passes instance of the calculator.
     * 
     * @return Instance of EmuPane_84SVG.
     */
    public EmuPane_84SVG getEmuPane()
    {
        return m_emuPane;
    }
    
    
    /**
     * Method to return the ID that will be added to an object in the size automation.
     * @return Id (Name) that will be added to the automation test case.
     */
    public String getAutoID()
    {
        String returnVal = null;
        try
        {
            // Read key from resource manager (ENGLISH_RESOURCES).
            returnVal = ResourceManagement.getEnglishResources().getString("Auto.SVG.Id");
                    
        }
        catch (Exception ex)
        {
            LOG.warning("Issue getting automation id. - " + this, ex);
        }
        
        LOG.debug("Mago - Automation Id for " + this +" - is: " + returnVal);
        return returnVal;
    }

    /**
     * Method that set name (automation id) to a component.
     * 
     * @param comp
     *            Component to set a new name.
     * @param name
     *            Name (Automation ID) to be added to the component.
     * @see Component
     */
    public void setAutoName(Component comp, String name)
    {
        try
        {
            comp.setName(name);
        }
        catch (Exception ex)
        {
            LOG.error("Issue setting Automation name to component. " + name, ex);
        }
    }

    public Point getButtonPos(String buttonId)
    {
        Point returnPos = null;
        try
        {
            ISVGButton button = getButtonSVG(buttonId);
            int x = button.getX();
            int y = button.getY();
	    	
            // SVG coordinates are converted to component pixels through the current view-box
            // transform.
            returnPos = getXYTransform(x, y);
        }
        catch (Exception ex)
        {
            // Any failure, such as an unknown button id, returns null.
            LOG.error("Issue getting button pos. " + ex);
        }

        return returnPos;
    }
	
    public ISVGButton getButtonSVG(String buttonSVGID)
    {
        ISVGButton button = null;
        try
        {
        	LOG.debug("MG - getting button from keymap " + buttonSVGID);
        	String keyId = ACSVGButton.getMapKey(buttonSVGID);
        	LOG.debug("MG - internal button key" + keyId);
        	
        	button = getButton(keyId);
        }
        catch (Exception ex)
        {
            LOG.error("Issue getting button.", ex);
        }
        
        return button;
    }
    
	
    public Point getXYTransform(int x, int y)
    {

		Point beforePoint = new Point(x,y);
		Point afterPoint = new Point();
		AffineTransform af = getViewBoxTransform();
		af.transform(beforePoint, afterPoint);

        return afterPoint;
    }	
    
	
}
