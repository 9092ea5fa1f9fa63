/*
 * Drives the script editor through the same calls that key presses and Backspace make, then reads
 * the document back as "NAMEcount" tokens. Repeated presses of a key merge into one icon, up to 99
 * repeats, and also merge with a neighbouring icon of the same key. Backspace lowers a count or
 * removes an icon, and the neighbours it leaves side by side are joined. Undo and redo go through
 * the static actions of ApplicationMainForm, and each press or collapse is one undo step. Every
 * change to the panel runs on the event thread.
 */
package com.ti.eps.emu84.app;

import static com.ti.eps.emu.TIEmulatorCollegeKey.ONE;
import static com.ti.eps.emu.TIEmulatorCollegeKey.TWO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.eps.emu.TIEmulatorKey;
import com.ti.eps.emu84.app.scripts.UndoableSet;
import com.ti.eps.emu84.app.skins.SkinsConfig;

import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;
import javax.swing.undo.AbstractUndoableEdit;

import org.junit.Before;
import org.junit.Test;

public class ScriptEditorPanelTest {
	private ScriptEditorPanel panel;

	@Before
	public void setUp() throws Exception {
		// The view and colour must be set before the panel is built, because the key icons it
		// creates depend on them.
		SkinsConfig.setCurrentView("TI_College_Plus");
		SkinsConfig.setCurrentColor("Standard");
		edt(() -> panel = new ScriptEditorPanel());
	}

	/** Runs on the event thread, then lets the jobs it queued run. */
	private void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
		// The event queue runs jobs in order, so this empty job finishes only after everything r
		// queued with invokeLater.
		SwingUtilities.invokeAndWait(() -> { });
	}

	/**
	 * A negative caret leaves the caret where it is, so repeated presses keep adding at the
	 * current place.
	 */
	private void press(TIEmulatorKey key, int times, int caret) throws Exception {
		edt(() -> {
			if (caret >= 0)
				panel.setCaretPosition(caret);
			for (int i = 0; i < times; i++)
				panel.addKeyIcon(EmuFactory.createTIScriptIcon(new EmuScriptElementKey(key)));
		});
	}

	private void backSpace(int caret) throws Exception {
		edt(() -> {
			panel.setCaretPosition(caret);
			// Looks up the action bound to Backspace through the input map, just as a keystroke
			// would, and runs it with no event.
			panel.getActionMap().get(panel.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0)))
					.actionPerformed(null);
		});
	}

	private void undo() throws Exception {
		edt(() -> ApplicationMainForm.getUndoAction().actionPerformed(null));
	}

	private void redo() throws Exception {
		edt(() -> ApplicationMainForm.getRedoAction().actionPerformed(null));
	}

	/**
	 * Each document position holds one icon, so two icons give, for example, "ONE99 TWO1".
	 */
	private String script() {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < panel.getDocument().getLength(); i++) {
			TIScriptIcon icon = panel.getIconAtPosition(i);
			s.append(icon.getName()).append(icon.getRepeatCount()).append(' ');
		}
		return s.toString().trim();
	}

	@Test
	public void repeatedKeyCollapsesUpToTheMaximum() throws Exception {
		press(ONE, 3, -1);
		// Typed text is not kept in the script; only the icon remains.
		edt(() -> panel.replaceSelection("typed"));
		assertEquals("ONE3", script());
		// One press past the maximum starts a new icon of that key: TWO99 and then TWO1.
		press(TWO, TIScriptIcon.MAX_REPEAT_COUNT + 1, -1);
		assertEquals("ONE3 TWO99 TWO1", script());
	}

	@Test
	public void keyMergesIntoTheIconsOfItsKeyBesideIt() throws Exception {
		press(TWO, 1, -1);
		// At caret 0, ONE has no ONE beside it and becomes its own icon. The next press at 0
		// merges into it.
		press(ONE, 1, 0);
		assertEquals("ONE1 TWO1", script());
		press(ONE, 1, 0);
		assertEquals("ONE2 TWO1", script());
		press(TWO, 1, 1);
		assertEquals("ONE2 TWO2", script());
		// The TWO icon fills up to 99, so the presses after it go into a second TWO icon, giving
		// TWO3.
		press(TWO, 97, -1);
		press(TWO, 1, 1);
		press(TWO, 1, 1);
		press(TWO, 1, 2);
		assertEquals("ONE2 TWO99 TWO3", script());
	}

	@Test
	public void backSpaceLowersRemovesAndJoins() throws Exception {
		press(ONE, 99, -1);
		press(TWO, 1, -1);
		press(ONE, 3, -1);
		// Deleting TWO leaves ONE99 next to ONE3. Those cannot join past 99, so they stay apart.
		backSpace(2);
		assertEquals("ONE99 ONE3", script());
		backSpace(1);
		press(TWO, 1, 1);
		assertEquals("ONE98 TWO1 ONE3", script());
		// Deleting TWO again leaves ONE98 next to ONE3. The join fills the first icon to 99 and
		// carries 2 into the second.
		backSpace(2);
		assertEquals("ONE99 ONE2", script());
		backSpace(2);
		backSpace(2);
		assertEquals("ONE99", script());
	}

	@Test
	public void eachCollapseIsOneUndoStep() throws Exception {
		press(ONE, 2, -1);
		press(TWO, 1, -1);
		press(ONE, 2, -1);
		// Removing TWO joins ONE2 and ONE2 into ONE4.
		backSpace(2);
		assertEquals("ONE4", script());
		assertTrue(ApplicationMainForm.getUndoAction().isEnabled());
		assertFalse(ApplicationMainForm.getRedoAction().isEnabled());
		// One undo reverses both the removal and the join, because they were a single step.
		undo();
		assertEquals("ONE2 TWO1 ONE2", script());
		assertTrue(ApplicationMainForm.getRedoAction().isEnabled());
		undo();
		// The second undo takes back only the last press, so the count drops from 2 to 1.
		assertEquals("ONE2 TWO1 ONE1", script());
		redo();
		redo();
		assertEquals("ONE4", script());
		assertFalse(ApplicationMainForm.getRedoAction().isEnabled());
		press(TWO, 1, -1);
		backSpace(2);
		// Two undos take back the removal of TWO and then its press, which leaves ONE4 again.
		undo();
		undo();
		assertEquals("ONE4", script());
	}

	@Test
	public void undoingAnInsertionCollapsesNothing() throws Exception {
		// 100 presses give ONE99 ONE1, and Backspace at 1 lowers the first icon to ONE98.
		press(ONE, 100, -1);
		backSpace(1);
		press(TWO, 1, 1);
		// Undoing TWO's insertion leaves ONE98 next to ONE1 without joining them.
		undo();
		assertEquals("ONE98 ONE1", script());
		redo();
		assertEquals("ONE98 TWO1 ONE1", script());
	}

	@Test
	public void aFailingRedoInASetLeavesTheOthersAndTheDocumentListener() throws Exception {
		press(ONE, 2, -1);
		TIScriptIcon icon = panel.getIconAtPosition(0);
		TIScriptIcon before = icon.getClone();
		// The icon itself now holds 3, and the clone made just before it keeps the state with 2.
		icon.setRepeatCount(3);
		AbstractUndoableEdit dead = new AbstractUndoableEdit();
		UndoableSet set = new UndoableSet(panel);
		set.addAction(dead);
		set.addAction(before, icon);
		edt(() -> {
			set.undo();
			// die() makes canRedo false, so the redo of this edit throws CannotRedoException. The
			// test expects set.redo() not to let that exception out.
			dead.die();
			set.redo();
		});
		assertEquals("ONE3", script());
		// After the failed redo, the panel's own document listener must still be registered on its
		// document.
		assertTrue(Arrays.asList(((AbstractDocument) panel.getStyledDocument()).getDocumentListeners())
				.contains(panel.getDocumentListener()));
	}
}
