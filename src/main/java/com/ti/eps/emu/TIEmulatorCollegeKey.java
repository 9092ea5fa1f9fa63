package com.ti.eps.emu;

/**
 * Keys of the College model. SECOND has hardware code 1, the core's 2nd key.
 */
public enum TIEmulatorCollegeKey implements TIEmulatorKey {
	/**
	 * The order is the numbering: SECOND is 1 and ENTER is 45. Inserting, removing or moving a
	 * constant shifts every later code.
	 */
	SECOND,
	MODE,
	DELETE,
	ON,
	STATS,
	FX,
	ND,
	X10N,
	OP,
	MATHS,
	CLEAR,
	SIMP,
	UP,
	LEFT,
	RIGHT,
	DOWN,
	SIN,
	COS,
	TAN,
	PI,
	DIVIDE,
	PERCENT,
	LEFTPAREN,
	RIGHTPAREN,
	MULTIPLY,
	CARET,
	SQUARED,
	XYZTABC,
	APPROX,
	STO,
	SEVEN,
	EIGHT,
	NINE,
	SUBTRACT,
	FOUR,
	FIVE,
	SIX,
	ADD,
	ONE,
	TWO,
	THREE,
	ZERO,
	DECIMAL,
	NEGATIVE,
	ENTER;

	/** Every key, in order. */
	public static final TIEmulatorCollegeKey[] keys = values();

	/** Keys are numbered from 1 in their order above. */
	public int getKeyHardwareCode() {
		return ordinal() + 1;
	}
}
