package com.ti.eps.emu84.app;

import com.ti.eps.emu.TIEmulator;
import com.ti.eps.emu84.app.action.SaveEmulatorStateToFileAction;
import com.ti.eps.emu84.app.skins.SkinsConfig;
import com.ti.eps.emu84.app.svg.EmuSVGCanvas;
import com.ti.util.Logger;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.undo.UndoManager;

/**
 * The main window and the start: the calculator pane beside the script editor, with the File,
 * Edit and Color menus.
 */
public class ApplicationMainForm implements IApplicationMain {
	private static final Logger LOG = Logger.getInstance(ApplicationMainForm.class);

	/**
	 * Null until open has run on the event thread; setEnableMenuBar needs it set and needs its
	 * menu bar.
	 */
	public static JFrame m_mainFrame = null;

	private static ApplicationMainForm instance = null;
	private static JLabel splashScreen = null;
	/**
	 * Undo and Redo are shared statics, and each refreshes the other after it runs, so an undo
	 * enables Redo.
	 */
	private static final UndoAction undoAction = new UndoAction();
	private static final RedoAction redoAction = new RedoAction();

	private EmuPane_84SVG emuPane = null;
	private final OpenFileList openFileList = new OpenFileList();

	/**
	 * Edit menu's Undo: undoes the last step of the script editor's undo manager.
	 */
	public static class UndoAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		private UndoManager undo = null;

		/**
		 * Starts disabled: actionPerformed uses the manager, which stays null until
		 * updateUndoState passes one.
		 */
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
			// After undoing, both are refreshed: Undo may have run out of steps, and Redo now has
			// one.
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

		/**
		 * Starts disabled: actionPerformed uses the manager, which stays null until
		 * updateRedoState passes one.
		 */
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
			// After redoing, both are refreshed: Redo may have run out of steps, and Undo now has
			// one.
			updateRedoState(undo);
			undoAction.updateUndoState(undo);
		}
	}

	/**
	 * The File menu's list of the state files saved this run; choosing one restores it into the
	 * emulator.
	 */
	public class OpenFileList extends JMenu {
		private static final long serialVersionUID = 1L;

		OpenFileList() {
			super("Saved States");
		}

		/** Adds the file once; may be called off the event thread. */
		public void addItem(final File file) {
			// The duplicate check and the add run together on the event thread, so two calls for
			// one file add it only once.
			SwingUtilities.invokeLater(() -> {
				for (int i = 0; i < getItemCount(); i++) {
					// Items are matched by absolute path but show only the file name, so
					// same-named files from two folders both appear.
					if (getItem(i).getActionCommand().equals(file.getAbsolutePath()))
						return;
				}
				JMenuItem item = new JMenuItem(file.getName());
				item.setActionCommand(file.getAbsolutePath());
				item.addActionListener(e -> {
					try {
						// Restores into the pane's emulator when the item is chosen; a failure is
						// only logged.
						emuPane.getEmulator().RestoreState(file);
					} catch (IOException ex) {
						LOG.error("Issue restoring " + file, ex);
					}
				});
				add(item);
			});
		}
	}

	public static ApplicationMainForm getInstance() {
		return instance;
	}

	/** The application icon, shown while the emulator loads. */
	public static synchronized JLabel getSplashScreen() {
		if (null == splashScreen) {
			splashScreen = new JLabel(ProductConfig.getInstance().getAppImageIcon());
		}
		return splashScreen;
	}

	public static UndoAction getUndoAction() {
		return undoAction;
	}

	public static RedoAction getRedoAction() {
		return redoAction;
	}

	public EmuPane_84SVG getEmuPane() {
		return emuPane;
	}

	public OpenFileList getOpenFileList() {
		return openFileList;
	}

	public void setEnableMenuBar(boolean enable) {
		JMenuBar menuBar = m_mainFrame.getJMenuBar();
		// Enables or disables whole menus; their items keep their own state.
		for (int i = 0; i < menuBar.getMenuCount(); i++) {
			menuBar.getMenu(i).setEnabled(enable);
		}
	}

	public void exitApp() {
		System.exit(0);
	}

	/**
	 * Starts the view named by args[0] (the settings' default view when absent): sets the view and
	 * its first colour, creates the view's emulator while the splash shows, and opens the window.
	 */
	public static void main(String[] args) throws Exception {
		// With no argument the settings must hold "View.default", or getString throws
		// MissingResourceException.
		String view = args.length > 0 ? args[0] : ResourceManagement.getResources().getString("View.default");
		SkinsConfig.setCurrentView(view);
		// "<view>.colors" is a comma-separated list; "blue,red" starts in blue and offers both
		// colours.
		final String[] colors = ResourceManagement.getResources().getString(view + ".colors").split(",");
		SkinsConfig.setCurrentColor(colors[0]);
		instance = new ApplicationMainForm();

		final JWindow splash = new JWindow();
		// The splash is shown and waited for before the emulator is built on this thread, so it
		// stays up while that build runs.
		SwingUtilities.invokeAndWait(() -> {
			splash.add(getSplashScreen());
			splash.pack();
			splash.setLocationRelativeTo(null);
			splash.setVisible(true);
		});
		String emulatorClass = ResourceManagement.getResources().getString(view + ".emulator");
		// "<view>.emulator" must name a TIEmulator class with a public no-argument constructor;
		// any reflection failure ends main.
		final TIEmulator emulator = (TIEmulator) Class.forName(emulatorClass).getConstructor().newInstance();
		SwingUtilities.invokeAndWait(() -> {
			// open builds Swing components, so it runs on the event thread, and the splash closes
			// only after the window is shown.
			instance.open(emulator, colors);
			splash.dispose();
		});
	}

	/** Opens the window; its Color menu offers the view's colours, the first being the one shown. */
	private void open(TIEmulator emulator, String[] colors) {
		ProductConfig config = ProductConfig.getInstance();
		m_mainFrame = new JFrame(ProductConfig.getAppTitle() + " " + ProductConfig.getVersionString());
		m_mainFrame.setIconImage(config.getAppImageIcon().getImage());
		// Closing the window ends the process the same way the Exit item does.
		m_mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		ScriptEditorWnd scriptEditor = new ScriptEditorWnd();
		// The pane gets the editor's panel so that every pressed key is also recorded in the
		// script.
		emuPane = new EmuPane_84SVG(emulator, this, scriptEditor.getScriptPanel());

		JMenu fileMenu = new JMenu("File");
		fileMenu.add(new SaveEmulatorStateToFileAction(m_mainFrame, this, scriptEditor));
		fileMenu.add(openFileList);
		fileMenu.addSeparator();
		fileMenu.add(new JMenuItem("Exit")).addActionListener(e -> exitApp());
		JMenu editMenu = new JMenu("Edit");
		editMenu.add(undoAction);
		editMenu.add(redoAction);
		JMenu colorMenu = new JMenu("Color");
		for (String color : colors) {
			colorMenu.add(new JMenuItem(color)).addActionListener(e -> {
				EmuSVGCanvas canvas = emuPane.getCanvas();
				// getFaceColor is read before setNewURL runs, so the old face colour is compared
				// with setNewURL's result; the canvas reloads only when they differ.
				if (!canvas.getFaceColor().equals(canvas.setNewURL(color)))
					canvas.init();
			});
		}
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(fileMenu);
		menuBar.add(editMenu);
		menuBar.add(colorMenu);
		m_mainFrame.setJMenuBar(menuBar);

		m_mainFrame.add(emuPane, BorderLayout.CENTER);
		m_mainFrame.add(scriptEditor, BorderLayout.EAST);
		m_mainFrame.pack();
		m_mainFrame.setLocationRelativeTo(null);
		m_mainFrame.setVisible(true);
	}
}
