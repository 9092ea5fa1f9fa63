/*
 * Starts the whole program once for the College view and shares its window across tests, so every
 * test changes the same emulator, menus and file list. Tests drive Swing from the test thread
 * through invokeLater and invokeAndWait, and poll with waitFor. The save tests go through the
 * first menu's save action and its chooser. The colour test switches to the outline face and
 * clicks a key with synthetic mouse events. dir is a temporary folder for the state files.
 */
package com.ti.eps.emu84.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ti.eps.emu.TIEmulator;
import com.ti.eps.emu.TIEmulatorCollege;
import com.ti.eps.emu.TIEmulatorCollegeKey;
import com.ti.eps.emu84.app.action.SaveEmulatorStateToFileAction;
import com.ti.eps.emu84.app.svg.ACSVGButton;
import com.ti.eps.emu84.app.svg.EmuSVGCanvas;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

/**
 * The program as it starts: the window, its menus, and saving and restoring a state.
 */
public class ApplicationMainFormTest {
	private static ApplicationMainForm form;
	private static File dir;

	@BeforeClass
	public static void start() throws Exception {
		ApplicationMainForm.main(new String[] { "TI_College_Plus" });
		form = ApplicationMainForm.getInstance();
		dir = Files.createTempDirectory("states").toFile();
	}

	@AfterClass
	public static void close() throws Exception {
		// Swing components are disposed on the event thread, as Swing expects.
		SwingUtilities.invokeAndWait(() -> ApplicationMainForm.m_mainFrame.dispose());
	}

	private static void waitFor(BooleanSupplier condition) throws Exception {
		// Polls up to 200 times with 50 ms pauses, about 10 seconds, before the final check.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		// An empty task, run and waited for on the event thread, lets events already queued finish
		// before the final check.
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(condition.getAsBoolean());
	}

	private static <T> T find(Container container, Class<T> type) {
		for (Component c : container.getComponents()) {
			// Only showing components count, so dialogs hidden by earlier tests are skipped; the
			// walk is depth first, in component order.
			if (type.isInstance(c) && c.isShowing())
				return type.cast(c);
			T found = c instanceof Container ? find((Container) c, type) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	private static <T> T waitForShowing(Class<T> type) throws Exception {
		Object[] found = new Object[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				found[0] = found[0] != null ? found[0] : find(w, type);
			return found[0] != null;
		});
		return type.cast(found[0]);
	}

	private static byte[] pixels(BufferedImage image) {
		return ((DataBufferByte) image.getRaster().getDataBuffer()).getData().clone();
	}

	private static JMenu menu(int index) {
		return ApplicationMainForm.m_mainFrame.getJMenuBar().getMenu(index);
	}

	private static boolean menusEnabled() {
		return menu(0).isEnabled() && menu(1).isEnabled();
	}

	private static SaveEmulatorStateToFileAction saveAction() {
		// The first item of the first menu must carry the save action.
		return (SaveEmulatorStateToFileAction) menu(0).getItem(0).getAction();
	}

	/** Runs the menu's action and picks the file in its chooser; gives the dialog that follows. */
	private static JOptionPane chooseInDialog(File file) throws Exception {
		// invokeLater rather than invokeAndWait: the action blocks in its modal chooser, so
		// waiting on it would stall the test thread.
		SwingUtilities.invokeLater(() -> saveAction().action());
		JFileChooser chooser = waitForShowing(JFileChooser.class);
		// While the chooser is open, the first two menus must be disabled.
		assertFalse(menusEnabled());
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		// The dialog that follows, an error or a replace question, is found as a showing
		// JOptionPane.
		return waitForShowing(JOptionPane.class);
	}

	@Test
	public void windowOpensWithPaneScriptEditorAndMenus() {
		assertTrue(ApplicationMainForm.m_mainFrame.isShowing());
		assertTrue(ApplicationMainForm.m_mainFrame.getTitle().startsWith(ProductConfig.getAppTitle()));
		assertTrue(form.getEmuPane().getEmulator() instanceof TIEmulatorCollege);
		assertSame(ApplicationMainForm.m_mainFrame, SwingUtilities.getWindowAncestor(form.getEmuPane()));
		assertNotNull(find(ApplicationMainForm.m_mainFrame, ScriptEditorPanel.class));

		JMenuBar bar = ApplicationMainForm.m_mainFrame.getJMenuBar();
		assertEquals("Save Emulator State...", menu(0).getItem(0).getText());
		assertSame(form.getOpenFileList(), menu(0).getItem(1));
		assertSame(ApplicationMainForm.getUndoAction(), menu(1).getItem(0).getAction());
		assertSame(ApplicationMainForm.getRedoAction(), menu(1).getItem(1).getAction());
		// Three menus: the two checked here and the colour menu of the last test.
		assertEquals(3, bar.getMenuCount());
	}

	@Test
	public void savedStateIsListedAndRestoresTheScreen() throws Exception {
		TIEmulator emulator = form.getEmuPane().getEmulator();
		emulator.PressKey(TIEmulatorCollegeKey.SEVEN, false);
		byte[] saved = pixels(emulator.GetScreen());
		File file = new File(dir, "seven.84state");

		int listed = form.getOpenFileList().getItemCount();
		// action(file) saves without a chooser; the file list grows later, so waitFor polls until
		// it has one more entry.
		SwingUtilities.invokeAndWait(() -> saveAction().action(file));
		waitFor(() -> form.getOpenFileList().getItemCount() == listed + 1);
		assertTrue(file.length() > 0);
		// The new entry sits at the old count's index and is labelled with the bare file name.
		JMenuItem item = form.getOpenFileList().getItem(listed);
		assertEquals("seven.84state", item.getText());

		emulator.PressKey(TIEmulatorCollegeKey.EIGHT, false);
		assertFalse(java.util.Arrays.equals(saved, pixels(emulator.GetScreen())));
		// Clicking the listed entry restores the state, which must bring back the screen seen at
		// save time.
		SwingUtilities.invokeAndWait(item::doClick);
		assertArrayEquals(saved, pixels(emulator.GetScreen()));
		assertTrue(menusEnabled());
	}

	@Test
	public void anotherExtensionIsRefusedAndNothingIsSaved() throws Exception {
		File notes = new File(dir, "notes.txt");
		JOptionPane error = chooseInDialog(notes);
		assertEquals(JOptionPane.ERROR_MESSAGE, error.getMessageType());
		// The error message names the refused file.
		assertTrue(String.valueOf(error.getMessage()).contains("notes.txt"));
		// Setting the pane's value closes its dialog as if OK were pressed.
		SwingUtilities.invokeAndWait(() -> error.setValue(JOptionPane.OK_OPTION));
		waitFor(ApplicationMainFormTest::menusEnabled);
		assertFalse(notes.exists());
	}

	@Test
	public void anExistingFileIsReplacedOnlyWhenTheUserAgrees() throws Exception {
		File old = new File(dir, "old.84state");
		Files.writeString(old.toPath(), "old");

		JOptionPane ask = chooseInDialog(old);
		assertTrue(String.valueOf(ask.getMessage()).contains("old.84state"));
		SwingUtilities.invokeAndWait(() -> ask.setValue(JOptionPane.NO_OPTION));
		waitFor(ApplicationMainFormTest::menusEnabled);
		// Gives a late save time to happen before the content is checked; the file must still hold
		// "old".
		Thread.sleep(300);
		assertEquals("old", Files.readString(old.toPath()));

		JOptionPane askAgain = chooseInDialog(old);
		SwingUtilities.invokeAndWait(() -> askAgain.setValue(JOptionPane.YES_OPTION));
		// readQuietly gives null while the file can't be read, and !"old".equals(null) is true, so
		// an unreadable moment also ends the wait.
		waitFor(() -> !"old".equals(readQuietly(old)));
		assertTrue(menusEnabled());
	}

	private static String readQuietly(File file) {
		try {
			return Files.readString(file.toPath());
		} catch (java.io.IOException ex) {
			return null;
		}
	}

	@Test
	public void outlineFromTheColorMenuShowsItsFaceWhoseKeysPress() throws Exception {
		JMenu colors = menu(2);
		assertEquals("Color", colors.getText());
		assertEquals("Standard", colors.getItem(0).getText());
		EmuSVGCanvas canvas = form.getEmuPane().getCanvas();
		// Kept to detect the face reload: the new face builds new button objects, so
		// getButton("MODE") stops returning this one.
		ACSVGButton standardMode = canvas.getButton("MODE");
		SwingUtilities.invokeAndWait(colors.getItem(1)::doClick);
		// The URI changes at once; the buttons follow later, so the next line waits on MODE.
		assertTrue(canvas.getUriStr().endsWith("_Outline.svg"));
		waitFor(() -> canvas.getButton("MODE") != standardMode);

		TIEmulator emulator = form.getEmuPane().getEmulator();
		byte[] before = pixels(emulator.GetScreen());
		// The centre of KEY_2_MODE on the canvas, where a press, a release and a click are sent.
		Point p = canvas.getButtonPos("KEY_2_MODE");
		SwingUtilities.invokeAndWait(() -> {
			for (int type : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
				canvas.dispatchEvent(new MouseEvent(canvas, type, System.currentTimeMillis(), 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
		});
		ScriptEditorPanel script = find(ApplicationMainForm.m_mainFrame, ScriptEditorPanel.class);
		// The script editor records the pressed key as its first icon, which appears later, so
		// waitFor polls for it.
		waitFor(() -> script.getIconAtPosition(0) != null);
		assertEquals("MODE", script.getIconAtPosition(0).getName());
		assertFalse(java.util.Arrays.equals(before, pixels(emulator.GetScreen())));
		Element mode = canvas.getSVGDocument().getElementById("KEY_2_MODE");
		// The key's first rect carries the halo stroke, "Red" while the halo colour has not been
		// changed.
		assertEquals("Red", ((Element) mode.getElementsByTagName("rect").item(0)).getAttribute("stroke"));
	}
}
