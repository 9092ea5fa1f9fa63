/*
 * Starts a 30XPro emulator for its own view before each test. One test checks that setEmuCore by
 * view name rejects another view, and that naming the 30XPro view gives back the very core created
 * at start, even after another core was set. The other checks that reLoadCalc leaves a core that
 * takes keys only while the current view is the 30XPro's.
 */
package com.ti.eps.emu;

import static com.ti.eps.emu.EmulatorScreenStateTest.pixels;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ti.eps.emu84.app.skins.SkinsConfig;
import com.ti.eps.ngiexamcalc.emucore.EmulationCore;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;

/**
 * The 30XPro's cores by view and its reload.
 */
public class TIEmulator30XProTest {
	private static final String VIEW = "TI_30XProMV";
	private TIEmulator30XPro emu;

	@Before
	public void setUp() {
		emu = (TIEmulator30XPro) EmulatorScreenStateTest.start(VIEW, TIEmulator30XPro::new);
	}

	@Test
	public void setEmuCoreFindsOnlyTheCoreCreatedForTheView() {
		// The core is read through a static getter, so it can be compared again after the setters
		// run.
		EmulationCore created = TIEmulator30XPro.getEmuCore();
		try {
			emu.setEmuCore("TI_84_Plus");
			fail();
		} catch (IllegalArgumentException expected) {
		}
		emu.setEmuCore(new EmulationCore());
		emu.setEmuCore(VIEW);
		assertSame(created, TIEmulator30XPro.getEmuCore());
	}

	@Test
	public void reLoadCalcRunsTheCoreAgainOnlyForItsView() {
		SkinsConfig.setCurrentView("TI_84_Plus");
		emu.reLoadCalc();
		assertFalse(takesKeys());
		SkinsConfig.setCurrentView(VIEW);
		emu.reLoadCalc();
		assertTrue(takesKeys());
	}

	private boolean takesKeys() {
		byte[] before = pixels(emu.GetScreen());
		emu.PressKey(TIEmulator30XProKey.ONE, false);
		return !Arrays.equals(before, pixels(emu.GetScreen()));
	}
}
