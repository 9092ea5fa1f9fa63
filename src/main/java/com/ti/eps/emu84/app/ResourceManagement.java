package com.ti.eps.emu84.app;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The application's settings and texts, from the bundle resources/Application.
 */
public class ResourceManagement {
	private static final String BUNDLE = "resources.Application";

	/** The texts of one bundle, with a default for a missing key. */
	public static class Resources {
		private final ResourceBundle bundle;

		Resources(ResourceBundle bundle) {
			this.bundle = bundle;
		}

		public String getString(String key) {
			return bundle.getString(key);
		}

		/**
		 * Only a missing key yields the default; the one-argument form throws
		 * MissingResourceException instead.
		 */
		public String getString(String key, String defaultValue) {
			try {
				return bundle.getString(key);
			} catch (MissingResourceException ex) {
				return defaultValue;
			}
		}
	}

	/**
	 * Both bundles load when the class initializes, so a missing bundle makes that fail and no
	 * settings are available.
	 */
	private static final Resources RESOURCES = new Resources(ResourceBundle.getBundle(BUNDLE));
	private static final Resources ENGLISH_RESOURCES = new Resources(ResourceBundle.getBundle(BUNDLE, Locale.ENGLISH));

	public static Resources getResources() {
		return RESOURCES;
	}

	public static Resources getEnglishResources() {
		return ENGLISH_RESOURCES;
	}

	public static String getAPP_NAME() {
		// Falls back to "###" when the settings have no AppName.
		return RESOURCES.getString("AppName", "###");
	}

	/** The extension stored under the key, with its dot. */
	public static String getFileExtension(String key) {
		// A stored "xml" gives ".xml"; a missing key throws MissingResourceException.
		return "." + RESOURCES.getString(key);
	}
}
