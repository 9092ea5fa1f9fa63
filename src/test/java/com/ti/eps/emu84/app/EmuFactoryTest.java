/*
 * Tests how EmuFactory turns script XML into script elements and icons, builds label icons that
 * hold each product's ONE key, and finds key image URLs for each view and colour. Every factory
 * call reads the static view and colour in SkinsConfig, and that setting outlasts a test, so each
 * test sets it before its first call.
 */
package com.ti.eps.emu84.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ti.eps.emu.TIEmulator30Key;
import com.ti.eps.emu.TIEmulator30XProKey;
import com.ti.eps.emu.TIEmulator34Key;
import com.ti.eps.emu.TIEmulator84Key;
import com.ti.eps.emu84.app.skins.SkinsConfig;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.NodeList;

public class EmuFactoryTest {

	/**
	 * Sets both the view and the colour, because a later test would otherwise inherit whatever the
	 * previous test left behind.
	 */
	private static void view(String view, String color) {
		SkinsConfig.setCurrentView(view);
		SkinsConfig.setCurrentColor(color);
	}

	/**
	 * Returns the root's child nodes. The XML strings here have no whitespace between their tags,
	 * so item(i) is the i-th element.
	 */
	private static NodeList parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement().getChildNodes();
	}

	@Test
	public void scriptIconMarksAKeyHeldForADuration() throws Exception {
		view("TI_College_Plus", "Standard");
		// The lower-case name 'one' is expected to come back upper-cased as ONE. Only the first
		// key carries a duration, so only its icon shows the duration indicator.
		NodeList keys = parse("<s><key name='one' duration='5'/><key name='ONE'/></s>");
		TIScriptIcon held = EmuFactory.createTIScriptIcon(EmuFactory.createScriptElement(keys.item(0)));
		assertEquals("ONE", held.getName());
		assertTrue(held.getDurationIndicator());
		assertFalse(EmuFactory.createTIScriptIcon(EmuFactory.createScriptElement(keys.item(1))).getDurationIndicator());
		assertNull(EmuFactory.createTIScriptIcon(null));
	}

	@Test
	public void noneScriptElementIconHoldsTheProductsKey() {
		// Each row pairs a view with the key type its label icon must hold. The College view and
		// the 84 view both expect the 84 key.
		Object[][] cases = { { "TI_30XProMV", TIEmulator30XProKey.ONE }, { "TI_30X_MV", TIEmulator30Key.ONE },
				{ "TI_34_MV", TIEmulator34Key.ONE }, { "TI_College_Plus", TIEmulator84Key.ONE },
				{ "TI_84_Plus", TIEmulator84Key.ONE } };
		for (Object[] c : cases) {
			view((String) c[0], "Standard");
			TIScriptIcon icon = EmuFactory.createTIScriptIconForNoneScriptElement("label");
			assertEquals("label", icon.getName());
			// The view name is the assertion message, so a failure says which product broke.
			assertEquals((String) c[0], c[1], ((EmuScriptElementKey) icon.getElement()).getKey());
		}
	}

	@Test
	public void scriptElementByTagInAnyCase() throws Exception {
		view("TI_College_Plus", "Standard");
		// The tags are matched whatever their case. The unknown sixth tag, 'other', gives null.
		NodeList nodes = parse("<s><Key name='two'/><PAUSE/><delay/><TextPoint/><home/><other/></s>");
		Class<?>[] types = { EmuScriptElementKey.class, EmulatorPause.class, EmulatorDelay.class,
				EmulatorTextPoint.class, EmulatorGoToHome.class };
		for (int i = 0; i < types.length; i++)
			assertEquals(types[i], EmuFactory.createScriptElement(nodes.item(i)).getClass());
		assertNull(EmuFactory.createScriptElement(nodes.item(5)));
	}

	@Test
	public void keyImageFolderForEachViewAndColour() {
		// Each case is "view colour suffix". An empty suffix means a plain KeyImages folder:
		// "TI_30X_MV Standard " expects .../TI_30X_MV/KeyImages/ONE.png, and "TI_30X_MV Contrast
		// _Default" expects KeyImages_Default.
		String[] cases = { "TI_30X_MV Lime _Lime", "TI_30X_MV White _White", "TI_30X_MV Outline _Outlined",
				"TI_30X_MV Outlined _Outlined", "TI_30X_MV SteelBlue _Default", "TI_30X_MV Contrast _Default",
				"TI_30X_MV Standard ", "TI_30XProMV Standard _Standard", "TI_30XProMV Contrast _Contrast",
				"TI_30XProMV Outline _Outlined", "TI_30XProMV Lime ", "TI_34_MV Outline _Outlined",
				"TI_34_MV Standard ", "TI_College_Plus Outline _Outlined", "TI_College_Plus Standard " };
		for (String c : cases) {
			// The limit -1 keeps the trailing empty field. Without it, the split would drop that
			// field and p[2] would throw.
			String[] p = c.split(" ", -1);
			view(p[0], p[1]);
			// String.valueOf turns a null URL into "null", so a missing image fails the assertion
			// instead of throwing.
			String url = String.valueOf(EmuFactory.createImageURLFromKey("ONE"));
			assertTrue(c + ": " + url, url.endsWith("/resources/" + p[0] + "/KeyImages" + p[2] + "/ONE.png"));
		}
	}
}
