package com.ti.eps.emu84.app;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/** SKELETON: to be written. */
public class TIScriptIcon implements Icon {
	public TIScriptIcon(String name, IEmuScriptElement element, boolean addDurationIndicator) { }
	public TIScriptIcon(String name, IEmuScriptElement element) { this(name, element, false); }
	public int getRepeatCount() { return 1; }
	public void setRepeatCount(int count) { }
	public void decrementRepeatCount() { }
	public boolean toDecrement() { return false; }
	public int getTransitionPos() { return 0; }
	public void setTransitionPos(int pos) { }
	public boolean isValidForCollapse(TIScriptIcon icon) { return false; }
	public static boolean isValidForRepeat(TIScriptIcon icon) { return false; }
	public TIScriptIcon getClone() { return null; }
	public void makeEqualsTo(TIScriptIcon icon) { }
	public static void interchangeIcons(TIScriptIcon a, TIScriptIcon b) { }
	public void tryToCollapseInsertion(TIScriptIcon left, TIScriptIcon right) { }
	public boolean getToDeleteFlag() { return false; }
	public int getCarryFlag() { return 0; }
	public void refreshImage() { }
	public void paintIcon(Component c, Graphics g, int x, int y) { }
	public int getIconWidth() { return 0; }
	public int getIconHeight() { return 0; }
}
