package com.ti.eps.emu84.app;

import org.w3c.dom.Node;

/**
 * A text point of a script, &lt;textpoint/&gt;.
 */
public class EmulatorTextPoint implements IEmuScriptElement {
	/**
	 * The node is not read, so all text points are alike.
	 */
	public EmulatorTextPoint(Node node) {
	}

	public String getName() {
		return "TEXTPOINT";
	}
}
