/*
 * Static helpers that build script elements and icons and locate key images for the current skin.
 * XML script nodes become elements by node name, and elements become TIScriptIcon objects. Key
 * names become image URLs under a per-view folder whose name also depends on the current skin
 * color. Jar class loaders are cached per view name and images per URL in two static maps, and the
 * code here never removes entries, so each jar and image is created once and reused.
 */
package com.ti.eps.emu84.app;

import com.ti.eps.emu.TIEmulator30Key;
import com.ti.eps.emu.TIEmulator30XProKey;
import com.ti.eps.emu.TIEmulator34Key;
import com.ti.eps.emu.TIEmulator84Key;
import com.ti.eps.emu84.app.skins.SkinsConfig;
import com.ti.eps.emu84.app.skins.Version;
import com.ti.eps.emu84.util.JarClassLoader;
import com.ti.util.Logger;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.w3c.dom.Node;

public class EmuFactory {
	private static HashMap<String, JarClassLoader> m_ClassLoaderCache = new HashMap<String, JarClassLoader>();
	private static HashMap<URL, Image> m_KeyImagesCache = new HashMap<URL, Image>();
	private static final Logger LOG = Logger.getInstance(EmuFactory.class);

	/**
	 * Factory method to create a new script icon.
	 */
	public static TIScriptIcon createTIScriptIcon(IEmuScriptElement element) {
		// The duration indicator appears only for key elements with a positive duration; a null
		// element yields null rather than an icon.
		boolean addDurationIndicator = false;
		if(element != null) {
			if( element instanceof EmuScriptElementKey) {
				int duration = ((EmuScriptElementKey) element).getDuration();
				if(duration > 0) {
					addDurationIndicator = true;
				}
			}
			return new TIScriptIcon( element.getName(), element, addDurationIndicator );
		}
		return null;
	}

	/**** Image related stuff ****/
	/** Returns an image URL, or null if the path was invalid. */
	public static URL createImageURL(String path) {
		// The path is resolved from the class path root under /resources/images/; a missing
		// resource is reported on stderr and null is returned.
		URL imageURL = EmuFactory.class.getResource("/resources/images/" + path);
		if (imageURL == null) {
			System.err.println("Unable to locate an image resource at: " + path);
		}
		return imageURL;
	}

	public static URL createImageURLFromKey(String keyName) {
		String prefix  = null;

		String color = SkinsConfig.getCurrentColor();
		String view = SkinsConfig.getCurrentView();
		// Outline is renamed to Outlined so the folder name matches the checks below.
		if(color.equals("Outline"))
			color = "Outlined";

		// Only the listed view and color pairs get a colored KeyImages folder. For example, view
		// TI_30X_MV with color SteelBlue maps to /resources/TI_30X_MV/KeyImages_Default/, and any
		// unlisted pair falls back to the plain KeyImages folder.
		if(view.equals("TI_30X_MV") && (color.equals("Lime") ||color.equals("White") || color.equals("Outlined")))
			prefix = "/resources/"+ view+ "/KeyImages_" + color+ "/";
		else if(view.equals("TI_30X_MV") && (color.equals("SteelBlue") || color.equals("Contrast")))
			prefix = "/resources/"+ view+ "/KeyImages_Default/";
			else if(view.equals("TI_30XProMV") && (color.equals("Standard") || color.equals("Contrast") || color.equals("Outlined")))
				prefix = "/resources/"+ view+ "/KeyImages_" + color+ "/";
				else if(view.equals("TI_34_MV") && color.equals("Outlined"))
					prefix = "/resources/"+ view+ "/KeyImages_" + color+ "/";
				else if(view.equals("TI_College_Plus") && color.equals("Outlined"))
					prefix = "/resources/"+ view+ "/KeyImages_" + color+ "/";
				else
					prefix = "/resources/"+ view+ "/KeyImages/";

		// The PNG is looked up through the current view's jar loader, not the application class
		// loader.
		URL imageURL = EmuFactory.getClassLoader().getResource(prefix + keyName + ".png");
		LOG.debug("Mago - icon - search path - " + prefix + keyName + ".png");
		LOG.debug("Mago - icon - url " + imageURL);
		if (imageURL == null) {
			System.err.println("Unable to locate an image resource at: " + keyName+ ".png");
		}
		return imageURL;
	}

	public static Image loadImage(URL url) {
		// The cache is keyed by URL; Toolkit.createImage loads asynchronously, so a returned image
		// may not be fully loaded yet.
		Image image = m_KeyImagesCache.get(url);
		if(image == null) {
			image = Toolkit.getDefaultToolkit().createImage(url);
			m_KeyImagesCache.put(url, image);
		}
		return image;
	}

	public static JarClassLoader getClassLoader() {
		// Keeps one loader per view name, and the jar path is relative to the working directory;
		// for example, view TI_34_MV gives jar:file:./resources/TI_34_MV.jar!/.
		String skin = SkinsConfig.getCurrentView();
		JarClassLoader jarLoader = m_ClassLoaderCache.get(skin);
		if(jarLoader != null)
			return jarLoader;

		URL url = null;
		try {
			url = new URL("jar","",
					"file:./resources/" + skin + ".jar" +"!/");
			System.out.println("Jar loader - getClassLoader - url " + url);
		} catch (MalformedURLException e) {e.printStackTrace();	}

		jarLoader = new JarClassLoader(url);
		m_ClassLoaderCache.put(skin, jarLoader);
		return jarLoader;
	}

	public static TIScriptIcon createTIScriptIconForNoneScriptElement(String str) {
		TIScriptIcon returnIcon = null;
		// The 30X Pro check comes first, so it takes priority over the view checks; any unmatched
		// product gets the TI-84 ONE key.
		if (Version.isMV30XPro()) {
			returnIcon = new TIScriptIcon(str, new EmuScriptElementKey(TIEmulator30XProKey.ONE));
		} else if(SkinsConfig.isView30X()) {
			returnIcon = new TIScriptIcon(str, new EmuScriptElementKey(TIEmulator30Key.ONE));
		} else if(SkinsConfig.isView34X()) {
			returnIcon = new TIScriptIcon(str, new EmuScriptElementKey(TIEmulator34Key.ONE));
		} else {
			returnIcon = new TIScriptIcon(str, new EmuScriptElementKey(TIEmulator84Key.ONE));
		}
		return returnIcon;
	}

	public static IEmuScriptElement createScriptElement(Node scriptNode) {
		String nodeName = scriptNode.getNodeName();
		// Lowercasing makes the match case-insensitive, for example "Key" or "KEY" both give a key
		// element; unknown node names yield null.
		nodeName = nodeName.toLowerCase();
		IEmuScriptElement scriptElement = null;
		if ("key".equals(nodeName)) {
			scriptElement = new EmuScriptElementKey(scriptNode);
		} else if ("pause".equals(nodeName)) 
		{
			scriptElement = new EmulatorPause(scriptNode);
		} else if ("delay".equals(nodeName)) {
			scriptElement = new EmulatorDelay(scriptNode);
		} else if ("textpoint".equals(nodeName)) {
			scriptElement = new EmulatorTextPoint(scriptNode);
		} else if ("home".equals(nodeName)) {
			scriptElement = new EmulatorGoToHome(scriptNode);
		}
		return scriptElement;
	}
}
