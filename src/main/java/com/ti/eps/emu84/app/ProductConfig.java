/*
 * Lazily created singleton that reports product identity values. The app ID, executable name and
 * product ID are chosen from Version checks, while the icon, title, feature name and version text
 * are read from the resource bundle. Most getters also print their result to standard output.
 */
package com.ti.eps.emu84.app;

import com.ti.eps.emu84.app.skins.Version;
import com.ti.eps.emu84.util.PlatformManagement;
import com.ti.util.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ProductConfig {
	private static Logger LOG = Logger.getInstance("ProductConfig");

	private static ProductConfig instance = null;
	
	private ProductConfig() {
	}
	
	public static ProductConfig getInstance(){
		if(null == instance){
			instance = new ProductConfig();
		}
		return instance;
	}

	public String getAppID()
	{
		String appID = "";
		// The first matching check wins, so 30X Pro is tested before the 30X/34 check; if none
		// match, the empty string is returned.
		if (Version.isMV30XPro())
			appID= "SmartView30X";
		else if (Version.isMV30X34())
			appID= "SmartView3034";
		else if (Version.isCollege())
			appID= "College";
			

		System.out.println("AppID = " + appID);

		return appID;
	}
	
	public ImageIcon getAppImageIcon()
	{
		ImageIcon image = null;
		try {
			// Uses SmartView-32.png as the default icon name; any exception is logged as a warning
			// and null is returned.
			image = Utils.createImageIcon(ResourceManagement.getResources().getString("AppIconName", "SmartView-32.png"));
		} catch (Exception ex) {
			LOG.warning("Issue getting app icon. " + ex);
		}

		return image;
	}
	
	public static String getAppTitle()
	{
		System.out.println("AppTitle = " + ResourceManagement.getResources().getString("AppName", "###"));

		return ResourceManagement.getResources().getString("AppName", "###");
	}
	
	public String getFeatureName()
	{
		String featureName = ResourceManagement.getResources().getString("app.featureName", "###");
		System.out.println("FeatureName = " + featureName);
		return featureName;
	}
	
	
	public String getProductExe()
	{
		String name = "";
		// Branch order settles which name a product gets, and a product matching none gets the
		// TI-84 name. The suffix then follows the host platform; for example, College on a Mac
		// gives TI-SmartView_TI_College_Plus.App.
		if(Version.is84())
			name = "TI-SmartView_TI-84";
		else if( Version.is83French() )
			name = "TI-SmartView_83Plus.fr_84Plus";
		else if (Version.isMV30XPro() )
			name = "TI-SmartView_30X_Pro_MV";
		else if (Version.isMV30X34())
			name = "TI-SmartView_30X_34_MV";
		else if (Version.isCollege())
			name = "TI-SmartView_TI_College_Plus";
		else
			name = "TI-SmartView_TI-84";
		if( PlatformManagement.isMac() ){
			name += ".App";
		} else{
			name += ".exe";
		}
		System.out.println("ProductExe = " + name);

		return name;
	}
		
	protected Icon getSplashScreenIcon() {
		return ApplicationMainForm.getSplashScreen().getIcon();
	}
	
	public static String getVersionString() {
		String versionString = null;
		try {
			// Joins major, minor and patch with dots and the build after a space, for example
			// 1.2.3 45, with ### as the default for each key; if any lookup throws, the error is
			// logged and null is returned.
			versionString  = ResourceManagement.getResources().getString("Version.Major", "###") + "." +
							 ResourceManagement.getResources().getString("Version.Minor", "###") + "." +
							 ResourceManagement.getResources().getString("Version.Patch", "###") + " "  +
							 ResourceManagement.getResources().getString("Version.build", "###");
		} catch (Exception ex) {
			LOG.error("Issue getting version. " + ex);
		}
		System.out.println("VersionString = " + versionString);

		return versionString;
	}
	
	public int getProductID() {
				
		// Stays -1 when none of the three product checks match.
		int productID = -1;
		if (Version.isMV30XPro() )
			productID = 42;
		else if (Version.isMV30X34())
			productID = 43;
		else if (Version.isCollege())
			productID = 41;

		System.out.println("ProductID = " + productID);
		return productID;
	}
}
