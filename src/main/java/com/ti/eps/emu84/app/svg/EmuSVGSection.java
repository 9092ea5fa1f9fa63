package com.ti.eps.emu84.app.svg;

import org.w3c.dom.Element;

/**
 * A section of the calculator face: a "SEC_" rectangle of its SVG.
 */
public class EmuSVGSection {
	private final Element element;

	/**
	 * The element is kept as given, without any check on its id.
	 */
	public EmuSVGSection(Element element) {
		this.element = element;
	}
}
