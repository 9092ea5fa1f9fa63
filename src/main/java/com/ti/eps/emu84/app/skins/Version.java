/*
 * Each check builds the key from the current view plus ".product", reads that setting and compares
 * it with one fixed product name. The view is read on every call, so a change of view shows at
 * once.
 */
package com.ti.eps.emu84.app.skins;

import com.ti.eps.emu84.app.ResourceManagement;

/**
 * The product of the current view, as the settings name it under "&lt;view&gt;.product".
 */
public class Version {

	private static boolean isProduct(String product) {
		return product.equals(ResourceManagement.getResources().getString(SkinsConfig.getCurrentView() + ".product", ""));
	}

	public static boolean isMV30XPro() {
		return isProduct("MV30XPro");
	}

	public static boolean isMV30X34() {
		return isProduct("MV30X34");
	}

	public static boolean isCollege() {
		return isProduct("College");
	}

	public static boolean is84() {
		return isProduct("84");
	}

	public static boolean is83French() {
		return isProduct("83French");
	}
}
