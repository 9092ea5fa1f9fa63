package com.ti.eps.emu84.app;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.font.FontRenderContext;
import java.net.URL;

import javax.swing.Icon;

/**
 * One step of a script as the script editor shows it: the key image, the name and, when the
 * step repeats, "xN". A key pressed again beside its own icon raises the icon's repeat count
 * (see CollapseRepeated) up to MAX_REPEAT_COUNT.
 */
public class TIScriptIcon implements Icon {
	/**
	 * The highest repeat count of one icon; a further press of its key starts a new icon.
	 */
	public static final int MAX_REPEAT_COUNT = 99;

	private static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 10);
	private static final int IMAGE_SIZE = 16;
	private static final int GAP = 2;
	private static final int MARK_SIZE = 4;
	/**
	 * The height of one text line: two lines (name and count) make the icon 2 + 22 + 2 = 26 pixels
	 * high.
	 */
	private static final int LINE = 11;

	private final String name;
	private final IEmuScriptElement element;
	private final boolean durationIndicator;
	private Image image = null;
	private int repeatCount = 1;
	/** The icon's offset in the script document. */
	private int transitionPos = 0;
	private boolean toDeleteFlag = false;
	private int carryFlag = 0;
	private final int width;

	/**
	 * @param name The name shown.
	 * @param element The script element the icon stands for.
	 * @param addDurationIndicator true to show the mark of a key held for a duration.
	 */
	public TIScriptIcon(String name, IEmuScriptElement element, boolean addDurationIndicator) {
		this.name = name;
		this.element = element;
		this.durationIndicator = addDurationIndicator;
		// The width holds the widest count, so the script's layout never changes with the count.
		FontRenderContext frc = new FontRenderContext(null, true, true);
		// Measured without a component, using the identity transform, antialiasing and fractional
		// metrics. Text 20 px wide gives 2+16+2+20+2+4+2 = 48.
		double text = Math.max(FONT.getStringBounds(name, frc).getWidth(),
				FONT.getStringBounds("x" + MAX_REPEAT_COUNT, frc).getWidth());
		this.width = GAP + IMAGE_SIZE + GAP + (int) Math.ceil(text) + GAP + MARK_SIZE + GAP;
	}

	public TIScriptIcon(String name, IEmuScriptElement element) {
		this(name, element, false);
	}

	public String getName() {
		return name;
	}

	public IEmuScriptElement getElement() {
		return element;
	}

	public boolean getDurationIndicator() {
		return durationIndicator;
	}

	public int getRepeatCount() {
		return repeatCount;
	}

	public void setRepeatCount(int count) {
		this.repeatCount = count;
	}

	public void decrementRepeatCount() {
		// Nothing here keeps the count at 1 or above; toDecrement tells whether it would stay
		// there.
		repeatCount--;
	}

	/**
	 * @return true when the count can be lowered and the icon still remain.
	 */
	public boolean toDecrement() {
		return repeatCount > 1;
	}

	public int getTransitionPos() {
		return transitionPos;
	}

	public void setTransitionPos(int pos) {
		this.transitionPos = pos;
	}

	public boolean getToDeleteFlag() {
		return toDeleteFlag;
	}

	/**
	 * @return the count left in this icon after its last collapse moved part of it, 0 when it
	 * moved none or all of it.
	 */
	public int getCarryFlag() {
		return carryFlag;
	}

	/**
	 * @return true when the icon is a key's, so it can repeat.
	 */
	public static boolean isValidForRepeat(TIScriptIcon icon) {
		return null != icon && icon.element instanceof EmuScriptElementKey;
	}

	/**
	 * @return true when both icons can repeat and are of the same key, so one can take the
	 * other's count.
	 */
	public boolean isValidForCollapse(TIScriptIcon icon) {
		// The keys are compared with ==, which matches the same enum constant; the names must also
		// be equal.
		return isValidForRepeat(this) && isValidForRepeat(icon)
				&& ((EmuScriptElementKey) element).getKey() == ((EmuScriptElementKey) icon.element).getKey()
				&& name.equals(icon.name);
	}

	/**
	 * @return a new icon of the same element with the same count, position and flags.
	 */
	public TIScriptIcon getClone() {
		TIScriptIcon clone = new TIScriptIcon(name, element, durationIndicator);
		// The image is shared, not reloaded; the constructor works out the width again from the
		// name.
		clone.image = image;
		clone.makeEqualsTo(this);
		return clone;
	}

	/**
	 * Takes the count, position and flags of the given icon.
	 */
	public void makeEqualsTo(TIScriptIcon icon) {
		repeatCount = icon.repeatCount;
		transitionPos = icon.transitionPos;
		toDeleteFlag = icon.toDeleteFlag;
		carryFlag = icon.carryFlag;
	}

	/**
	 * Swaps the count, position and flags of the two icons.
	 */
	public static void interchangeIcons(TIScriptIcon a, TIScriptIcon b) {
		// The clone keeps a's values while a is overwritten by b's.
		TIScriptIcon old = a.getClone();
		a.makeEqualsTo(b);
		b.makeEqualsTo(old);
	}

	/**
	 * Moves this icon's count into the left icon, then what is left into the right one, each
	 * only up to MAX_REPEAT_COUNT; a null icon takes nothing. Sets the delete flag when nothing
	 * is left, and the carry flag to what is left when only part of the count moved.
	 */
	public void tryToCollapseInsertion(TIScriptIcon left, TIScriptIcon right) {
		int before = repeatCount;
		// The flags are reset on every attempt, so they describe only this collapse.
		toDeleteFlag = false;
		carryFlag = 0;
		// A count of 5 beside left 97 and right 10: left takes 2 to reach 99, right takes 3,
		// nothing is left, and the delete flag is set.
		moveCountTo(left);
		moveCountTo(right);
		if (repeatCount == 0)
			toDeleteFlag = true;
		else if (repeatCount < before)
			carryFlag = repeatCount;
	}

	private void moveCountTo(TIScriptIcon icon) {
		if (null == icon)
			return;
		// The room left below MAX_REPEAT_COUNT; a full icon gives 0 or less, and then nothing
		// moves.
		int moved = Math.min(repeatCount, MAX_REPEAT_COUNT - icon.repeatCount);
		if (moved > 0) {
			icon.repeatCount += moved;
			repeatCount -= moved;
		}
	}

	/**
	 * (Re)loads the key image from the current skin; an element that is no key has none.
	 */
	public void refreshImage() {
		URL url = null;
		if (isValidForRepeat(this))
			url = EmuFactory.createImageURLFromKey(((EmuScriptElementKey) element).getKey().toString());
		// Without a URL there is no image, and paintIcon draws only the frame and the text.
		image = (null == url) ? null : EmuFactory.loadImage(url);
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		int height = getIconHeight();
		g.setColor(Color.LIGHT_GRAY);
		// Subtracting 1 keeps the frame's right and bottom edges inside the icon.
		g.drawRect(x, y, width - 1, height - 1);
		if (null != image)
			g.drawImage(image, x + GAP, y + (height - IMAGE_SIZE) / 2, IMAGE_SIZE, IMAGE_SIZE, c);
		int textX = x + GAP + IMAGE_SIZE + GAP;
		g.setColor(Color.BLACK);
		g.setFont(FONT);
		// Baselines fall at y + 11 for the name and y + 22 for the count.
		g.drawString(name, textX, y + GAP + LINE - 2);
		// A count of 1 shows no "x1".
		if (repeatCount > 1)
			g.drawString("x" + repeatCount, textX, y + GAP + 2 * LINE - 2);
		// The mark sits in the top-right corner, inside the room the width reserves for it.
		if (durationIndicator)
			g.fillOval(x + width - GAP - MARK_SIZE, y + GAP, MARK_SIZE, MARK_SIZE);
	}

	public int getIconWidth() {
		return width;
	}

	public int getIconHeight() {
		return GAP + 2 * LINE + GAP;
	}
}
