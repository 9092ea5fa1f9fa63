/*
 * Puts the state file rules of the save action through their checks. A save chooser is set up with
 * one state file filter and no accept-all filter. It adds the state extension to a bare name but
 * leaves other names alone, and accepts only names that end in that extension, in any case.
 * Filename shortens long names for messages and limits name length, and TIFileFilter flags
 * characters that cannot be used. The skin JarClassLoader from EmuFactory is reused across calls
 * and resolves resource paths that start with "/".
 */
package com.ti.eps.emu84.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ti.eps.emu84.app.EmuFactory;
import com.ti.eps.emu84.app.skins.SkinsConfig;
import com.ti.eps.fileUtilities.Filename;
import com.ti.util.TIFileFilter;

import java.io.File;

import javax.swing.JFileChooser;

import org.junit.Test;

/**
 * The rules the save action puts a chosen state file through, and the skin jar look-up.
 */
public class StateFileRulesTest {

	private TIFileChooser saveChooser() {
		TIFileChooser fc = new TIFileChooser(null, TIFileChooser.SAVE_DIALOG, false, null);
		// With the accept-all filter off, the state filter is the chooser's only filter and its
		// current one.
		fc.setAcceptAllFileFilterUsed(false);
		fc.setCustomFilter(false, TIFileFilter.TISV_STATE, TIFileFilter.TISV_STATE_DESC, true);
		return fc;
	}

	@Test
	public void chooserAddsTheMissingExtensionAndAcceptsOnlyStateFiles() {
		TIFileChooser fc = saveChooser();
		assertEquals(JFileChooser.SAVE_DIALOG, fc.getDialogType());
		assertEquals(1, fc.getChoosableFileFilters().length);
		assertSame(fc.getChoosableFileFilters()[0], fc.getFileFilter());

		File typed = new File("/tmp/mystate");
		// A name with no extension, such as "mystate", gains ".84state" and keeps its directory.
		File fixed = fc.fixFileExtension(typed, TIFileFilter.TISV_STATE);
		assertEquals("mystate.84state", fixed.getName());
		assertEquals(typed.getParentFile(), fixed.getParentFile());
		assertTrue(fc.acceptFile(fixed));
		// The extension is matched in any case.
		assertTrue(fc.acceptFile(new File("/tmp/UPPER.84STATE")));

		File other = new File("/tmp/notes.txt");
		// A name that already has another extension comes back as the same object and is then
		// rejected.
		assertSame(other, fc.fixFileExtension(other, TIFileFilter.TISV_STATE));
		assertFalse(fc.acceptFile(other));
		// Only the last extension counts, so ".84state.txt" fails.
		assertFalse(fc.acceptFile(new File("/tmp/x.84state.txt")));
	}

	@Test
	public void namesAreTruncatedForMessagesAndCheckedForLengthAndCharacters() {
		assertEquals("short.84state", Filename.truncate("short.84state", 50));
		String longName = "a".repeat(60) + ".84state";
		// The 68-character name keeps its first 50 characters and gains "...". Names of 50
		// characters or fewer come back unchanged.
		assertEquals("a".repeat(50) + "...", Filename.truncate(longName, 50));

		// With the same "/tmp/" parent, 255 characters pass and 256 fail.
		assertTrue(Filename.isValidFilenameLength(new File("/tmp/" + "b".repeat(255))));
		assertFalse(Filename.isValidFilenameLength(new File("/tmp/" + "b".repeat(256))));

		assertFalse(TIFileFilter.containsInvalidChars("my state-1.84state"));
		// Each of these characters, tab included, is flagged, while spaces and hyphens are not.
		for (String bad : new String[] { "a:b", "a*b", "a?b", "a\"b", "a<b", "a>b", "a|b", "a\\b", "a\tb" })
			assertTrue(bad, TIFileFilter.containsInvalidChars(bad));
	}

	@Test
	public void skinJarResourcesAreFoundByTheCodesOwnPaths() {
		SkinsConfig.setCurrentView("TI_84_Plus");
		JarClassLoader loader = EmuFactory.getClassLoader();
		// A second call returns the same loader.
		assertSame(loader, EmuFactory.getClassLoader());
		// A key image that exists in the view's skin is found; a missing one gives null.
		assertNotNull(loader.getResource("/resources/TI_84_Plus/KeyImages/ONE.png"));
		assertEquals(null, loader.getResource("/resources/TI_84_Plus/KeyImages/NOSUCHKEY.png"));
	}
}
