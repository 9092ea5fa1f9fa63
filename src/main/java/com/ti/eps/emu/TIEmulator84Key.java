package com.ti.eps.emu;

/**
 * Keys of the 84 model; the native emulator takes them by name.
 */
public enum TIEmulator84Key implements TIEmulatorKey {
	/**
	 * Hardware codes follow this order, so adding a key renumbers every key after it.
	 */
	ON,
	ONE;

	/** Every key, in order. */
	public static final TIEmulator84Key[] keys = values();

	/** Keys are numbered from 1 in their order above. */
	public int getKeyHardwareCode() {
		return ordinal() + 1;
	}
}
