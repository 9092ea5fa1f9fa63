package com.ti.eps.emu84.app.svg;

import com.ti.eps.emu.TIEmulatorKey;
import com.ti.eps.emu84.app.IApplicationMain;

import org.w3c.dom.Element;

/** SKELETON: to be written. */
public class ACSVGButton implements ISVGButton {
	public ACSVGButton(Element element, String faceSize, IApplicationMain main, EmuSVGCanvas canvas) { }
	public void addClickListeners() { }
	public TIEmulatorKey getKey() { return null; }
	public static void setHALO_COLOR(String color) { }
	public static String getMapKey(String id) { return id.split("_")[2].toUpperCase(); }
	public int getX() { return 0; }
	public int getY() { return 0; }
}
