package com.ti.eps.emu84.util;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;

/**
 * File chooser of one dialog type, offering a filter for one file extension.
 */
public class TIFileChooser extends JFileChooser {
	private static final long serialVersionUID = 1L;

	private FileFilter customFilter = null;

	public TIFileChooser(String dir, int type, boolean isMac, JFrame parent) {
		super(dir);
		setDialogType(type);
	}

	/**
	 * Offers a filter for files ending in "." + extension (and for folders, to walk them).
	 * @param keepOtherFilters false drops the filters offered so far
	 * @param select true makes it the current filter
	 */
	public void setCustomFilter(boolean keepOtherFilters, final String extension, final String description,
	                            boolean select) {
		customFilter = new FileFilter() {
			public boolean accept(File f) {
				// The extension is compared without case, so "a.84STATE" passes for "84state".
				// Folders pass so the user can walk into them.
				return f.isDirectory() || f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
			}

			public String getDescription() {
				return description;
			}
		};
		// resetChoosableFileFilters drops the filters added so far and keeps only the accept-all
		// filter, when the chooser uses it.
		if (!keepOtherFilters)
			resetChoosableFileFilters();
		addChoosableFileFilter(customFilter);
		if (select)
			setFileFilter(customFilter);
	}

	/** Opens the dialog of this chooser's type. */
	public int showDialog(Component parent) {
		// Any type other than SAVE_DIALOG, custom included, opens the open dialog.
		return getDialogType() == SAVE_DIALOG ? showSaveDialog(parent) : showOpenDialog(parent);
	}

	/** Adds the extension to a file name that has none. */
	public File fixFileExtension(File file, String extension) {
		// Any dot counts, even a leading one, so ".hidden" and "a.b" come back unchanged. "state"
		// with "84state" gives "state.84state".
		if (file.getName().indexOf('.') >= 0)
			return file;
		return new File(file.getPath() + "." + extension);
	}

	/** True when the custom filter accepts the file (any file while there is none). */
	public boolean acceptFile(File file) {
		// This uses the filter set last, not the one the user selected in the dialog.
		return customFilter == null || customFilter.accept(file);
	}
}
