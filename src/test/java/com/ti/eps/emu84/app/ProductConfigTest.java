/*
 * Checks that the single ProductConfig answers from the view currently set in SkinsConfig.
 * Switching the view changes the product ID, the app ID and the executable that are reported. The
 * title, feature name, version and icon come from settings and do not depend on the view.
 */
package com.ti.eps.emu84.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ti.eps.emu84.app.skins.SkinsConfig;

import org.junit.Test;

public class ProductConfigTest {
	/**
	 * One instance serves the whole test, so its answers are expected to follow each view change
	 * rather than stay fixed from when it was made.
	 */
	private final ProductConfig config = ProductConfig.getInstance();

	private void view(String view) {
		SkinsConfig.setCurrentView(view);
	}

	@Test
	public void eachProductHasItsIdsAndExecutable() {
		view("TI_College_Plus");
		// Each value is read before the view changes, because the getters answer only for the
		// current view.
		String collegeApp = config.getAppID();
		String collegeExe = config.getProductExe();
		assertEquals(41, config.getProductID());
		view("TI_30XProMV");
		String proApp = config.getAppID();
		String proExe = config.getProductExe();
		assertEquals(42, config.getProductID());
		view("TI_30X_MV");
		String mvApp = config.getAppID();
		String mvExe = config.getProductExe();
		assertEquals(43, config.getProductID());
		view("TI_84_Plus");
		String exe84 = config.getProductExe();
		// The 84 view has no app ID and no product ID; -1 is the no-product value.
		assertEquals("", config.getAppID());
		assertEquals(-1, config.getProductID());
		// The 73 matches no product: the defaults, which are the 84's executable.
		view("TI_73");
		assertEquals("", config.getAppID());
		assertEquals(-1, config.getProductID());
		assertEquals(exe84, config.getProductExe());

		// Set.of throws IllegalArgumentException on duplicate elements, so two equal IDs make this
		// line throw before the size is compared.
		assertEquals(3, java.util.Set.of(collegeApp, proApp, mvApp).size());
		assertEquals(4, java.util.Set.of(collegeExe, proExe, mvExe, exe84).size());
		for (String exe : new String[] { collegeExe, proExe, mvExe, exe84 })
			assertTrue(exe, exe.endsWith(".exe"));
	}

	@Test
	public void titleFeatureVersionAndIconComeFromTheSettings() {
		assertEquals("Calculator Emulator", ProductConfig.getAppTitle());
		assertEquals("Calculator Emulator", config.getFeatureName());
		assertEquals("1.0.0 build 1", ProductConfig.getVersionString());
		assertNotNull(config.getAppImageIcon());
		// An icon whose image did not load reports a width of -1.
		assertNotEquals(-1, config.getAppImageIcon().getIconWidth());
	}
}
