package com.ti.eps.emu84.app.scripts;

import com.ti.eps.emu84.app.ScriptEditorPanel;
import com.ti.eps.emu84.app.TIScriptIcon;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A change of an icon shown in the script editor (its repeat count): undo puts the icon back
 * to its values before the change, redo to its values after it.
 */
public class UndoableTIScriptIcon extends AbstractUndoableEdit {
	private static final long serialVersionUID = 1L;

	/** The icon shown in the panel. */
	private final TIScriptIcon current;
	/** Copies of its values before and after the change. */
	private final TIScriptIcon before;
	private final TIScriptIcon after;
	private final ScriptEditorPanel script;

	/**
	 * @param current The icon shown, already holding its new values.
	 * @param before An icon holding the values it had before.
	 * @param script The panel showing the icon.
	 */
	public UndoableTIScriptIcon(TIScriptIcon current, TIScriptIcon before, ScriptEditorPanel script) {
		this.current = current;
		// Both sets of values are copied now, because current keeps changing after this edit and
		// cannot hold the redo values itself.
		this.before = before.getClone();
		this.after = current.getClone();
		this.script = script;
	}

	@Override
	public void undo() {
		// super.undo throws CannotUndoException when the edit cannot be undone, so the icon stays
		// unchanged.
		super.undo();
		current.makeEqualsTo(before);
		// The panel is repainted so it shows the restored values.
		script.repaint();
	}

	@Override
	public void redo() {
		super.redo();
		current.makeEqualsTo(after);
		script.repaint();
	}
}
