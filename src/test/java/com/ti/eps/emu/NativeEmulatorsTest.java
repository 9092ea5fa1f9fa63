/*
 * Checks behaviour shared by the 84 and 73 emulators: sending a file and reading it back, action
 * handles on other screens, and the licence status. setUp starts a fresh emulator before each test
 * through EmulatorScreenStateTest.start, so the shared view is set first. The action test casts to
 * IMultiScreenEmulator, so both emulator classes must implement it.
 */
package com.ti.eps.emu;

import static com.ti.eps.emu.EmulatorScreenStateTest.key;
import static com.ti.eps.emu.EmulatorScreenStateTest.pixels;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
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
 * Files, other screens and the licence of the 84 and 73 emulators.
 */
@RunWith(Parameterized.class)
public class NativeEmulatorsTest {
	@Parameters(name = "{0}")
	public static Object[][] views() {
		return new Object[][] {
			{"TI_84_Plus", (Supplier<TIEmulator>) TIEmulator84::new},
			{"TI_73", (Supplier<TIEmulator>) TIEmulator73::new}};
	}

	@Parameter
	public String view;
	@Parameter(1)
	public Supplier<TIEmulator> create;
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private TIEmulator emu;

	@Before
	public void setUp() {
		emu = EmulatorScreenStateTest.start(view, create);
	}

	@Test
	public void sentFileIsListedAndComesBackWithItsBytes() throws Exception {
		File sent = tmp.newFile("PROG.var");
		// The bytes include 0 and -1, so a round trip that drops or changes them fails the
		// comparison.
		byte[] bytes = {1, 0, -1, 42};
		Files.write(sent.toPath(), bytes);
		emu.SendFile(sent.getAbsolutePath());
		// The directory must list exactly the sent file, under its own name and not the absolute
		// path given to SendFile.
		assertArrayEquals(new String[] {"PROG.var"}, emu.getDirectory());
		assertTrue(emu.doesFileExist("PROG.var"));
		assertFalse(emu.doesFileExist("OTHER.var"));
		File back = new File(tmp.getRoot(), "back.var");
		// The calculator's copy is written to back.var, which must hold the bytes that were sent.
		emu.getFile("PROG.var", "program", back.getPath());
		assertArrayEquals(bytes, Files.readAllBytes(back.toPath()));
	}

	@Test
	public void actionShowsItsKeysAndSetsItsScreenTypeUntilGoHome() {
		IMultiScreenEmulator multi = (IMultiScreenEmulator) emu;
		// A handle for ONE on the graph screen type and one for ON on the home type; their preview
		// screens must differ.
		long graph = multi.GetActionHandle(new String[] {"ONE"}, TIEmulatorScreenType.GRAPH);
		long home = multi.GetActionHandle(new String[] {"ON"}, TIEmulatorScreenType.HOME);
		assertFalse(Arrays.equals(pixels(multi.GetNonPersistentActionScreen(graph)),
				pixels(multi.GetNonPersistentActionScreen(home))));
		// Taking handles and previewing their screens must leave the current type at HOME.
		assertEquals(TIEmulatorScreenType.HOME, multi.getCurrentScreenType());
		// Running the graph action switches the type to GRAPH, and GoHome brings back HOME.
		multi.DoNonPersistentAction(graph, false);
		assertEquals(TIEmulatorScreenType.GRAPH, multi.getCurrentScreenType());
		emu.GoHome();
		assertEquals(TIEmulatorScreenType.HOME, multi.getCurrentScreenType());
	}

	@Test
	public void licenceFailsAfterPushKeyDown() {
		// The licence holds on a fresh emulator and reads as failed once PushKeyDown is called.
		assertTrue(emu.getLicenseStatus());
		emu.PushKeyDown(key("ON"));
		assertFalse(emu.getLicenseStatus());
	}
}
