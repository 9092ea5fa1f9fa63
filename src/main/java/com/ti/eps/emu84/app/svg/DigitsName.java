package com.ti.eps.emu84.app.svg;

/**
 * The digit keys, by name and by digit.
 */
public enum DigitsName {
	ZERO, ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE;

	public String getDigit() {
		// The digit is the ordinal, so the constants must stay in order from ZERO to NINE.
		return String.valueOf(ordinal());
	}

	/** The digit named by its name or its digit, null for any other name. */
	public static DigitsName findName(String name) {
		for (DigitsName digit : values()) {
			if (digit.name().equals(name) || digit.getDigit().equals(name))
				return digit;
		}
		return null;
	}
}
