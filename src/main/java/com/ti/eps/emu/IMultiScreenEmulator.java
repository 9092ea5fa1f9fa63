package com.ti.eps.emu;

import java.awt.image.BufferedImage;

/**
 * Non-persistent actions: key sequences run on a copy of the calculator whose screen is kept
 * apart from the one shown.
 */
public interface IMultiScreenEmulator {
	boolean shouldLastKeyTriggerNonPersistentAction();

	/**
	 * The result screen is named either by an int index or by TIEmulatorScreenType.
	 */
	long GetActionHandle(String[] keys, int resultScreenEnum);

	long GetActionHandle(String[] keys, TIEmulatorScreenType resultScreen);

	boolean PrepForNonPersistentActions();

	void DoNonPersistentActions(long[] actions, boolean bTurnCursor);

	void DoNonPersistentAction(long action, boolean bTurnCursor);

	/**
	 * Takes a handle as GetActionHandle returns it.
	 */
	BufferedImage GetNonPersistentActionScreen(long action);

	TIEmulatorScreenType getCurrentScreenType();

	boolean isGraphDirty();
}
