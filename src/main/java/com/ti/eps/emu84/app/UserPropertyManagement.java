package com.ti.eps.emu84.app;

import java.io.File;

public class UserPropertyManagement {
	/** An existing folder for the emulators' temporary files. */
	public static File getTempFolder() {
		File folder = new File(System.getProperty("java.io.tmpdir"));
		// Creates the folder and any missing parents; a folder that already exists is left as it
		// is.
		folder.mkdirs();
		return folder;
	}
}
