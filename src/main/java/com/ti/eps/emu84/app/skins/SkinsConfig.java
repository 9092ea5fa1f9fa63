/*
 * Holds the current view and face colour as shared static strings, empty until set, behind getters
 * and setters that synchronize on the class; the two view checks compare the current view with one
 * fixed name.
 */
package com.ti.eps.emu84.app.skins;

/**
 * The view (skin) shown and its face colour.
 */
public class SkinsConfig {
	/**
	 * With the empty default, both view checks answer false until a view is set.
	 */
	private static String currentView = "";
	private static String currentColor = "";

	public static synchronized String getCurrentView() {
		return currentView;
	}

	public static synchronized void setCurrentView(String view) {
		currentView = view;
	}

	public static synchronized String getCurrentColor() {
		return currentColor;
	}

	public static synchronized void setCurrentColor(String color) {
		currentColor = color;
	}

	public static boolean isView30X() {
		return "TI_30X_MV".equals(getCurrentView());
	}

	public static boolean isView34X() {
		return "TI_34_MV".equals(getCurrentView());
	}
}
