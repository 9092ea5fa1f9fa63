package com.ti.eps.emu84.app;

/**
 * The running application, as the parts it starts see it.
 */
public interface IApplicationMain {
	/**
	 * ApplicationMainForm ends the process here with status 0.
	 */
	void exitApp();
}
