package com.ti.eps.emu;

/**
 * Keys of the College model. SECOND has hardware code 1, the core's 2nd key.
 */
public enum TIEmulatorCollegeKey implements TIEmulatorKey {
	SECOND(1),
	MODE(2),
	DELETE(3),
	ON(4),
	STATS(5),
	FX(6),
	ND(7),
	X10N(8),
	OP(9),
	MATHS(10),
	CLEAR(11),
	SIMP(12),
	UP(13),
	LEFT(14),
	RIGHT(15),
	DOWN(16),
	SIN(17),
	COS(18),
	TAN(19),
	PI(20),
	DIVIDE(21),
	PERCENT(22),
	LEFTPAREN(23),
	RIGHTPAREN(24),
	MULTIPLY(25),
	CARET(26),
	SQUARED(27),
	XYZTABC(28),
	APPROX(29),
	STO(30),
	SEVEN(31),
	EIGHT(32),
	NINE(33),
	SUBTRACT(34),
	FOUR(35),
	FIVE(36),
	SIX(37),
	ADD(38),
	ONE(39),
	TWO(40),
	THREE(41),
	ZERO(42),
	DECIMAL(43),
	NEGATIVE(44),
	ENTER(45);

	/** Every key, in order. */
	public static final TIEmulatorCollegeKey[] keys = values();

	private final int hardwareCode;

	TIEmulatorCollegeKey(int hardwareCode) {
		this.hardwareCode = hardwareCode;
	}

	public int getKeyHardwareCode() {
		return hardwareCode;
	}
}
