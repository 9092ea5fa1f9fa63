package com.ti.eps.emu84.app;

import javax.swing.JPanel;

/** SKELETON: to be written. */
public class ScriptEditorWnd extends JPanel {
	private static final long serialVersionUID = 1L;
	private final ScriptEditorPanel script = new ScriptEditorPanel();
	public ScriptEditorPanel getScriptPanel() { return script; }
}
