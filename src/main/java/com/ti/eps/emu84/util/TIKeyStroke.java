package com.ti.eps.emu84.util;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * A host keystroke: a typed character, or a key with its modifiers such as "control UP".
 */
public class TIKeyStroke {
	private final KeyStroke stroke;

	public TIKeyStroke(KeyStroke stroke) {
		this.stroke = stroke;
	}

	/**
	 * A typed character matches by its character alone, whatever shift produced it; a key stroke
	 * matches a key press by its code and modifiers.
	 */
	public boolean matches(KeyEvent e) {
		if (stroke.getKeyEventType() == KeyEvent.KEY_TYPED)
			return e.getID() == KeyEvent.KEY_TYPED && e.getKeyChar() == stroke.getKeyChar();
		// Press and release strokes differ from each other, so a stroke matches only events of its
		// own type.
		return stroke.equals(KeyStroke.getKeyStrokeForEvent(e));
	}

	@Override
	public String toString() {
		// valueOf prints a null stroke as "null" instead of throwing.
		return String.valueOf(stroke);
	}
}
