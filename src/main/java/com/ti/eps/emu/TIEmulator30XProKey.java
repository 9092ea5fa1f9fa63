package com.ti.eps.emu;

/**
 * Keys of the 30XPro model. SECOND has hardware code 1, the core's 2nd key.
 */
public enum TIEmulator30XProKey implements TIEmulatorKey {
	SECOND(1),
	MODE(2),
	ON(3),
	ONE(4);

	/** Every key, in order. */
	public static final TIEmulator30XProKey[] keys = values();

	private final int hardwareCode;

	TIEmulator30XProKey(int hardwareCode) {
		this.hardwareCode = hardwareCode;
	}

	public int getKeyHardwareCode() {
		return hardwareCode;
	}
}
