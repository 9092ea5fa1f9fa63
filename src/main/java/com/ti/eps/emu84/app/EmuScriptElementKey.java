package com.ti.eps.emu84.app;

import com.ti.eps.emu.TIEmulator30Key;
import com.ti.eps.emu.TIEmulator30XProKey;
import com.ti.eps.emu.TIEmulator34Key;
import com.ti.eps.emu.TIEmulator84Key;
import com.ti.eps.emu.TIEmulatorCollegeKey;
import com.ti.eps.emu.TIEmulatorKey;
import com.ti.eps.emu84.app.skins.SkinsConfig;
import com.ti.eps.emu84.app.skins.Version;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A key press of a script: &lt;key name="..." duration="..."/&gt;, the name a key of the current
 * product.
 */
public class EmuScriptElementKey implements IEmuScriptElement {
	private final TIEmulatorKey key;
	/**
	 * Stays 0 when the element has no duration attribute.
	 */
	private int duration = 0;

	public EmuScriptElementKey(TIEmulatorKey key) {
		this.key = key;
	}

	/** Throws IllegalArgumentException when the name is no key of the current product. */
	public EmuScriptElementKey(Node node) {
		// The node must be an Element, or the cast throws ClassCastException.
		Element element = (Element) node;
		key = findKey(element.getAttribute("name"));
		if (key == null)
			throw new IllegalArgumentException("No key named " + element.getAttribute("name"));
		// A duration that is not an integer throws NumberFormatException.
		if (element.hasAttribute("duration"))
			duration = Integer.parseInt(element.getAttribute("duration"));
	}

	public TIEmulatorKey getKey() {
		return key;
	}

	public int getDuration() {
		return duration;
	}

	public String getName() {
		return key.toString();
	}

	/** The key of the current product with the given name (in any case), null if none. */
	public static TIEmulatorKey findKey(String name) {
		TIEmulatorKey[] keys;
		// The key set depends on the product and view at call time, with College checked first. A
		// name can resolve to another key, or to none, under another view.
		if (Version.isCollege())
			keys = TIEmulatorCollegeKey.keys;
		else if (Version.isMV30X34() && SkinsConfig.isView30X())
			keys = TIEmulator30Key.keys;
		else if (Version.isMV30X34() && SkinsConfig.isView34X())
			keys = TIEmulator34Key.keys;
		else if (Version.isMV30XPro())
			keys = TIEmulator30XProKey.keys;
		else
			keys = TIEmulator84Key.keys;
		for (TIEmulatorKey key : keys) {
			// Case is ignored, so "enter" and "ENTER" both find ENTER.
			if (key.toString().equalsIgnoreCase(name))
				return key;
		}
		return null;
	}
}
