package com.ti.eps.emu;

/**
 * Keys of the 30XPro model. SECOND has hardware code 1, the core's 2nd key.
 */
public enum TIEmulator30XProKey implements TIEmulatorKey {
	/**
	 * SECOND must stay first to keep code 1; inserting or reordering shifts every later code.
	 */
	SECOND,
	MODE,
	ON,
	ONE;

	/** Every key, in order. */
	public static final TIEmulator30XProKey[] keys = values();

	/** Keys are numbered from 1 in their order above. */
	public int getKeyHardwareCode() {
		return ordinal() + 1;
	}
}
