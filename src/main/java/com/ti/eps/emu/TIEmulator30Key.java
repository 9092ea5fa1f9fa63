package com.ti.eps.emu;

/**
 * Keys of the 30X model.
 */
public enum TIEmulator30Key implements TIEmulatorKey {
	/**
	 * Hardware codes follow this order, so adding a key renumbers every key after it.
	 */
	ONE;

	/** Every key, in order. */
	public static final TIEmulator30Key[] keys = values();

	/** Keys are numbered from 1 in their order above. */
	public int getKeyHardwareCode() {
		return ordinal() + 1;
	}
}
