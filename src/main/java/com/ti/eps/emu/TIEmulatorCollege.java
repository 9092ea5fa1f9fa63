/*
 * Connects the emulator interfaces to a single shared EmulationCore for the College model. Class
 * initialization loads the native library. The first instance then builds the core, passes a code
 * array through a native call, loads it into the core and starts the core's worker thread. Key
 * presses reach the core only for TIEmulatorCollegeKey values, and screens come from the core as
 * 192×80 one-bit images. Saving and restoring state stop the worker thread around temp-file
 * copies. Many other interface methods return fixed values without touching the core.
 */
package com.ti.eps.emu;

import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.UserPropertyManagement;
import com.ti.eps.emu84.app.skins.Version;
import com.ti.eps.fileUtilities.FileCopy;
import com.ti.eps.link.TIStream;
import com.ti.eps.ngiexamcalc.emucore.EmulationCore;
import com.ti.util.Logger;
import com.ti.util.TIFileFilter;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.io.IOException;

public class TIEmulatorCollege implements TIEmulator, IMultiScreenEmulator {

	public long m_pEmu = 0;
	static final int m_width = 192;
	static final int m_height = 80;
	/**
	 * 192 × 80 pixels at one bit each is 15360 bits, or 1920 bytes, the size of one packed screen
	 * buffer.
	 */
	public static final int m_lcdbytes_len = 1920;
	private boolean isLicenseValid = true;
	/**
	 * Static, so every instance shares one core; only the first constructor call creates and loads
	 * it.
	 */
	private static EmulationCore m_emucore = null;
	private BufferedImage m_screen;
	private byte[] m_screenbytes;

	private static final Logger LOG = Logger.getInstance(TIEmulatorCollege.class);

	private native void CommunicatingWithC(int[] objCodeArray);

	public TIEmulatorCollege() {
		CreateEmulator();

		m_screen = new BufferedImage(m_width,m_height, BufferedImage.TYPE_BYTE_BINARY);
		m_screenbytes = new byte[m_lcdbytes_len];
	}

	public EmulationCore getEmuCore() {
		return m_emucore;
	}

	public Dimension getScreenDimension() {
		return new Dimension(m_width, m_height);
	}

	protected static final String[] JNILIBS = {
		"TICollegeEmulator",
	};
	
	static {
		// Runs during class initialization, before any instance exists; a missing library
		// propagates its UnsatisfiedLinkError out of initialization, and later uses of the class
		// then fail with NoClassDefFoundError.
		loadLibraries(JNILIBS);
	}
	
	protected static void loadLibraries(String[] libnames) {
		for(int idx=0; idx<libnames.length; idx++) {
			loadLibrary(libnames[idx]);
		}
	}
	
	/**
	 * Logs a link failure and rethrows the same error, so the caller sees the original cause.
	 */
	protected static void loadLibrary(String libname) {
		try {
			System.out.println("loading JNI 5.1 ");
			System.loadLibrary(libname);
		} catch (UnsatisfiedLinkError err1) {
			System.out.println("loading JNI 5.1 - Unsatisfied 5.1");
			throw err1;
		}
	}

	private void CreateEmulator() {
		// Guarded by the static core, so a later instance reuses the loaded core and skips the
		// native call and the thread start.
		if(m_emucore == null) {
			m_emucore = new EmulationCore();
			// The worker thread is started only when loading reports success; on false the core is
			// kept but its thread is not started here.
			if(LoadCalc()) {
				m_emucore.getWorkerThread().Start();
			}
		}
	}

	/**
	 * Fills an array of 65536 ints with zeros and passes it to the native method. The same array
	 * then goes to the core, and the core's boolean result decides whether CreateEmulator starts
	 * the worker thread.
	 */
	private boolean LoadCalc() {
		int[] obj_code_array = new int[65536];
		for(int i =0; i< 65536; i++)
			obj_code_array[i] = 0;
		CommunicatingWithC(obj_code_array);

		return m_emucore.LoadCalc(obj_code_array);
	}
	
	private int ReleaseKey(int keyCode, boolean bWaitForKeyAccepted) {
		return 0;
	}

	private void WaitForCursorOff() {
	}

	/**
	 * Keys of other emulator types are ignored without error, and bWait is not used.
	 */
	public void PressKey(TIEmulatorKey keyName, boolean bWait) {
		if(keyName instanceof TIEmulatorCollegeKey) {
			m_emucore.PressKey(keyName.getKeyHardwareCode());
		}
	}
	
	/**
	 * Sends the same single press as PressKey; the tick count is not used.
	 */
	public void HoldKey(TIEmulatorKey keyName, int ticksWaitBeforeRelease) {
		if(keyName instanceof TIEmulatorCollegeKey) {
			m_emucore.PressKey(keyName.getKeyHardwareCode());
		}
	}

	public void PushKeyDown(TIEmulatorKey keyName) {
		if(keyName instanceof TIEmulatorCollegeKey) {
			m_emucore.PressKey(keyName.getKeyHardwareCode());
		}
	}
	
	/**
	 * Delegates to the private int overload, which returns 0; non-College keys also yield 0.
	 */
	public int ReleaseKey(TIEmulatorKey keyName, boolean bWaitForKeyAccepted) {
		if(keyName instanceof TIEmulatorCollegeKey) {
			return ReleaseKey(keyName.getKeyHardwareCode(), bWaitForKeyAccepted);
		}
		return 0;
	}

	public void RestoreState(File stateFile) throws IOException {
		// Stopping the worker first keeps the core from running while its state is replaced; the
		// finally block resumes it even if the copy or the load throws.
		m_emucore.getWorkerThread().Stop();
		try {
			// Load from a temporary copy of the state file
			File tempFile = File.createTempFile("TISV","." + TIFileFilter.TISV_STATE, UserPropertyManagement.getTempFolder());
			tempFile.deleteOnExit();
			FileCopy.copy(stateFile, tempFile);
			m_emucore.LoadCalcFromStateFile(tempFile.getAbsolutePath());
		} finally {
			m_emucore.getWorkerThread().Continue();
		}
	}

	public void SaveCalculatorState(File stateFile) throws IOException {
		// The state is written to a temporary file first and only then copied over the target,
		// with the worker thread stopped throughout and continued even when the save fails.
		m_emucore.getWorkerThread().Stop();
		try {
			// RestoreState builds its suffix as a dot plus the TISV_STATE constant, but here the
			// resource value is used as the suffix unchanged, so any leading dot must already be
			// part of that value.
			String extension = ResourceManagement.getFileExtension("EmuStateType.Extension");
			File tempFile = File.createTempFile("TISV", extension, UserPropertyManagement.getTempFolder());
			tempFile.deleteOnExit();
			
			// Resolves to the private String overload below, not back to this method, so there is
			// no recursion.
			SaveCalculatorState(tempFile.getAbsolutePath());
			FileCopy.copy(tempFile, stateFile);
		} finally {
			m_emucore.getWorkerThread().Continue();
		}
	}
	
	private void SaveCalculatorState(String strStateFilepath) {
		m_emucore.SaveCalcState(strStateFilepath);
	}
	
    public void Pause() {

    }
    
    public void Continue() {

	}

    
    public void GoHome()
    {
    	// If the 2nd modifier is already active, MODE alone is pressed; otherwise SECOND is
    	// pressed first. In both cases MODE arrives with the modifier on.
    	if(in2ndMode())
    	{
    		PressKey(TIEmulatorCollegeKey.MODE, false);
    	}
    	else
    	{
    		PressKey(TIEmulatorCollegeKey.SECOND, false);
    		try {
    			// Gives the core time to take the SECOND press before MODE arrives; an interrupt
    			// is ignored and MODE is still pressed.
    			Thread.sleep(150);
    		} catch (InterruptedException exp) { }

    		PressKey(TIEmulatorCollegeKey.MODE, false);
    	}
    }
	
	public boolean IsCalcOn() {
		return true;
	}
	
	public boolean IsCalcRunning() {
		return true;
	}
	
	public boolean in2ndMode() {
		return m_emucore.is2ndMode();
	}

	public BufferedImage GetScreen() {
		// The LCD is reset before each fetch, and m_screen is replaced by the core's image, so the
		// image built in the constructor is dropped on the first call.
		m_emucore.ResetLCD();
		m_screen = m_emucore.GetCalcScreenBeforeRendering();
		return m_screen;
	}

	public BufferedImage GetScreenNoCursor() {
		if(IsCalcRunning()) {
			WaitForCursorOff();
		}
		return GetScreen();
	}
	public boolean getLicenseStatus() {
		return isLicenseValid;
	}
	
	public void SendFile(String inPath) {
		return;
	}
	
	public int GetFileTransferProgress(boolean bSending) {
		return 0;
	}
	
	public void getFile(String varname, String datatype, String path) {
		
		return;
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
	
	public long GetActionHandle(String args[], int resType) {
		return 0;
	}

	private void GetNonPersistentActionScreen(long handle, byte[] buff) {
	}

	public boolean PrepForNonPersistentActions() {
		return false;
	}

	public void DoNonPersistentActions(long[] handles, boolean bReturnLastActionLCDBytes) {
	}

	public void DoNonPersistentAction(long handle, boolean bTurnCursor) {
	}
	
	protected int getCurrentScreenTypeIndex() {
		return 0;
	}
	 
	public boolean isGraphDirty() {
		return false;
	}

	public long GetActionHandle(String[] args, TIEmulatorScreenType returnScreen) {
		return 0;
	}
	
	public TIEmulatorScreenType getCurrentScreenType() {
		// The index is 0 here, so the result is whatever getByEnumIndex maps 0 to.
		int enumIdx = getCurrentScreenTypeIndex();
		return TIEmulatorScreenType.getByEnumIndex(enumIdx);
	}
	
	
	/**
	 * TYPE_BYTE_BINARY packs one bit per pixel with each row padded to whole bytes: 192 / 8 = 24
	 * bytes per row × 80 rows = 1920 bytes, matching m_lcdbytes_len. The image's own backing array
	 * goes to the private overload, so any bytes written there become pixels directly.
	 */
	public BufferedImage GetNonPersistentActionScreen(long handle) {
		BufferedImage screenNonPersistent = new BufferedImage(m_width, m_height, BufferedImage.TYPE_BYTE_BINARY);
		DataBufferByte databuf = (DataBufferByte) screenNonPersistent.getRaster().getDataBuffer();
		GetNonPersistentActionScreen(handle, databuf.getData());
		return screenNonPersistent;
	}

	public void ContinueAfterError() {

	}

	/**
	 * Static and depends only on Version.isCollege(); for any other product it throws
	 * IllegalStateException rather than returning null.
	 */
	public static TIEmulatorKey getONKey() {
		TIEmulatorKey returnKey = null;
		if(Version.isCollege()) {
			returnKey = TIEmulatorCollegeKey.ON;
		} 
		if(null == returnKey) {
			throw new IllegalStateException("Current Core has not defined ON key.");
		}
		return returnKey;
	}
}
