package com.ti.eps.emu84.app;

import java.net.URL;

import javax.swing.ImageIcon;

public class Utils {
	/** An icon from the main jar's images, null when there is no such image. */
	public static ImageIcon createImageIcon(String path) {
		URL url = EmuFactory.createImageURL(path);
		// Gives null for a missing image rather than building an icon from no URL.
		return url == null ? null : new ImageIcon(url);
	}
}
