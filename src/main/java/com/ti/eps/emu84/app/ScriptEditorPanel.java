package com.ti.eps.emu84.app;

import com.ti.eps.emu84.app.scripts.CollapseRepeated;
import com.ti.eps.emu84.app.scripts.MyUndoableEditListener;

import javax.swing.JTextPane;
import javax.swing.event.DocumentListener;

/** SKELETON: to be written. */
public class ScriptEditorPanel extends JTextPane {
	private static final long serialVersionUID = 1L;
	public TIScriptIcon getIconAtPosition(int pos) { return null; }
	public MyUndoableEditListener getMyUndoListener() { return null; }
	public void deleteDocIcon(int pos) { }
	public void collapseAfterDelete(int offset, CollapseRepeated collapse) { }
	public void setDirty(boolean dirty) { }
	public DocumentListener getDocumentListener() { return null; }
	/** A pressed key's icon arrives here: inserted at the caret and collapsed with its neighbours. */
	public void addKeyIcon(TIScriptIcon icon) { }
}
