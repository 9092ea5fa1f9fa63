package com.ti.eps.emu84.app;

import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.undo.UndoManager;

/** SKELETON: to be written. */
public class ApplicationMainForm implements IApplicationMain {
	public static JFrame m_mainFrame = null;
	public static class UndoAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		public void updateUndoState(UndoManager undo) { }
		public void actionPerformed(java.awt.event.ActionEvent e) { }
	}
	public static class RedoAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		public void updateRedoState(UndoManager undo) { }
		public void actionPerformed(java.awt.event.ActionEvent e) { }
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
