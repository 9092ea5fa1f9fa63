package com.ti.eps.emu84.app;

import com.ti.eps.emu.TIEmulator;
import com.ti.eps.emu.TIEmulatorKey;
import com.ti.eps.emu84.app.svg.EmuSVGCanvas;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JPanel;

/** SKELETON: to be written. */
public class EmuPane_84SVG extends JPanel implements FocusListener {
	private static final long serialVersionUID = 1L;
	private final TIEmulator emulator;
	public EmuPane_84SVG(TIEmulator emulator, IApplicationMain main, ScriptEditorPanel script) { this.emulator = emulator; }
	public TIEmulator getEmulator() { return emulator; }
	public EmuSVGCanvas getCanvas() { return null; }
	public void keyboardmaps() { }
	/** A key pressed on the face or the keyboard: to the emulator and the script editor. */
	public void pressKey(TIEmulatorKey key) { }
	public void focusGained(FocusEvent e) { }
	public void focusLost(FocusEvent e) { }
}
