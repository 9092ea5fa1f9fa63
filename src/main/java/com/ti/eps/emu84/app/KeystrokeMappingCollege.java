/*
 * Pairs a host keystroke with a College calculator key and holds the fixed table normalKeyMapping
 * of these pairs for keyboard input. Each constructor builds the TIKeyStroke from a Swing
 * keystroke description string, an existing TIKeyStroke or a typed character, then stores the key
 * and logs the pair.
 */
package com.ti.eps.emu84.app;

import com.ti.eps.emu.TIEmulatorCollegeKey;
import com.ti.eps.emu84.util.TIKeyStroke;
import com.ti.util.Logger;

import javax.swing.KeyStroke;

class KeystrokeMappingCollege
{
	public TIKeyStroke stroke;
	public TIEmulatorCollegeKey key;

	protected KeystrokeMappingCollege(String keyStrokeString, TIEmulatorCollegeKey key) {
		// KeyStroke.getKeyStroke(String) returns null for a string it cannot parse, such as a
		// misspelled key name, and that null is then wrapped in the TIKeyStroke.
		stroke = new TIKeyStroke(KeyStroke.getKeyStroke(keyStrokeString));
		this.key = key;
		LOG.debug("Mago - created keystroke " + stroke.toString() + " " + key);
	}

	protected KeystrokeMappingCollege(TIKeyStroke keyStroke, TIEmulatorCollegeKey key) {
		stroke = keyStroke;
		this.key = key;
		LOG.debug("Mago - created keystroke " + stroke.toString() + " " + key);
	}

	protected KeystrokeMappingCollege(char c, TIEmulatorCollegeKey key) {
		// getKeyStroke(char) describes a typed character, not a physical key press, so these
		// entries match on the character produced, whichever host keys produce it.
		stroke = new TIKeyStroke(KeyStroke.getKeyStroke(c));
		this.key = key;
		LOG.debug("Mago - created keystroke " + stroke.toString() + " " + key);
	}

	/**
	 * Declared after the constructors but initialized before normalKeyMapping, because static
	 * initializers run in text order and every table entry logs through it during construction.
	 */
	private static final Logger LOG = Logger.getInstance(KeystrokeMappingCollege.class);

	/**
	 * Navigation, DELETE, CLEAR and ENTER use control-modified pressed keys, for example control
	 * BACK_SPACE for CLEAR. The rest are typed characters, such as ':' for DIVIDE and '_' for
	 * NEGATIVE, which keeps NEGATIVE separate from '-' for SUBTRACT.
	 */
	static final KeystrokeMappingCollege[] normalKeyMapping =
	{

		new KeystrokeMappingCollege('@', TIEmulatorCollegeKey.SECOND),
		new KeystrokeMappingCollege('d', TIEmulatorCollegeKey.STATS),
		new KeystrokeMappingCollege('a', TIEmulatorCollegeKey.FX),

		new KeystrokeMappingCollege('m', TIEmulatorCollegeKey.MODE),
		new KeystrokeMappingCollege("control DELETE", TIEmulatorCollegeKey.DELETE),
		new KeystrokeMappingCollege("control UP", TIEmulatorCollegeKey.UP),

		new KeystrokeMappingCollege('f', TIEmulatorCollegeKey.ND),
		new KeystrokeMappingCollege('`', TIEmulatorCollegeKey.X10N),
		new KeystrokeMappingCollege('k', TIEmulatorCollegeKey.OP),
		new KeystrokeMappingCollege('h', TIEmulatorCollegeKey.MATHS),    

		new KeystrokeMappingCollege("control BACK_SPACE", TIEmulatorCollegeKey.CLEAR),
		new KeystrokeMappingCollege("control LEFT", TIEmulatorCollegeKey.LEFT),
		new KeystrokeMappingCollege('l', TIEmulatorCollegeKey.SIMP),
		new KeystrokeMappingCollege('s', TIEmulatorCollegeKey.SIN),
		new KeystrokeMappingCollege('c', TIEmulatorCollegeKey.COS),
		new KeystrokeMappingCollege('t', TIEmulatorCollegeKey.TAN),

		new KeystrokeMappingCollege(':', TIEmulatorCollegeKey.DIVIDE),
		new KeystrokeMappingCollege("control RIGHT", TIEmulatorCollegeKey.RIGHT),
		new KeystrokeMappingCollege('p', TIEmulatorCollegeKey.PI),
		new KeystrokeMappingCollege('%', TIEmulatorCollegeKey.PERCENT),
		new KeystrokeMappingCollege('(', TIEmulatorCollegeKey.LEFTPAREN),
		new KeystrokeMappingCollege(')', TIEmulatorCollegeKey.RIGHTPAREN),
		new KeystrokeMappingCollege('*', TIEmulatorCollegeKey.MULTIPLY),

		new KeystrokeMappingCollege("control DOWN", TIEmulatorCollegeKey.DOWN),
		new KeystrokeMappingCollege('^', TIEmulatorCollegeKey.CARET),
		new KeystrokeMappingCollege('7', TIEmulatorCollegeKey.SEVEN),
		new KeystrokeMappingCollege('4', TIEmulatorCollegeKey.FOUR),
		new KeystrokeMappingCollege('1', TIEmulatorCollegeKey.ONE),
		new KeystrokeMappingCollege('8', TIEmulatorCollegeKey.EIGHT),

		new KeystrokeMappingCollege('5', TIEmulatorCollegeKey.FIVE),
		new KeystrokeMappingCollege('2', TIEmulatorCollegeKey.TWO),
		new KeystrokeMappingCollege('0', TIEmulatorCollegeKey.ZERO),
		new KeystrokeMappingCollege('.', TIEmulatorCollegeKey.DECIMAL),
		new KeystrokeMappingCollege('-', TIEmulatorCollegeKey.SUBTRACT), 

		new KeystrokeMappingCollege('x', TIEmulatorCollegeKey.SQUARED),
		new KeystrokeMappingCollege('y', TIEmulatorCollegeKey.XYZTABC),
		new KeystrokeMappingCollege('~', TIEmulatorCollegeKey.APPROX),
		new KeystrokeMappingCollege('"', TIEmulatorCollegeKey.STO),
		new KeystrokeMappingCollege('+', TIEmulatorCollegeKey.ADD),

		new KeystrokeMappingCollege('9', TIEmulatorCollegeKey.NINE),
		new KeystrokeMappingCollege('6', TIEmulatorCollegeKey.SIX),
		new KeystrokeMappingCollege('3', TIEmulatorCollegeKey.THREE),
		new KeystrokeMappingCollege('_', TIEmulatorCollegeKey.NEGATIVE),

		new KeystrokeMappingCollege("control ENTER", TIEmulatorCollegeKey.ENTER),
		new KeystrokeMappingCollege('!', TIEmulatorCollegeKey.ON),

	};    
}
