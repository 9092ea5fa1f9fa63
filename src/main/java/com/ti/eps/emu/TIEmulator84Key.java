package com.ti.eps.emu;

/**
 * Keys of the 84 model; the native emulator takes them by name.
 */
public enum TIEmulator84Key implements TIEmulatorKey {
	ON(1),
	ONE(2);

	/** Every key, in order. */
	public static final TIEmulator84Key[] keys = values();

	private final int hardwareCode;

	TIEmulator84Key(int hardwareCode) {
		this.hardwareCode = hardwareCode;
	}

	public int getKeyHardwareCode() {
		return hardwareCode;
	}
}
