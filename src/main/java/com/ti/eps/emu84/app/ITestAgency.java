package com.ti.eps.emu84.app;

import com.ti.eps.emu.TIEmulator84VirtualKey;

/**
 * 
 * This is an interface with the hooks defined for TestAgency
 * 
 */

public interface ITestAgency 
{
	//Enable all keys
	public void enableAllKeys();
	
	/**
	 * Disables given keys
	 * 
	 * @param keys List of keys to disable
	 */
	public void disableKeys(TIEmulator84VirtualKey[] keys);
}
