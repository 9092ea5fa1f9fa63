package com.ti.eps.emu;

/**
 * A key of the 84 models as a test agency names it.
 */
public enum TIEmulator84VirtualKey {
}
