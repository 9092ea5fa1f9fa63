package com.ti.eps.emu84.app.svg;

import com.ti.eps.emu.TIEmulatorKey;
import com.ti.eps.emu84.app.EmuScriptElementKey;
import com.ti.eps.emu84.app.IApplicationMain;

import javax.swing.SwingUtilities;

import org.w3c.dom.Element;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

/**
 * A key of the calculator face: a "KEY_&lt;n&gt;_&lt;NAME&gt;" group whose first rect is the key.
 * A click shows the halo colour on that rect and presses the key through the canvas's pane.
 */
public class ACSVGButton implements ISVGButton {
	/**
	 * This is static, so a new colour applies to the next halo of every button.
	 */
	private static String HALO_COLOR = "Red";

	/** The button showing the halo, cleared by the next click. */
	private static ACSVGButton haloButton = null;

	private final Element element;
	private final Element rect;
	private final EmuSVGCanvas canvas;
	private final TIEmulatorKey key;
	/** The rect's own stroke, put back when the halo moves on. */
	private final String stroke;
	private final String strokeWidth;

	public ACSVGButton(Element element, String faceSize, IApplicationMain main, EmuSVGCanvas canvas) {
		this.element = element;
		this.canvas = canvas;
		// Only the group's first rect is used; a group without any rect fails here.
		rect = (Element) element.getElementsByTagName("rect").item(0);
		stroke = rect.getAttribute("stroke");
		strokeWidth = rect.getAttribute("stroke-width");
		// The id needs at least three "_" fields, for example "KEY_12_ENTER".
		key = EmuScriptElementKey.findKey(getMapKey(element.getAttribute("id")));
	}

	/**
	 * DOM events arrive on the canvas's update thread, where the halo is drawn; the key goes to
	 * the pane on the Swing event thread.
	 */
	public void addClickListeners() {
		((EventTarget) element).addEventListener("click", new EventListener() {
			public void handleEvent(Event evt) {
				// The previous halo is cleared first, so only one key ever shows it. Clicking the
				// same key again clears its halo and draws it again.
				if (haloButton != null) {
					haloButton.rect.setAttribute("stroke", haloButton.stroke);
					haloButton.rect.setAttribute("stroke-width", haloButton.strokeWidth);
				}
				rect.setAttribute("stroke", HALO_COLOR);
				rect.setAttribute("stroke-width", "3");
				haloButton = ACSVGButton.this;
				SwingUtilities.invokeLater(() -> canvas.getEmuPane().pressKey(key));
			}
		}, false);
	}

	/** The key of the current product named by this button's id. */
	public TIEmulatorKey getKey() {
		return key;
	}

	public static void setHALO_COLOR(String color) {
		HALO_COLOR = color;
	}

	/** The third "_" field of the id, upper-cased: "KEY_12_enter" gives "ENTER". */
	public static String getMapKey(String id) {
		// An id with fewer than three fields throws ArrayIndexOutOfBoundsException.
		return id.split("_")[2].toUpperCase();
	}

	/** The centre of the key's rect. */
	public int getX() {
		// The attributes must parse as numbers. For example, x 10 and width 25 give round(22.5) =
		// 23.
		return Math.round(Float.parseFloat(rect.getAttribute("x")) + Float.parseFloat(rect.getAttribute("width")) / 2);
	}

	public int getY() {
		return Math.round(Float.parseFloat(rect.getAttribute("y")) + Float.parseFloat(rect.getAttribute("height")) / 2);
	}
}
