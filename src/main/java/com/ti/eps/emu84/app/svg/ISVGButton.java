package com.ti.eps.emu84.app.svg;

/**
 * A button of the calculator face.
 */
public interface ISVGButton {
	/** The button's place in the SVG's coordinates. */
	int getX();

	/**
	 * The vertical place, in the same coordinates as getX.
	 */
	int getY();
}
