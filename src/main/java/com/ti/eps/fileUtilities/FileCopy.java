package com.ti.eps.fileUtilities;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileCopy {
	/** Copies source over target, replacing what target held. */
	public static void copy(File source, File target) throws IOException {
		// Without REPLACE_EXISTING, an existing target would make the copy throw.
		Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
