package com.ti.eps.emu;

/**
 * The screens an emulator can show; index 0 is the home screen.
 */
public enum TIEmulatorScreenType {
	HOME, GRAPH;

	public int getEnumIndex() {
		return ordinal();
	}

	public static TIEmulatorScreenType getByEnumIndex(int index) {
		// Any index outside 0..1 throws ArrayIndexOutOfBoundsException.
		return values()[index];
	}
}
