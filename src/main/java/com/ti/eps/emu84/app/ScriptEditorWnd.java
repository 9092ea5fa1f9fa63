/*
 * Holds the script editor pane in a scroll pane. The main form puts this panel beside the
 * calculator and gives getScriptPanel's pane to the calculator pane, so pressed keys reach this
 * editor.
 */
package com.ti.eps.emu84.app;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The script editor: the ScriptEditorPanel in a scroll pane.
 */
public class ScriptEditorWnd extends JPanel {
	private static final long serialVersionUID = 1L;
	private final ScriptEditorPanel script = new ScriptEditorPanel();

	public ScriptEditorWnd() {
		super(new BorderLayout());
		JScrollPane scroll = new JScrollPane(script);
		// The window's pack uses this 320 by 400 size for the editor column.
		scroll.setPreferredSize(new Dimension(320, 400));
		add(scroll, BorderLayout.CENTER);
	}

	public ScriptEditorPanel getScriptPanel() {
		return script;
	}
}
