package com.ti.util;

import java.awt.Point;

/**
 * Look-up offered to automated tests of an SVG calculator face.
 */
public interface TIAutomationSVG {
	/** The place on the component of the button with the given id, null if unknown. */
	Point getButtonPos(String buttonId);
}
