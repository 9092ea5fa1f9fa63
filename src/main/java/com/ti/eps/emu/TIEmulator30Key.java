package com.ti.eps.emu;

/**
 * Keys of the 30X model.
 */
public enum TIEmulator30Key implements TIEmulatorKey {
	ONE(1);

	/** Every key, in order. */
	public static final TIEmulator30Key[] keys = values();

	private final int hardwareCode;

	TIEmulator30Key(int hardwareCode) {
		this.hardwareCode = hardwareCode;
	}

	public int getKeyHardwareCode() {
		return hardwareCode;
	}
}
