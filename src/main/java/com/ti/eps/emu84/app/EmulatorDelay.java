package com.ti.eps.emu84.app;

import org.w3c.dom.Node;

/**
 * A delay of a script, &lt;delay/&gt;.
 */
public class EmulatorDelay implements IEmuScriptElement {
	/**
	 * The node is not read, so all delays are alike.
	 */
	public EmulatorDelay(Node node) {
	}

	public String getName() {
		return "DELAY";
	}
}
