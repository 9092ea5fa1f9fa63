package com.ti.eps.emu84.app.scripts;

import com.ti.eps.emu84.app.ScriptEditorPanel;
import com.ti.eps.emu84.app.TIScriptIcon;

import javax.swing.undo.AbstractUndoableEdit;

/** SKELETON: to be written. */
public class UndoableTIScriptIcon extends AbstractUndoableEdit {
	private static final long serialVersionUID = 1L;
	public UndoableTIScriptIcon(TIScriptIcon current, TIScriptIcon before, ScriptEditorPanel script) { }
}
