package com.ti.eps.emu84.app;

import org.w3c.dom.Node;

/**
 * A pause of a script, &lt;pause/&gt;.
 */
public class EmulatorPause implements IEmuScriptElement {
	/**
	 * The node is not read, so all pauses are alike.
	 */
	public EmulatorPause(Node node) {
	}

	public String getName() {
		return "PAUSE";
	}
}
