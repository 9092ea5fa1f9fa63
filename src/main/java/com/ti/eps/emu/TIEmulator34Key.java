package com.ti.eps.emu;

/**
 * Keys of the 34 model.
 */
public enum TIEmulator34Key implements TIEmulatorKey {
	ONE(1);

	/** Every key, in order. */
	public static final TIEmulator34Key[] keys = values();

	private final int hardwareCode;

	TIEmulator34Key(int hardwareCode) {
		this.hardwareCode = hardwareCode;
	}

	public int getKeyHardwareCode() {
		return hardwareCode;
	}
}
