package com.ti.eps.emu84.app;

import com.ti.eps.emu.TIEmulator;
import com.ti.eps.emu.TIEmulatorKey;
import com.ti.eps.emu84.app.skins.SkinsConfig;
import com.ti.eps.emu84.app.skins.Version;
import com.ti.eps.emu84.app.svg.EmuSVGCanvas;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.batik.swing.svg.SVGLoadEventDispatcherAdapter;
import org.apache.batik.swing.svg.SVGLoadEventDispatcherEvent;

/**
 * The calculator pane: the face of the current view and colour, with the emulator's screen
 * beside it. A key pressed on the face, or for College typed on the keyboard, goes to the
 * emulator and to the script editor.
 */
public class EmuPane_84SVG extends JPanel implements FocusListener {
	private static final long serialVersionUID = 1L;

	/** The screen is drawn this many times its size. */
	private static final int SCREEN_SCALE = 2;
	/** Milliseconds between redraws of the screen, which the emulator may change on its own. */
	private static final int SCREEN_REFRESH = 100;

	private final TIEmulator emulator;
	private final ScriptEditorPanel script;
	private final EmuSVGCanvas canvas;
	private final JComponent screen;

	public EmuPane_84SVG(TIEmulator emulator, IApplicationMain main, ScriptEditorPanel script) {
		super(new BorderLayout());
		this.emulator = emulator;
		this.script = script;

		screen = new JComponent() {
			private static final long serialVersionUID = 1L;

			protected void paintComponent(Graphics g) {
				// Scaled on each paint; a 96 by 64 screen, for example, is drawn at 192 by 128.
				Dimension size = emulator.getScreenDimension();
				g.drawImage(emulator.GetScreen(), 0, 0, size.width * SCREEN_SCALE, size.height * SCREEN_SCALE, null);
			}
		};
		Dimension size = emulator.getScreenDimension();
		screen.setPreferredSize(new Dimension(size.width * SCREEN_SCALE, size.height * SCREEN_SCALE));
		JPanel side = new JPanel(new BorderLayout());
		side.add(screen, BorderLayout.NORTH);
		add(side, BorderLayout.EAST);
		// The timer is not kept, so it is never stopped; it repaints on the event thread every
		// SCREEN_REFRESH ms.
		new Timer(SCREEN_REFRESH, e -> screen.repaint()).start();

		// The face starts in the colour main set, the first of the view's colours.
		canvas = new EmuSVGCanvas(ResourceManagement.getAPP_NAME() + "_800", SkinsConfig.getCurrentColor(), main, this);
		// The listener is added before init so that the first document's load is seen too.
		canvas.addSVGLoadEventDispatcherListener(new SVGLoadEventDispatcherAdapter() {
			/**
			 * The keys of each document loaded, the first or one of another colour, are registered
			 * on its update thread, where its DOM events arrive; the window makes room for the
			 * canvas, which has taken the document's size.
			 */
			public void svgLoadEventDispatchCompleted(SVGLoadEventDispatcherEvent e) {
				canvas.getUpdateManager().getUpdateRunnableQueue().invokeLater(() -> {
					canvas.findAndRegisterKeys(canvas.getSVGDocument().getDocumentElement());
					canvas.parentKeyboardMaps();
				});
				SwingUtilities.invokeLater(() -> {
					Window window = SwingUtilities.getWindowAncestor(EmuPane_84SVG.this);
					if (window != null)
						window.pack();
				});
			}
		});
		canvas.init();
		add(canvas, BorderLayout.CENTER);

		// Only College takes keyboard input; the canvas and the pane both listen, so whichever has
		// focus forwards keys.
		if (Version.isCollege()) {
			KeyListener keys = new KeyAdapter() {
				// Pressed and typed events are both tried, since a mapping's stroke may match
				// either kind.
				public void keyPressed(KeyEvent e) {
					keystroke(e);
				}

				public void keyTyped(KeyEvent e) {
					keystroke(e);
				}
			};
			canvas.addKeyListener(keys);
			addKeyListener(keys);
			// A click on the face gives it the keyboard.
			canvas.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					canvas.requestFocusInWindow();
				}
			});
		}
	}

	/** Presses the College key the keystroke is mapped to, if any. */
	private void keystroke(KeyEvent e) {
		// The first matching mapping wins; a keystroke with no mapping is ignored.
		for (KeystrokeMappingCollege mapping : KeystrokeMappingCollege.normalKeyMapping) {
			if (mapping.stroke.matches(e)) {
				pressKey(mapping.key);
				return;
			}
		}
	}

	public TIEmulator getEmulator() {
		return emulator;
	}

	public EmuSVGCanvas getCanvas() {
		return canvas;
	}

	public void keyboardmaps() {
		canvas.keyboardmaps();
	}

	/** A key pressed on the face or the keyboard: to the emulator and the script editor. */
	public void pressKey(TIEmulatorKey key) {
		// The press is not awaited; the screen is repainted now and then again by the timer.
		emulator.PressKey(key, false);
		// The icon goes in at the editor's caret, where it may merge with a neighbour of the same
		// key.
		script.addKeyIcon(EmuFactory.createTIScriptIcon(new EmuScriptElementKey(key)));
		screen.repaint();
	}

	/**
	 * Focus changes need no handling.
	 */
	public void focusGained(FocusEvent e) {
	}

	public void focusLost(FocusEvent e) {
	}
}
