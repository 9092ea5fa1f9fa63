/*
 * Runs each test once per view, with three parameters: view name, emulator constructor and the ON
 * key that the emulator class gives. setUp starts a fresh emulator and presses ONE before each
 * test. The tests compare screens byte for byte: GoHome against the keys it is expected to press,
 * and a failed save or restore against a core that must still react to keys. The last test checks
 * that the class's ON key and the key found by name are one object.
 */
package com.ti.eps.emu;

import static com.ti.eps.emu.EmulatorScreenStateTest.key;
import static com.ti.eps.emu.EmulatorScreenStateTest.pixels;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.function.Supplier;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameter;
import org.junit.runners.Parameterized.Parameters;

/**
 * The home and ON keys of the College and 30XPro emulators.
 */
@RunWith(Parameterized.class)
public class JavaCoreEmulatorsTest {
	@Parameters(name = "{0}")
	public static Object[][] views() {
		return new Object[][] {
			{"TI_College_Plus", (Supplier<TIEmulator>) TIEmulatorCollege::new,
				(Supplier<TIEmulatorKey>) TIEmulatorCollege::getONKey},
			{"TI_30XProMV", (Supplier<TIEmulator>) TIEmulator30XPro::new,
				(Supplier<TIEmulatorKey>) TIEmulator30XPro::getONKey}};
	}

	@Parameter
	public String view;
	@Parameter(1)
	public Supplier<TIEmulator> create;
	@Parameter(2)
	public Supplier<TIEmulatorKey> onKey;
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private TIEmulator emu;

	@Before
	public void setUp() {
		emu = EmulatorScreenStateTest.start(view, create);
		// The College core is shared: a key leaves any 2nd mode an earlier test left.
		emu.PressKey(key("ONE"), false);
	}

	@Test
	public void goHomeSendsSecondThenModeOrModeAloneIn2ndMode() throws Exception {
		File state = tmp.newFile();
		// Outside 2nd mode, the screen GoHome leaves must equal the one after restoring the same
		// state and pressing SECOND then MODE.
		assertArrayEquals(afterGoHome(state), afterKeys(state, "SECOND", "MODE"));
		// Entering 2nd mode before the next save changes what GoHome must match: MODE alone, as
		// 2nd is already on.
		emu.PressKey(key("SECOND"), false);
		assertTrue(emu.in2ndMode());
		assertArrayEquals(afterGoHome(state), afterKeys(state, "MODE"));
		// afterKeys restored the state saved in 2nd mode and pressed MODE, which must leave 2nd
		// mode.
		assertFalse(emu.in2ndMode());
	}

	/** The screen after GoHome, the state before it saved to the file. */
	private byte[] afterGoHome(File state) throws Exception {
		// Saved before GoHome, so afterKeys starts from the state GoHome saw.
		emu.SaveCalculatorState(state);
		emu.GoHome();
		return pixels(emu.GetScreen());
	}

	/** The screen after the keys pressed on the state restored from the file. */
	private byte[] afterKeys(File state, String... names) throws Exception {
		emu.RestoreState(state);
		for (String name : names)
			emu.PressKey(key(name), false);
		return pixels(emu.GetScreen());
	}

	@Test
	public void aFailedSaveOrRestoreLeavesTheCoreTakingKeys() throws Exception {
		// The "missing" folder is never created, so both the save and the restore must throw
		// IOException.
		File inMissingFolder = new File(tmp.getRoot(), "missing/state");
		try {
			emu.SaveCalculatorState(inMissingFolder);
			// Reached only when no IOException was thrown.
			fail();
		} catch (IOException expected) {
		}
		assertTakesKeys();
		try {
			emu.RestoreState(inMissingFolder);
			fail();
		} catch (IOException expected) {
		}
		assertTakesKeys();
	}

	private void assertTakesKeys() {
		byte[] before = pixels(emu.GetScreen());
		emu.PressKey(key("ONE"), false);
		assertFalse(Arrays.equals(before, pixels(emu.GetScreen())));
	}

	@Test
	public void onKeyIsTheViewsOn() {
		// assertSame: the key found by name must be the very object the view's getONKey gives.
		assertSame(key("ON"), onKey.get());
	}
}
