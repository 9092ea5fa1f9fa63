package com.ti.eps.emu84.app;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.undo.UndoManager;

/** SKELETON: to be written. */
public class ApplicationMainForm implements IApplicationMain {
	public static JFrame m_mainFrame = null;
	/**
	 * Edit menu's Undo: undoes the last step of the script editor's undo manager.
	 */
	public static class UndoAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		private UndoManager undo = null;

		UndoAction() {
			super("Undo");
			setEnabled(false);
		}

		/** Keeps the manager and enables the action when it can undo. */
		public void updateUndoState(UndoManager undo) {
			this.undo = undo;
			setEnabled(undo.canUndo());
		}

		public void actionPerformed(ActionEvent e) {
			undo.undo();
			updateUndoState(undo);
			redoAction.updateRedoState(undo);
		}
	}

	/**
	 * Edit menu's Redo: redoes the last step undone.
	 */
	public static class RedoAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		private UndoManager undo = null;

		RedoAction() {
			super("Redo");
			setEnabled(false);
		}

		/** Keeps the manager and enables the action when it can redo. */
		public void updateRedoState(UndoManager undo) {
			this.undo = undo;
			setEnabled(undo.canRedo());
		}

		public void actionPerformed(ActionEvent e) {
			undo.redo();
			updateRedoState(undo);
			undoAction.updateUndoState(undo);
		}
	}
	public static class OpenFileList {
		public void addItem(File file) { }
	}
	private static final UndoAction undoAction = new UndoAction();
	private static final RedoAction redoAction = new RedoAction();
	public static ApplicationMainForm getInstance() { return null; }
	public static JLabel getSplashScreen() { return new JLabel(); }
	public static UndoAction getUndoAction() { return undoAction; }
	public static RedoAction getRedoAction() { return redoAction; }
	public void setEnableMenuBar(boolean enable) { }
	public EmuPane_84SVG getEmuPane() { return null; }
	public OpenFileList getOpenFileList() { return new OpenFileList(); }
	public void exitApp() { }
	public static void main(String[] args) { }
}
