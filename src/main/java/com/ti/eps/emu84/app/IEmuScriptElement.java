package com.ti.eps.emu84.app;

/**
 * One step of a script: a key, a pause, a delay, a text point or a return home.
 */
public interface IEmuScriptElement {
	/**
	 * A key's name for keys, or a fixed word such as DELAY for the other steps.
	 */
	String getName();
}
