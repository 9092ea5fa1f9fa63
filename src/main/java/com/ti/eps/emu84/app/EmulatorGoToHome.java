package com.ti.eps.emu84.app;

import org.w3c.dom.Node;

/**
 * A return to the home screen in a script, &lt;home/&gt;.
 */
public class EmulatorGoToHome implements IEmuScriptElement {
	/**
	 * The node is not read, so all returns home are alike.
	 */
	public EmulatorGoToHome(Node node) {
	}

	public String getName() {
		return "HOME";
	}
}
