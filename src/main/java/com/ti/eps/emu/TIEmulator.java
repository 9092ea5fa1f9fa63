/*
 * The calculator emulator the application drives: key input, screen images, state files, run
 * control, mode flags and file transfer over a link stream. The main form creates the
 * implementation named in the view's settings by reflection, so each implementation needs a public
 * no-argument constructor.
 */
package com.ti.eps.emu;

import com.ti.eps.link.TIStream;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

/**
 * A calculator emulator: its keys, screen, state files and link.
 */
public interface TIEmulator {
	/**
	 * The calculator pane sizes its screen area from this and draws each image at twice the size.
	 */
	Dimension getScreenDimension();

	/**
	 * The calculator pane passes false for bWait on every key pressed on the face or keyboard.
	 */
	void PressKey(TIEmulatorKey keyName, boolean bWait);

	void HoldKey(TIEmulatorKey keyName, int ticksWaitBeforeRelease);

	void PushKeyDown(TIEmulatorKey keyName);

	int ReleaseKey(TIEmulatorKey keyName, boolean bWaitForKeyAccepted);

	void RestoreState(File stateFile) throws IOException;

	void SaveCalculatorState(File stateFile) throws IOException;

	void Pause();

	void Continue();

	void ContinueAfterError();

	void GoHome();

	boolean IsCalcOn();

	boolean IsCalcRunning();

	boolean in2ndMode();

	boolean inAlphaMode();

	boolean inAlphaLockMode();

	BufferedImage GetScreen();

	BufferedImage GetScreenNoCursor();

	boolean getLicenseStatus();

	void SendFile(String inPath);

	int GetFileTransferProgress(boolean bSending);

	void getFile(String varname, String datatype, String path);

	boolean doesFileExist(String filePath);

	String[] getDirectory();

	void ConnectToStream(TIStream stream);

	Object getAns();

	float getEmulatedClockSpeed();

	int getSpeedThrottleInterval();
}
