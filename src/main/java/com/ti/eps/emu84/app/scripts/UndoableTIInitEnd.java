package com.ti.eps.emu84.app.scripts;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Marks where a group of edits begins ("init") or ends ("end"); it changes nothing itself.
 */
public class UndoableTIInitEnd extends AbstractUndoableEdit {
	private static final long serialVersionUID = 1L;

	private final CollapseRepeated collapse;
	private final String mark;

	public UndoableTIInitEnd(CollapseRepeated collapse, String mark) {
		this.collapse = collapse;
		this.mark = mark;
	}

	public boolean isInit() {
		// Marks compare with equals, so any other mark, or a null one, is neither init nor end.
		return "init".equals(mark);
	}

	public boolean isEnd() {
		return "end".equals(mark);
	}

	public CollapseRepeated getCollapse() {
		return collapse;
	}
}
