/*
 * Saves the emulator's calculator state to a file. The no-argument action disables the menu bar
 * and shows a save chooser limited to the state-file filter. It adds the default extension if none
 * was typed, rejects a wrong extension and asks before overwriting, then passes the file to
 * action(File). The String overload skips the chooser and its checks. action(File) records the
 * path in the static lastBrowsedDir, which all instances share, and runs the save on a SwingWorker
 * with a wait cursor, then picks one of three error dialogs if the save threw.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu.TIEmulator;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.ScriptEditorWnd;
import com.ti.eps.emu84.util.PlatformManagement;
import com.ti.eps.emu84.util.TIFileChooser;
import com.ti.eps.fileUtilities.Filename;
import com.ti.util.Logger;
import com.ti.util.TIFileFilter;
import com.ti.util.TIOptionPane;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.wonderly.swing.SwingWorker;

/**
 @design
 Extends ACAction 
 The primary responsibility of this class is to Save the state of the Emulator
 to a File. Given a File name(String) it first creates File 
 with that name and Invokes action(java.io.File file) which does the 
 actual File Saving.
 */
public class SaveEmulatorStateToFileAction extends ACAction {
    private static final long serialVersionUID = 1L;
    protected static final Logger LOG = Logger.getInstance(SaveEmulatorStateToFileAction.class);
    /**
     * Static constant actionid as String
     */
    protected static final String ACTIONID = "SaveEmulatorStateToFile";

    /**
     * Holds the absolute path of the file last passed to action(File), used as the chooser's start
     * location; null lets the chooser pick its default, and resetLastBrowsedDir restores that.
     */
    protected static String lastBrowsedDir;
    /**
     * Kept only for the getter and setter; the save path in this class never reads it.
     */
    protected ScriptEditorWnd editor = null;
    /**
     * Supplies the menu-bar toggle, the emulator pane holding the emulator to save, and the
     * open-file list that successful saves are added to.
     */
    protected ApplicationMainForm main = null;

    public SaveEmulatorStateToFileAction(final JFrame parentFrame,
                                         final ApplicationMainForm main,
                                         final ScriptEditorWnd editor)
    {
        super(ACTIONID, ResourceManagement.getAPP_NAME(), parentFrame);
        this.editor = editor;
        this.main = main;
    }

    /*
     * @see com.ti.eps.actioncomponent.ACAction#action(java.awt.event.ActionEvent)
     */
    @Override
    public void action(final ActionEvent e) {
        // The event itself is ignored; every menu invocation goes through the chooser flow.
        action();
    }

    /**
     * The menu bar stays disabled while the chooser is open, and each exit path re-enables it: bad
     * extension, declined overwrite, cancel, or after the save is started.
     */
    public void action() {

        // called when user selects the menu item. open a chooser to prompt user for file.

        // disable menu bar
        main.setEnableMenuBar(false);

        // The title lookup falls back to the action's name resource, which in turn falls back to a
        // literal placeholder if missing.
        String chooserTitle = getActionResourceString("Chooser.title",
                                                      ResourceManagement.getResources().getString("Action.SaveEmulatorStateToFile.Name",
                                                                                                  "###"));

        //starts in the last saved location, or the default one when lastBrowsedDir is null
        TIFileChooser fc = new TIFileChooser(lastBrowsedDir, TIFileChooser.SAVE_DIALOG,
                               PlatformManagement.isMac(), this.parentFrame);
        // With the accept-all filter turned off, the state-file filter is the only choice offered.
        fc.setAcceptAllFileFilterUsed(false);
        fc.setDialogTitle(chooserTitle);
        fc.setCustomFilter(false, TIFileFilter.TISV_STATE, TIFileFilter.TISV_STATE_DESC,
                           true);

        fc.setAccessory(null);

        // show the dialog.
        if (fc.showDialog(parentFrame) == JFileChooser.APPROVE_OPTION) {
            // This may lack an extension; the next step appends the state extension only when none
            // was typed.
            File file = fc.getSelectedFile();

            // if user did not type an extension, then append our default extension.
            file = fc.fixFileExtension(file, TIFileFilter.TISV_STATE);

            // confirm with the user that the file extension is okay.

            if (!fc.acceptFile(file)) {
                // user typed a bad extension-- stop the save process
                String truncateFileName = Filename.truncate(file.getName(), 50);

                // The name was cut to 50 characters by Filename.truncate before being formatted
                // into the message.
                Object[] msgArgs = { truncateFileName };
                String msg =
                    MessageFormat.format(ResourceManagement.getResources().getString("Error.CantSaveEmuStateAsType",
                                                                                     "###"),
                                         msgArgs);
                TIOptionPane.showConfirmDialog(ApplicationMainForm.m_mainFrame, msg,
                                               this.getAppResources().getString("AppName",
                                                                                "###"),
                                               JOptionPane.DEFAULT_OPTION,
                                               JOptionPane.ERROR_MESSAGE);
                // enable menu bar
                main.setEnableMenuBar(true);

                return;
            } else if (file.exists()) {
                String truncateFileName = Filename.truncate(file.getName(), 50);

                // If selected already exists:
                Object[] msgArgs = { truncateFileName };
                String msg =
                    MessageFormat.format(ResourceManagement.getResources().getString("Error.FileAlreadyExists",
                                                                                     "###"),
                                         msgArgs);
                int n =
                    TIOptionPane.showConfirmDialog(ApplicationMainForm.m_mainFrame, msg,
                                                   this.getAppResources().getString("AppName",
                                                                                    "###"),
                                                   JOptionPane.YES_NO_OPTION);
                // Any answer other than YES, including closing the dialog, aborts without saving.
                if (n != JOptionPane.YES_OPTION) {
                    // enable menu bar
                    main.setEnableMenuBar(true);

                    return;
                }
            }

            // This returns as soon as the worker starts, so the menu bar below is re-enabled while
            // the save may still be running.
            action(file);
        }
        // enable menu bar
        main.setEnableMenuBar(true);
    }
    /**
     * @param filenameStr
     * Creates the File with given Name(String) and calls action(File file)
     * to write the File to file system.
     */
    public void action(final String filenameStr) {

        File file = new File(filenameStr);
        // No extension check or overwrite prompt happens on this path, unlike the chooser flow.
        action(file);
    }
    /**
     * @param file
     * This does the actual saving of the emulator state to the file in file system.
     */
    public void action(final File file) {

        // Recorded before the save runs, so a failed save still moves the next chooser's start
        // location.
        lastBrowsedDir = file.getAbsolutePath();
        final File parentDir = new File(file.getParent());
        // mkdir creates only the last directory level; missing higher ancestors are not created.
        if (!parentDir.exists())
            parentDir.mkdir();

        new SwingWorker() {
            // Runs off the event thread; any failure is caught and stored in m_err rather than
            // propagated, so finished decides what the user sees.
            public Object construct() {

                try {

                    final TIEmulator emu = main.getEmuPane().getEmulator();

                    emu.SaveCalculatorState(file);

                    // Skipped when SaveCalculatorState throws, so only successful saves reach the
                    // open-file list.
                    SaveEmulatorStateToFileAction.this.main.getOpenFileList().addItem(file);
                } catch (IOException e) {
                    SaveEmulatorStateToFileAction.this.main.getEmuPane().getEmulator().ContinueAfterError();
                    // Only the IOException path deletes the file, discarding a possibly partial
                    // write; other exceptions leave whatever was written.
                    file.delete();
                    // Each catch first calls ContinueAfterError on the emulator before recording
                    // the error.
                    m_err = e;
                } catch (Exception e) {
                    SaveEmulatorStateToFileAction.this.main.getEmuPane().getEmulator().ContinueAfterError();
                    m_err = e;
                }
                return null;
            }

            // Written by construct and read by finished, which the worker calls after construct
            // completes.
            protected Exception m_err = null;

            public void setup() {
                super.setup();
                // The wait cursor is set here, before construct runs, and cleared in finished.
                SaveEmulatorStateToFileAction.this.parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }

            public void finished() {
                super.finished();
                // The cursor is restored on success and failure alike.
                SaveEmulatorStateToFileAction.this.parentFrame.setCursor(Cursor.getDefaultCursor());
                if (this.m_err != null) {

                    // Checks are ordered: invalid characters win over length, so a name with a bad
                    // character gets the type error even if it is also too long; a valid length
                    // gives the location error, else the too-long error.
                    if (TIFileFilter.containsInvalidChars(file.getName())) {
                        // Unlike the chooser flow, the full untruncated name is formatted into
                        // this message.
                        final String errorMsg =
                            MessageFormat.format(ResourceManagement.getResources().getString("Error.CantSaveEmuStateAsType",
                                                                                             "###"),
                                                 file.getName());
                        TIOptionPane.showConfirmDialog(ApplicationMainForm.m_mainFrame,
                                                       errorMsg,
                                                       ResourceManagement.getResources().getString("AppName",
                                                                                                   "###"),
                                                       JOptionPane.DEFAULT_OPTION,
                                                       JOptionPane.ERROR_MESSAGE);

                    } else if (Filename.isValidFilenameLength(file)) {
                        TIOptionPane.showConfirmDialog(ApplicationMainForm.m_mainFrame,
                                                       ResourceManagement.getResources().getString("Error.CantSaveToLocation",
                                                                                                   "###"),
                                                       ResourceManagement.getResources().getString("AppName",
                                                                                                   "###"),
                                                       JOptionPane.DEFAULT_OPTION,
                                                       JOptionPane.ERROR_MESSAGE);
                    } else {
                        TIOptionPane.showConfirmDialog(ApplicationMainForm.m_mainFrame,
                                                       ResourceManagement.getResources().getString("Error.FileNameTooLong",
                                                                                                   "###"),
                                                       ResourceManagement.getResources().getString("AppName",
                                                                                                   "###"),
                                                       JOptionPane.DEFAULT_OPTION,
                                                       JOptionPane.ERROR_MESSAGE);
                    }
                    //	enabling File menu bar after exiting from File Save
                    main.setEnableMenuBar(true);

                    // On success nothing further happens here; the menu bar was already re-enabled
                    // by the caller in the chooser flow.
                    return;
                }
            }
        }.start();

    }
    /**
     * @param editor
     * Sets the script editor window.
     */
    public void setScriptEditorWnd(final ScriptEditorWnd editor) {
        this.editor = editor;
    }
    /**
     * @return ScriptEditorWnd Returns the script editor window
     */
    public ScriptEditorWnd getScriptEditorWnd() {
        return this.editor;
    }

    /**
     * Static, so the chooser start location is cleared for every instance at once.
     */
    public static void resetLastBrowsedDir() {
        lastBrowsedDir = null;
    }
}
