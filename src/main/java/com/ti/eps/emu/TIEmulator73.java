/*
 * Wraps a native emulator from the TIEmulator library behind the shared emulator interface. The
 * constructor's native CreateEmulator runs before the 96 × 64 screen image is made, and finalize
 * calls DestroyEmulator when the object is collected. Public key methods forward the key's
 * toString() name to private native overloads, while most other interface methods are native
 * themselves. Screens are read by letting native code fill the byte array behind a one-bit
 * BufferedImage, and state files go through a temp copy.
 */
package com.ti.eps.emu;

import com.ti.eps.emu84.app.UserPropertyManagement;
import com.ti.eps.fileUtilities.FileCopy;
import com.ti.eps.link.TIStream;
import com.ti.util.Logger;
import com.ti.util.TIFileFilter;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.io.IOException;

public class TIEmulator73 implements TIEmulator, IMultiScreenEmulator {
    public long m_pEmu = 0; //handle to calculator emulator


    static final int m_width = 96;
    static final int m_height = 64;
    /**
     * 96 × 64 pixels at one bit each is 6144 bits, which is 768 bytes.
     */
    public static final int m_lcdbytes_len = 768; //number of bytes in the 1-bit lcd image

    /**
     * Holds the result of the last PushKeyDown call, and stays true until the first one.
     */
    private boolean isLicenseValid = true;

    private BufferedImage m_screen;
    private byte[] m_screenbytes;
    private static final Logger LOG = Logger.getInstance(TIEmulator73.class);

    public TIEmulator73() {
        CreateEmulator();
        m_screen = new BufferedImage(m_width, m_height, BufferedImage.TYPE_BYTE_BINARY);
        m_screenbytes = new byte[m_lcdbytes_len];
    }

    @Override
    public void finalize() {
        DestroyEmulator();
    }

    public Dimension getScreenDimension() {
        return new Dimension(m_width, m_height);
    }

    /**
     * Loads the jni libraries, falling back to the library file in the working directory
     * when it cannot be found on the library path.
     */

    protected static final String JNILIBS[] = {"TIEmulator"};

    static {
        // A load error thrown here fails class initialization, so later uses of the class throw
        // NoClassDefFoundError.
        loadLibraries(JNILIBS);
    }

    protected static void loadLibraries(String libnames[]) {
        for (int idx = 0; idx < libnames.length; idx++) {
            loadLibrary(libnames[idx]);
        }
    }

    protected static void loadLibrary(String libname) {
        try {
            // Try the library path first.
            System.out.println("loading JNI 3.1 ");
            System.loadLibrary(libname);
        } catch (UnsatisfiedLinkError err1) {
            try {
                // Fall back to the library file in the working directory.
                System.out.println("loading JNI 3.1 - Unsatisfied 3.1");
                // mapLibraryName adds the platform's prefix and suffix, so on Windows this looks
                // for TIEmulator.dll in the working directory.
                File file = new File(".", System.mapLibraryName(libname));
                System.out.println("loading JNI 3.2.");
                System.load(file.getAbsolutePath());
            } catch (UnsatisfiedLinkError err2) {
                System.out.println("loading JNI 3.2 - Unsatisfied. 3.2");
                // Only the second error reaches the caller; the first is dropped.
                throw err2;
            }
        }
    }

    // Native Methods

    private native void CreateEmulator();

    private native void DestroyEmulator();

    private native void GetScreenData(byte[] screenBytes);

    private native void PressKey(String keyName, boolean bWait);

    private native void HoldKey(String keyName, int ticksWaitBeforeRelease);

    private native boolean PushKeyDown(String keyName);

    private native int ReleaseKey(String keyName, boolean bWaitForKeyAccepted);

    private native void GetNonPersistentActionScreen(long action, byte[] imageBytes);

    private native void WaitForCursorOff();

    public void PressKey(TIEmulatorKey keyName, boolean bWait) {
        // The native side gets the key's toString() text, so keys are matched by that name.
        this.PressKey(keyName.toString(), bWait);
    }

    public void HoldKey(TIEmulatorKey keyName, int ticksWaitBeforeRelease) {
        this.HoldKey(keyName.toString(), ticksWaitBeforeRelease);
    }

    public void PushKeyDown(TIEmulatorKey keyName) {
        // Each push updates the license status that getLicenseStatus reports.
        isLicenseValid = this.PushKeyDown(keyName.toString());
    }

    public int ReleaseKey(TIEmulatorKey keyName, boolean bWaitForKeyAccepted) {
        return this.ReleaseKey(keyName.toString(), bWaitForKeyAccepted);
    }

    public void RestoreState(File stateFile) throws IOException {
        // Work on a temporary copy of the state file.
        File tempFile = File.createTempFile("TISV", "." + TIFileFilter.TISV_STATE, UserPropertyManagement.getTempFolder());
        tempFile.deleteOnExit();
        // The copy finishes before native code restores from the temp path; the temp file is
        // removed only when the JVM exits.
        FileCopy.copy(stateFile, tempFile);


        this.RestoreState(tempFile.getAbsolutePath());
    }

    public void SaveCalculatorState(File stateFile) throws IOException {
        File tempFile = File.createTempFile("TISV", "." + TIFileFilter.TISV_STATE, UserPropertyManagement.getTempFolder());
        tempFile.deleteOnExit();

        // Native code writes the temp file first, and only then is stateFile overwritten by the
        // copy.
        this.SaveCalculatorState(tempFile.getAbsolutePath());

        FileCopy.copy(tempFile, stateFile);
    }

    private native void RestoreState(String stateFilePath);

    private native void SaveCalculatorState(String strStateFilepath);

    public native void Pause();

    public native void Continue();

    public native void GoHome();

    public native void SendFile(String inPath);

    public native int GetFileTransferProgress(boolean bSending);

    public native void getFile(String varname, String datatype, String path);

    public native boolean doesFileExist(String filePath);

    public native String[] getDirectory();

    public native void ConnectToStream(TIStream stream);

    public native boolean shouldLastKeyTriggerNonPersistentAction();

    public native boolean IsCalcOn();

    public native boolean IsCalcRunning();

    public native boolean in2ndMode();

    public native boolean inAlphaMode();

    public native boolean inAlphaLockMode();

    public native Object getAns();

    public native float getEmulatedClockSpeed();

    public native int getSpeedThrottleInterval();

    public native long GetActionHandle(String keys[], int resultScreenEnum);

    public native boolean PrepForNonPersistentActions();

    public native void DoNonPersistentActions(long[] actions, boolean bTurnCursor);

    public native void DoNonPersistentAction(long action, boolean bTurnCursor);

    protected native int getCurrentScreenTypeIndex();

    public native boolean isGraphDirty();

    public long GetActionHandle(String keys[], TIEmulatorScreenType resultScreen) {
        // Converts the screen type to its enum index for the native overload.
        return this.GetActionHandle(keys, resultScreen.getEnumIndex());
    }


    public TIEmulatorScreenType getCurrentScreenType() {
        int enumIdx = this.getCurrentScreenTypeIndex();
        return TIEmulatorScreenType.getByEnumIndex(enumIdx);
    }

    public BufferedImage GetScreen() {
        //get the image buffer data.. need to cast it as a databuffer byte
        DataBufferByte databuf = (DataBufferByte) m_screen.getRaster().getDataBuffer();

        //get the screen's pixel array data
        this.GetScreenData(databuf.getData());

        // The same m_screen object is returned on every call, so an image returned earlier shows
        // the newest pixels too.
        return m_screen;

    }

    public BufferedImage GetScreenNoCursor() {
        // Waits for the cursor to be off only while the calculator is running.
        if (this.IsCalcRunning())
            this.WaitForCursorOff();


        return this.GetScreen();
    }

    public BufferedImage GetNonPersistentActionScreen(long action) {
        //create a new image of the correct type, and size
        BufferedImage screenNonPersistent = new BufferedImage(m_width, m_height, BufferedImage.TYPE_BYTE_BINARY);

        //get the image buffer data.. need to cast it as a databuffer byte
        DataBufferByte databuf = (DataBufferByte) screenNonPersistent.getRaster().getDataBuffer();

        //get the screen's pixel array data
        this.GetNonPersistentActionScreen(action, databuf.getData());


        return screenNonPersistent;

    }

    public boolean getLicenseStatus() {
        return isLicenseValid;
    }

    public void ContinueAfterError() {

    }

}
