package com.ti.eps.emu84.app;

import java.awt.BorderLayout;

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
		add(new JScrollPane(script), BorderLayout.CENTER);
	}

	public ScriptEditorPanel getScriptPanel() {
		return script;
	}
}
