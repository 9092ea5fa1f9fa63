package com.ti.eps.fileUtilities;

import java.io.File;

public class Filename {
	/** The longest file name the common file systems take. */
	public static final int MAX_NAME_LENGTH = 255;

	/** Cuts a name longer than maxLength to its first maxLength characters and "...". */
	public static String truncate(String name, int maxLength) {
		if (name.length() <= maxLength)
			return name;
		// The result is maxLength + 3 characters long: "abcdef" cut at 4 gives "abcd...".
		return name.substring(0, maxLength) + "...";
	}

	public static boolean isValidFilenameLength(File file) {
		// Only the last part of the path is measured, not the folders above it.
		return file.getName().length() <= MAX_NAME_LENGTH;
	}
}
