/*
 * Runs one test per view, each pairing a view name with a constructor of its emulator. The other
 * emulator tests reuse start, key and pixels. The test presses ONE, saves the state to a temporary
 * file, holds ON to change the screen, then restores and expects the saved pixels back.
 */
package com.ti.eps.emu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import com.ti.eps.emu84.app.EmuScriptElementKey;
import com.ti.eps.emu84.app.skins.SkinsConfig;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.util.Arrays;
import java.util.function.Supplier;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameter;
import org.junit.runners.Parameterized.Parameters;

/**
 * The screen and the saved state of the four emulators.
 */
@RunWith(Parameterized.class)
public class EmulatorScreenStateTest {
	/**
	 * The pattern puts the view name in each test's label.
	 */
	@Parameters(name = "{0}")
	public static Object[][] views() {
		return new Object[][] {
			{"TI_College_Plus", (Supplier<TIEmulator>) TIEmulatorCollege::new},
			{"TI_30XProMV", (Supplier<TIEmulator>) TIEmulator30XPro::new},
			{"TI_84_Plus", (Supplier<TIEmulator>) TIEmulator84::new},
			{"TI_73", (Supplier<TIEmulator>) TIEmulator73::new}};
	}

	@Parameter
	public String view;
	@Parameter(1)
	public Supplier<TIEmulator> create;
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** An emulator of the view, created as the program does. */
	static TIEmulator start(String view, Supplier<TIEmulator> create) {
		// The view is static and shared by all tests, so it is set on every start, before the
		// emulator is built.
		SkinsConfig.setCurrentView(view);
		SkinsConfig.setCurrentColor("Standard");
		return create.get();
	}

	/** A copy of the pixels, as GetScreen may hand back the same image each time. */
	static byte[] pixels(BufferedImage image) {
		// Works only for byte-backed rasters; any other raster makes the cast throw
		// ClassCastException.
		return ((DataBufferByte) image.getRaster().getDataBuffer()).getData().clone();
	}

	static TIEmulatorKey key(String name) {
		return EmuScriptElementKey.findKey(name);
	}

	@Test
	public void keysChangeTheScreenAndRestoreGivesBackTheSaved() throws Exception {
		TIEmulator emu = start(view, create);
		byte[] before = pixels(emu.GetScreen());
		emu.PressKey(key("ONE"), false);
		byte[] saved = pixels(emu.GetScreen());
		// Pressing ONE must change the screen, or an equal screen after restore would prove
		// nothing.
		assertFalse(Arrays.equals(before, saved));
		File state = tmp.newFile();
		emu.SaveCalculatorState(state);
		emu.HoldKey(key("ON"), 1);
		// Holding ON must move the screen away from the saved one, so the final match can only
		// come from RestoreState.
		assertFalse(Arrays.equals(saved, pixels(emu.GetScreen())));
		emu.RestoreState(state);
		assertArrayEquals(saved, pixels(emu.GetScreen()));
	}
}
