/*
 * Tells a Mac host from the lower-cased os.name property.
 */
package com.ti.eps.emu84.util;

public class PlatformManagement {
	public static boolean isMac() {
		return System.getProperty("os.name", "").toLowerCase().startsWith("mac");
	}
}
