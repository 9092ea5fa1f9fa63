package com.ti.util;

/**
 * The emulator state-file type and the file-name rules for saving it.
 */
public class TIFileFilter {
	/** Extension of an emulator state file, without its dot. */
	public static final String TISV_STATE = "84state";
	/**
	 * The description is built from the extension so the two stay in step.
	 */
	public static final String TISV_STATE_DESC = "Emulator state files (*." + TISV_STATE + ")";

	/** Characters that no file name may hold. */
	private static final String INVALID_CHARS = "\\/:*?\"<>|";

	public static boolean containsInvalidChars(String name) {
		for (char c : name.toCharArray()) {
			// Control characters below space, such as tab and newline, are refused as well.
			if (c < ' ' || INVALID_CHARS.indexOf(c) >= 0)
				return true;
		}
		return false;
	}
}
