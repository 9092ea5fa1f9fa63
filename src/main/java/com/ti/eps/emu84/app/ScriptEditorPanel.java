package com.ti.eps.emu84.app;

import com.ti.eps.emu84.app.scripts.CollapseRepeated;
import com.ti.eps.emu84.app.scripts.IConXChangeSet;
import com.ti.eps.emu84.app.scripts.MyUndoableEditListener;
import com.ti.eps.emu84.app.scripts.ScriptDocListener;
import com.ti.util.Logger;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyleConstants;
import javax.swing.undo.UndoManager;

/**
 * The script: one TIScriptIcon per step, in a text pane. A pressed key arrives through
 * addKeyIcon and is collapsed with the icons of the same key beside it; Backspace lowers or
 * removes the icon before the caret. Each such operation is one step of the undo manager.
 */
public class ScriptEditorPanel extends JTextPane {
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getInstance(ScriptEditorPanel.class);
	private static final String BACK_SPACE = "scriptBackSpace";

	private final ScriptDocListener m_docListener;
	private final MyUndoableEditListener m_undoListener;
	private boolean m_dirty = false;

	public ScriptEditorPanel() {
		m_docListener = new ScriptDocListener(this);
		// The listener holds ScriptUndoManager, so every undo and redo goes through
		// withoutCollapsing.
		m_undoListener = new MyUndoableEditListener(new ScriptUndoManager());
		getStyledDocument().addDocumentListener(m_docListener);
		getStyledDocument().addUndoableEditListener(m_undoListener);
		// Backspace is rebound so that it lowers a repeat count rather than deleting the whole
		// icon.
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), BACK_SPACE);
		getActionMap().put(BACK_SPACE, new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				backSpace();
			}
		});
	}

	/**
	 * Undoes and redoes with the document listener told the editor itself changes the document,
	 * so restoring it schedules no collapse (which would add a step and drop what could be
	 * redone).
	 */
	private class ScriptUndoManager extends UndoManager {
		private static final long serialVersionUID = 1L;

		@Override
		public synchronized void undo() {
			withoutCollapsing(super::undo);
		}

		@Override
		public synchronized void redo() {
			withoutCollapsing(super::redo);
		}

		private void withoutCollapsing(Runnable change) {
			// The collapse is set only to mark the change as the editor's own; it is never
			// applied.
			m_docListener.setCollapseOp(new CollapseRepeated(ScriptEditorPanel.this));
			try {
				change.run();
			} finally {
				// Cleared in finally, so a failed undo still leaves later edits collapsing as
				// usual.
				m_docListener.clearCollapsing();
				setDirty(true);
			}
		}
	}

	/**
	 * A pressed key's icon arrives here: inserted at the caret and collapsed with its neighbours.
	 */
	public void addKeyIcon(TIScriptIcon icon) {
		int pos = getCaretPosition();
		// The icon takes the caret offset before its neighbours are looked up.
		icon.setTransitionPos(pos);
		// Either neighbour is null at the document's ends or beside something that is no
		// TIScriptIcon.
		TIScriptIcon left = getIconAtPosition(pos - 1);
		TIScriptIcon right = getIconAtPosition(pos);
		CollapseRepeated collapse = new CollapseRepeated(this);
		collapse.collapseInsCycle(collapse.collapseThree(left, icon, right));
		replaceIcons(collapse);
	}

	/**
	 * Backspace: lowers the count of the icon before the caret, or removes it when its count
	 * is 1; then ScriptDocListener has the icons that meet collapsed in the same undo step.
	 */
	private void backSpace() {
		// At the start pos is -1, which getIconAtPosition maps to null, so Backspace there does
		// nothing.
		int pos = getCaretPosition() - 1;
		TIScriptIcon icon = getIconAtPosition(pos);
		if (null == icon)
			return;
		CollapseRepeated collapse = new CollapseRepeated(this);
		// A non-null result means the count went down and the icon stays; otherwise the icon
		// itself goes.
		if (null != collapse.Decrement(icon)) {
			replaceIcons(collapse);
		} else {
			// The group ends when LetInvokeScript has collapsed after the removal.
			collapse.fireUndoInit();
			deleteDocIcon(pos);
		}
	}

	/**
	 * Applies the collapse's changes, with the document listener told so it schedules nothing.
	 */
	private void replaceIcons(CollapseRepeated collapse) {
		// The collapse's own document events must not schedule another collapse, so the listener
		// is told which one is running.
		m_docListener.setCollapseOp(collapse);
		try {
			collapse.replaceIcons();
		} finally {
			m_docListener.clearCollapsing();
		}
		setDirty(true);
		repaint();
	}

	/**
	 * Collapses the icons that meet at the given offset after a removal, when they are of one
	 * key.
	 * @param offset The offset of the removal.
	 * @param collapse The collapse of the open undo group, or null for a new one.
	 */
	public void collapseAfterDelete(int offset, CollapseRepeated collapse) {
		TIScriptIcon left = getIconAtPosition(offset - 1);
		TIScriptIcon right = getIconAtPosition(offset);
		// Nothing collapses unless both sides are icons of one key; a null left is checked here, a
		// null right in isValidForCollapse.
		if (null == left || !left.isValidForCollapse(right))
			return;
		if (null == collapse)
			collapse = new CollapseRepeated(this);
		// The change pairs the left icon with a clone of its current state.
		collapse.collapseChangeCycle(new IConXChangeSet(left, left.getClone()));
		replaceIcons(collapse);
	}

	/**
	 * @return the icon at the given offset, with its position set to it; null when there is
	 * none.
	 */
	public TIScriptIcon getIconAtPosition(int pos) {
		// Out-of-range offsets, including -1, give null instead of throwing.
		if (pos < 0 || pos >= getStyledDocument().getLength())
			return null;
		// The icon's position is set on every lookup, because offsets shift as icons are added and
		// removed.
		Icon icon = StyleConstants.getIcon(getStyledDocument().getCharacterElement(pos).getAttributes());
		if (!(icon instanceof TIScriptIcon))
			return null;
		((TIScriptIcon) icon).setTransitionPos(pos);
		return (TIScriptIcon) icon;
	}

	/**
	 * Removes the icon at the given offset.
	 */
	public void deleteDocIcon(int pos) {
		try {
			// Each icon takes one character, so a length of 1 removes exactly one step.
			getStyledDocument().remove(pos, 1);
		} catch (BadLocationException ex) {
			LOG.error("No icon to delete at " + pos, ex);
		}
	}

	/**
	 * Only icons enter the script (insertIcon puts the icon in the input attributes); typed or
	 * pasted text is ignored.
	 */
	@Override
	public void replaceSelection(String content) {
		if (null != StyleConstants.getIcon(getInputAttributes()))
			super.replaceSelection(content);
	}

	public MyUndoableEditListener getMyUndoListener() {
		return m_undoListener;
	}

	public DocumentListener getDocumentListener() {
		return m_docListener;
	}

	/**
	 * Marks the script as changed since it was last saved, or not.
	 */
	public void setDirty(boolean dirty) {
		// Set after every change and after every undo or redo.
		m_dirty = dirty;
	}
}
