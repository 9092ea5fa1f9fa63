package com.ti.eps.emu;

/**
 * A calculator key. Its toString() is the key's name.
 */
public interface TIEmulatorKey {
	/**
	 * Scripts find keys by toString(), ignoring case, so renaming a key breaks the scripts that
	 * name it.
	 */
	int getKeyHardwareCode();
}
