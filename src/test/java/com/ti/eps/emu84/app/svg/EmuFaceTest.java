/*
 * Shows each view's emulator pane in a visible JFrame and uses it as a user would. The test
 * dispatches mouse events at button positions and key events to the canvas, and watches the keys
 * that reach pressKey through an overriding subclass. Key mapping and key presses finish after the
 * dispatching call returns, so checks wait on conditions through await. The view and colour in
 * SkinsConfig must be set before the emulator and pane are created. A shown JFrame needs a
 * display.
 */
package com.ti.eps.emu84.app.svg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ti.eps.emu.TIEmulator;
import com.ti.eps.emu.TIEmulator30XProKey;
import com.ti.eps.emu.TIEmulatorCollegeKey;
import com.ti.eps.emu.TIEmulatorKey;
import com.ti.eps.emu84.app.EmuPane_84SVG;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.ScriptEditorPanel;
import com.ti.eps.emu84.app.skins.SkinsConfig;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.DataBufferByte;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;
import org.w3c.dom.Element;

/**
 * The calculator face in a shown window: its keys mapped, clicked and typed.
 */
public class EmuFaceTest {
	/**
	 * pressKey can run on another thread while the test reads this list, so the list is
	 * copy-on-write.
	 */
	private final List<TIEmulatorKey> pressed = new CopyOnWriteArrayList<TIEmulatorKey>();
	private EmuPane_84SVG pane;
	private ScriptEditorPanel script;
	private JFrame frame;

	/** Starts the view's emulator as the program does and shows its pane, keys mapped. */
	private EmuSVGCanvas show(String view, String color) throws Exception {
		// Closes the window from an earlier show(), so that one test can show several views in
		// turn.
		if (frame != null)
			close();
		SkinsConfig.setCurrentView(view);
		SkinsConfig.setCurrentColor(color);
		// The emulator class is named in the resources under "<view>.emulator" and is built with
		// its no-argument constructor.
		TIEmulator emu = (TIEmulator) Class.forName(ResourceManagement.getResources().getString(view + ".emulator"))
				.getDeclaredConstructor().newInstance();
		SwingUtilities.invokeAndWait(() -> {
			script = new ScriptEditorPanel();
			pane = new EmuPane_84SVG(emu, () -> { }, script) {
				// Records each key before the real press runs, so a recorded key has been handed
				// to the emulator.
				public void pressKey(TIEmulatorKey key) {
					pressed.add(key);
					super.pressKey(key);
				}
			};
			frame = new JFrame();
			frame.add(pane);
			frame.pack();
			frame.setVisible(true);
		});
		// The buttons are mapped after the window shows, so the test waits for isKeyMapped.
		await(() -> pane.getCanvas().isKeyMapped());
		return pane.getCanvas();
	}

	@After
	public void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	private static void await(BooleanSupplier done) throws Exception {
		// Checks up to 200 times at 50 ms intervals, about 10 seconds in all, then asserts so that
		// a timeout fails the test.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(done.getAsBoolean());
	}

	/** A mouse click on the canvas at the button's place; returns once its key is pressed. */
	private void click(String id) throws Exception {
		EmuSVGCanvas canvas = pane.getCanvas();
		Point p = canvas.getButtonPos(id);
		// The count taken before the click lets await tell when a new press arrives.
		int before = pressed.size();
		SwingUtilities.invokeAndWait(() -> {
			// Sends press, release and click with button 1 and a click count of 1 at the button's
			// canvas point, all on the event thread.
			for (int type : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
				canvas.dispatchEvent(new MouseEvent(canvas, type, System.currentTimeMillis(), 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
		});
		await(() -> pressed.size() > before);
	}

	private byte[] screen() {
		// The bytes are copied, so later drawing cannot change the snapshot. The cast expects a
		// byte-backed screen image.
		return ((DataBufferByte) pane.getEmulator().GetScreen().getRaster().getDataBuffer()).getData().clone();
	}

	@Test
	public void faceMapsEveryKeyAndAClickPressesIt() throws Exception {
		String[] views = { "TI_College_Plus", "TI_30XProMV" };
		TIEmulatorKey[][] keys = { TIEmulatorCollegeKey.keys, TIEmulator30XProKey.keys };
		for (int v = 0; v < views.length; v++) {
			EmuSVGCanvas canvas = show(views[v], "Standard");
			// One button per key of the product, each mapped back to its own key.
			assertEquals(keys[v].length, canvas.getButtonHashMap().size());
			for (TIEmulatorKey key : keys[v])
				assertEquals(key, canvas.getButtonHashMap().get(key).getKey());
			byte[] before = screen();
			// KEY_1_SECOND is expected to press the first key in each product's key array, and to
			// change the screen.
			click("KEY_1_SECOND");
			assertEquals(keys[v][0], pressed.get(pressed.size() - 1));
			assertFalse(views[v], Arrays.equals(before, screen()));
			// Lets the job that adds the key's icon to the script run before the script is read.
			SwingUtilities.invokeAndWait(() -> { });
			assertEquals("SECOND", script.getIconAtPosition(0).getName());
		}
	}

	private void key(int id, int modifiers, int code, char c) throws Exception {
		EmuSVGCanvas canvas = pane.getCanvas();
		SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(new KeyEvent(canvas, id, System.currentTimeMillis(), modifiers, code, c)));
	}

	@Test
	public void collegeKeystrokesPressTheirMappedKeys() throws Exception {
		show("TI_College_Plus", "Standard");
		// Only the typed '7' and the plain UP reach pressKey. Ctrl+UP and the typed 'Q' press
		// nothing.
		key(KeyEvent.KEY_TYPED, 0, KeyEvent.VK_UNDEFINED, '7');
		key(KeyEvent.KEY_PRESSED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED);
		key(KeyEvent.KEY_TYPED, 0, KeyEvent.VK_UNDEFINED, 'Q');
		key(KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED);
		assertArrayEquals(new Object[] { TIEmulatorCollegeKey.SEVEN, TIEmulatorCollegeKey.UP }, pressed.toArray());
	}

	/** The stroke of the key's rect. */
	private String stroke(String id) {
		Element group = pane.getCanvas().getSVGDocument().getElementById(id);
		// The halo of a key is the stroke attribute of the first rect inside its SVG group.
		return ((Element) group.getElementsByTagName("rect").item(0)).getAttribute("stroke");
	}

	@Test
	public void newURLSwitchesCollegeColourAndItsHalo() throws Exception {
		EmuSVGCanvas canvas = show("TI_College_Plus", "Standard");
		// In the Standard face, the key just clicked is stroked Blue.
		click("KEY_2_MODE");
		assertEquals("Blue", stroke("KEY_2_MODE"));
		assertEquals("Outline", canvas.setNewURL("Outline"));
		click("KEY_3_DELETE");
		// After switching to Outline, the clicked key is stroked Red and the earlier halo is
		// cleared to "none".
		assertEquals("Red", stroke("KEY_3_DELETE"));
		assertEquals("none", stroke("KEY_2_MODE"));
		// No face of that colour: the current one stays.
		assertEquals("Outline", canvas.setNewURL("Purple"));
		assertTrue(canvas.getUriStr().endsWith("_Outline.svg"));
		assertEquals("Standard", canvas.setNewURL("Standard"));
		click("KEY_2_MODE");
		assertEquals("Blue", stroke("KEY_2_MODE"));
	}

	@Test
	public void buttonPosIsTheButtonsPlaceOnTheCanvas() throws Exception {
		EmuSVGCanvas canvas = show("TI_College_Plus", "Standard");
		// The larger window scales the view box above 1, so positions in SVG units and in canvas
		// pixels no longer match.
		SwingUtilities.invokeAndWait(() -> frame.setSize(1400, 1000));
		await(() -> canvas.getViewBoxTransform().getScaleX() > 1);
		ACSVGButton button = canvas.getButton("ENTER");
		Point pos = canvas.getButtonPos("KEY_45_ENTER");
		// getButtonPos is expected to equal the button's x and y mapped through the view box
		// transform.
		assertEquals(canvas.getViewBoxTransform().transform(new Point(button.getX(), button.getY()), new Point()), pos);
		assertTrue(new Rectangle(canvas.getSize()).contains(pos));
		click("KEY_45_ENTER");
		assertEquals(TIEmulatorCollegeKey.ENTER, pressed.get(0));
		// An ID that matches no button gives null.
		assertNull(canvas.getButtonPos("KEY_46_NOSUCHKEY"));
	}
}
