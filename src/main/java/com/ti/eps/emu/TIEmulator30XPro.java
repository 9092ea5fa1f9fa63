/*
 * Runs a calculator emulation core written in Java behind the shared emulator interface, with one
 * native call made while the core loads. When Version.isMV30XPro() holds, the constructor creates
 * an EmulationCore, stores it in a static map under the current skin view, makes it the static
 * current core, loads it through LoadCalc and starts its worker thread if loading returns true.
 * Every key, screen and state method then reaches the core through getEmuCore(), so all instances
 * share the one current core guarded by synchCore. Saving and restoring state stop the core's
 * worker thread, go through a temp file and continue the thread in a finally block.
 */
package com.ti.eps.emu;

import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.IApplicationMain;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.UserPropertyManagement;
import com.ti.eps.emu84.app.skins.SkinsConfig;
import com.ti.eps.emu84.app.skins.Version;
import com.ti.eps.fileUtilities.FileCopy;
import com.ti.eps.link.TIStream;
import com.ti.eps.ngiexamcalc.emucore.EmulationCore;
import com.ti.util.Logger;
import com.ti.util.TIFileFilter;
import com.ti.util.TIOptionPane;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class TIEmulator30XPro implements TIEmulator, IMultiScreenEmulator {

    public long m_pEmu = 0; //handle to calculator emulator

    static final int m_width = 192;
    static final int m_height = 80;
    /**
     * 192 × 80 pixels at one bit each is 15360 bits, which is 1920 bytes.
     */
    public static final int m_lcdbytes_len = 1920; //number of bytes in the 1-bit lcd image
    private boolean isLicenseValid = true;


    /**
     * Maps a skin view name to its core: CreateEmulator adds the entry for the current view and
     * setEmuCore(String) looks cores up here. The map is static, so a later construction under the
     * same view replaces the earlier core.
     */
    private static HashMap<String, EmulationCore> m_mapCore = new HashMap<String, EmulationCore>();
    private static final Logger LOG = Logger.getInstance(TIEmulator30XPro.class);

    /**
     * The core that getEmuCore returns; it is read and written only inside blocks synchronized on
     * synchCore.
     */
    private static EmulationCore m_emucore = null;
    private static Object synchCore = new Object();

    private BufferedImage m_screen;
    private byte[] m_screenbytes;

    private IApplicationMain m_mainapp;

    private static native int CommunicatingWithC30XPro(int[] obj_code_array);

    /**
     * Public static entry to the native call; LoadCalc treats a negative result as a failed load.
     */
    public static int CommunicationWithC_30XPro(int[] obj_arr) {
        return CommunicatingWithC30XPro(obj_arr);
    }

    /**
     * The core is created and started before the screen buffers exist.
     */
    public TIEmulator30XPro(IApplicationMain mainApp) {
        // m_mainapp is set before CreateEmulator because LoadCalc calls m_mainapp.exitApp() when
        // the native status is negative.
        m_mainapp = mainApp;
        CreateEmulator();
        m_screen = new BufferedImage(m_width, m_height, BufferedImage.TYPE_BYTE_BINARY);
        m_screenbytes = new byte[m_lcdbytes_len];
    }

    public TIEmulator30XPro() {
        // Uses the application singleton as the main app.
        this(ApplicationMainForm.getInstance());
    }

    public Dimension getScreenDimension() {
        return new Dimension(m_width, m_height);
    }

    /**
     * Loads the jni libraries, falling back to the library file in the working directory
     * when it cannot be found on the library path.
     */

    protected static final String JNILIBS[] = {"TI30XProMVEmulator"};

    static {
        // Runs once when the class is first used, before any constructor. A failed load throws
        // its UnsatisfiedLinkError, so the class is not used without its library.
        loadLibraries(JNILIBS);
    }

    protected static void loadLibraries(String libnames[]) {
        for (int idx = 0; idx < libnames.length; idx++) {
            // Libraries load in array order, and an error from one stops the rest from loading.
            loadLibrary(libnames[idx]);
        }
    }

    /**
     * Tries the library path first, then the platform-mapped file name in the working directory.
     * The second failure is thrown.
     */
    protected static void loadLibrary(String libname) {
        try {
            // Try the library path first.
            System.out.println("loading JNI 2.1 ");
            System.loadLibrary(libname);
        } catch (UnsatisfiedLinkError err1) {
            try {
                // Fall back to the library file in the working directory.
                System.out.println("loading JNI 2.1 - Unsatisfied 1.1");
                // mapLibraryName adds the platform's prefix and suffix, so on Windows this looks
                // for TI30XProMVEmulator.dll in the working directory.
                File file = new File(".", System.mapLibraryName(libname));
                System.out.println("loading JNI 2.2.");
                System.load(file.getAbsolutePath());
            } catch (UnsatisfiedLinkError err2) {
                System.out.println("loading JNI 2.2 - Unsatisfied. 1.2");
                // Only the second error reaches the caller; the first is dropped.
                throw err2;
            }
        }
    }

    private void CreateEmulator() {

        // On any other version this call creates and sets no core, so getEmuCore() returns
        // whatever core was set before, or null.
        if (Version.isMV30XPro()) {
            // The core is made current before LoadCalc runs, because LoadCalc reaches it only
            // through getEmuCore().
            setEmuCore(new EmulationCore());
            m_mapCore.put(SkinsConfig.getCurrentView(), getEmuCore());

            try {

                // The worker thread starts only when loading returns true; an exception from
                // loading or starting is printed and swallowed, leaving the core registered but
                // not started.
                if (LoadCalc(SkinsConfig.getCurrentView()))
                    getEmuCore().getWorkerThread().Start();


            } catch (Exception ex) {
                System.out.println("Issue loading ");
            }
        } else {
            System.out.println("Illegal Emulator code for current SV version.");
        }
    }

    /**
     * Builds a 65536-entry int array; for the TI_30XProMV view it also names the display manager
     * and hands the array to the native call. Under this version the array is then passed to the
     * core's LoadCalc, whose result is returned.
     */
    private boolean LoadCalc(String currView) {

        boolean returnVal = false;
        int[] obj_code_array = new int[65536];

        try {

            if (Version.isMV30XPro()) {
                if (SkinsConfig.getCurrentView().equals("TI_30XProMV")) {

                    for (int i = 0; i < 65536; i++) {
                        obj_code_array[i] = 0;
                    }

                    getEmuCore().m_disp_manager.setName("ti36");

                    System.err.println("Testing Comm ");
                    int status = CommunicationWithC_30XPro(obj_code_array);
                    // A negative status shows a localized error, falling back to the given English
                    // text, then asks the main app to exit; if that throws, the process exits with
                    // status 1.
                    if (status < 0) {
                        try {
                            String localizedMsg = ResourceManagement.getResources()
                                    .getString("app.run.error.missingFiles",
                                    "Some files may be corrupt. Please try reinstalling the Application.");
                            TIOptionPane.showMessageDialog(null,
                                    localizedMsg,
                                    ResourceManagement.getResources().getString("AppName", "###"),
                                    TIOptionPane.ERROR_MESSAGE);
                            m_mainapp.exitApp();
                        } catch (Exception ex) {
                            System.err.println("Error in Comm ");
                            System.exit(1);
                        }
                    }

                }

                // Reached for any view under this version, so another view loads the core with the
                // array the native call never received.
                returnVal = getEmuCore().LoadCalc(obj_code_array);
            } else {
                System.out.println("Current view doesn't match Core.");
            }

        } catch (Exception ex) {
            System.out.println("Issue while loading 30XPro calculator. " + ex);
            // Any exception in the steps above yields false, so the caller leaves the worker
            // thread alone.
            returnVal = false;
        }

        return returnVal;

    }


    private int ReleaseKey(int keyCode, boolean bWaitForKeyAccepted) {
        return 0;
    }

    private void WaitForCursorOff() {

    }

    /**
     * Sends the key's hardware code to the current core; an exception, including a null core, is
     * printed, not rethrown.
     */
    public void PressKey(TIEmulatorKey keyName, boolean bWait) {

        try {
            getEmuCore().PressKey(keyName.getKeyHardwareCode());

        } catch (Exception ex) {
            System.out.println("Issue while pressing key :  " + keyName);
        }
    }

    public void HoldKey(TIEmulatorKey keyName, int ticksWaitBeforeRelease) {

        try {
            // Makes the same single core press that PressKey makes.
            getEmuCore().PressKey(keyName.getKeyHardwareCode());


        } catch (Exception ex) {
            System.out.println("Issue while holding key :  " + keyName);
        }
    }

    public void PushKeyDown(TIEmulatorKey keyName) {

        try {
            // Makes the same single core press that PressKey makes.
            getEmuCore().PressKey(keyName.getKeyHardwareCode());

        } catch (Exception ex) {
            System.out.println("Issue while pushing key :  " + keyName);
        }
    }

    public int ReleaseKey(TIEmulatorKey keyName, boolean bWaitForKeyAccepted) {

        int returnVal = 0;
        try {
            // The private overload returns 0, so this returns 0 in every case.
            returnVal = ReleaseKey(keyName.getKeyHardwareCode(), bWaitForKeyAccepted);

        } catch (Exception ex) {
            System.out.println("Issue while releasing key :  " + keyName);
        }

        return returnVal;
    }

    /**
     * The worker thread is stopped while state loads, and continued even if the copy or load
     * throws.
     */
    public void RestoreState(File stateFile) throws IOException {

        getEmuCore().getWorkerThread().Stop();
        try {
            // Work on a temporary copy of the state file.
            File tempFile = File.createTempFile("TISV", "."+TIFileFilter.TISV_STATE, UserPropertyManagement.getTempFolder());
            // deleteOnExit removes the temp copy when the JVM exits, not when this method returns.
            tempFile.deleteOnExit();
            FileCopy.copy(stateFile, tempFile);

            // The core reads only the temp copy, never stateFile itself.
            getEmuCore().LoadCalcFromStateFile(tempFile.getAbsolutePath());
        } finally {
            getEmuCore().getWorkerThread().Continue();
        }

    }

    /**
     * Saves to a temp file first, then copies it to the target. As in RestoreState, the worker
     * thread is continued even when this throws.
     */
    public void SaveCalculatorState(File stateFile) throws IOException {

        getEmuCore().getWorkerThread().Stop();
        try {
            // The suffix here comes from the resource extension, while RestoreState uses
            // TIFileFilter.TISV_STATE.
            File tempFile = File.createTempFile("TISV", ResourceManagement.getFileExtension("EmuStateType.Extension"), UserPropertyManagement.getTempFolder());
            tempFile.deleteOnExit();

            SaveCalculatorState(tempFile.getAbsolutePath());

            // stateFile is written only by this copy, after the core has finished writing the temp
            // file.
            FileCopy.copy(tempFile, stateFile);
        } finally {
            getEmuCore().getWorkerThread().Continue();
        }

    }

    private void SaveCalculatorState(String strStateFilepath) {

        getEmuCore().SaveCalcState(strStateFilepath);

    }

    public void Pause() {

    }

    public void Continue() {

    }

    public void ContinueAfterError() {
        // Resumes the worker thread, the same call that RestoreState and SaveCalculatorState make
        // in their finally blocks.
        getEmuCore().getWorkerThread().Continue();
    }

    public void GoHome() {

        // In 2nd mode one MODE press is enough; otherwise SECOND is pressed, then after a 150 ms
        // pause MODE.
        if (in2ndMode())
            PressKey(TIEmulator30XProKey.MODE, false);

        else {
            PressKey(TIEmulator30XProKey.SECOND, false);
            try {
                // An interrupt during the pause is swallowed and MODE is still pressed.
                Thread.sleep(150);
            } catch (InterruptedException exp) {
            }
            PressKey(TIEmulator30XProKey.MODE, false);
        }

    }

    public boolean IsCalcOn() {
        return true;

    }

    public boolean IsCalcRunning() {
        return true;
    }

    public boolean in2ndMode() {
        return getEmuCore().is2ndMode();


    }

    public BufferedImage GetScreen() {

        // sync the read
        synchronized (TIEmulator30XPro.class) {
            // reset the lcd locked
            getEmuCore().ResetLCD();

            // get the calc's lcd
            this.m_screen = getEmuCore().GetCalcScreenBeforeRendering();

        }
        return this.m_screen;
    }

    public BufferedImage GetScreenNoCursor() {
        // IsCalcRunning returns true and WaitForCursorOff is empty, so this returns GetScreen().
        if (this.IsCalcRunning())
            this.WaitForCursorOff();


        return this.GetScreen();

    }

    public boolean getLicenseStatus() {
        return isLicenseValid;
    }

    public void SendFile(String inPath) {

    }

    public int GetFileTransferProgress(boolean bSending) {
        return 0;
    }

    public void getFile(String varname, String datatype, String path) {

    }

    public boolean doesFileExist(String filePath) {
        return false;
    }

    public String[] getDirectory() {
        return null;
    }

    public void ConnectToStream(TIStream stream) {

    }

    public boolean shouldLastKeyTriggerNonPersistentAction() {
        return false;
    }

    public boolean inAlphaMode() {
        return false;
    }

    public boolean inAlphaLockMode() {
        return false;
    }


    public Object getAns() {
        return null;
    }

    public float getEmulatedClockSpeed() {
        return 0;
    }

    public int getSpeedThrottleInterval() {
        return 0;
    }

    public long GetActionHandle(String[] keys, int resultScreenEnum) {
        return 0;
    }

    private void GetNonPersistentActionScreen(long action, byte[] imagebytes) {

    }

    public boolean PrepForNonPersistentActions() {
        return false;
    }

    public void DoNonPersistentActions(long[] actions, boolean bTurnCursor) {

    }

    public void DoNonPersistentAction(long action, boolean bTurnCursor) {

    }

    protected int getCurrentScreenTypeIndex() {
        return 0;
    }

    public boolean isGraphDirty() {
        return false;
    }

    public long GetActionHandle(String[] keys, TIEmulatorScreenType resultScreen) {
        return 0;
    }


    public TIEmulatorScreenType getCurrentScreenType() {
        // getCurrentScreenTypeIndex returns 0, so this is always getByEnumIndex(0).
        int enumIdx = getCurrentScreenTypeIndex();
        return TIEmulatorScreenType.getByEnumIndex(enumIdx);
    }

    /**
     * Makes a new 192 × 80 one-bit image each call and passes its backing byte array to the
     * private overload, which leaves it unchanged.
     */
    public BufferedImage GetNonPersistentActionScreen(long action) {
        //create a new image of the correct type, and size
        BufferedImage screenNonPersistent = new BufferedImage(m_width, m_height, BufferedImage.TYPE_BYTE_BINARY);

        //get the image buffer data.. need to cast it as a databuffer byte
        DataBufferByte databuf = (DataBufferByte) screenNonPersistent.getRaster().getDataBuffer();

        //get the screen's pixel array data
        this.GetNonPersistentActionScreen(action, databuf.getData());

        return screenNonPersistent;
    }

    /**
     * Returns the shared core, or null before any core is set. Callers dereference it without a
     * null check.
     */
    public static EmulationCore getEmuCore() {
        // The lock makes a core set on another thread visible here.
        synchronized (synchCore) {
            return m_emucore;
        }
    }

    /**
     * Switches to a core already registered for the view; an unknown view throws and leaves the
     * current core as it was.
     */
    public void setEmuCore(String currentView) throws IllegalArgumentException {
        // Sync for multi-threading
        synchronized (synchCore) {
            // Find core
            EmulationCore foundCore = m_mapCore.get(currentView);

            // Check for core
            if (null == foundCore) {
                throw new IllegalArgumentException("There is not core for specified view. ");
            }

            m_emucore = foundCore;
        }
    }

    public void setEmuCore(EmulationCore newCore) throws IllegalArgumentException {
        // Sync for multi-threading
        synchronized (synchCore) {
            // Check for core
            if (null == newCore) {
                // A null core throws and leaves the current core unchanged.
                throw new IllegalArgumentException("There is not core for specified view. ");
            }

            m_emucore = newCore;
        }
    }

    /**
     * Stops the worker thread, then reloads; Continue runs only if loading returns true, so a
     * failed load leaves the thread stopped. A null core or any exception is printed and
     * swallowed.
     */
    public void reLoadCalc() {
        try {
            //Stop the working thread of current calculator core
            getEmuCore().getWorkerThread().Stop();
            if (LoadCalc(SkinsConfig.getCurrentView()))
                getEmuCore().getWorkerThread().Continue();
        } catch (Exception ex) {
            System.out.println("Issue while re-loading calculator. " + ex);
        }
    }

    public static TIEmulatorKey getONKey() {
        TIEmulatorKey returnKey = null;

        // Check version
        if (Version.isMV30XPro()) {
            returnKey = TIEmulator30XProKey.ON;
        } else {
            // Any other version gets the ON key from TIEmulator84Key.
            returnKey = TIEmulator84Key.ON;
        }

        // Both branches assign a constant, so this throws only if that constant is itself null.
        if (null == returnKey) {
            throw new IllegalStateException("Current Core has not defined ON key.");
        }

        return returnKey;
    }
}
