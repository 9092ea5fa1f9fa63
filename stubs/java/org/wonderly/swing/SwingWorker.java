/*
 * Stand-in for org.wonderly.swing.SwingWorker, which no registry serves: start() runs setup() on
 * the event thread, construct() on a worker thread, then finished() on the event thread.
 */
package org.wonderly.swing;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public abstract class SwingWorker {

	/** The work, run off the event thread. */
	public abstract Object construct();

	/** Runs on the event thread before construct(). */
	public void setup() {
	}

	/** Runs on the event thread after construct(). */
	public void finished() {
	}

	public void start() {
		try {
			if (SwingUtilities.isEventDispatchThread())
				setup();
			else
				SwingUtilities.invokeAndWait(this::setup);
		} catch (InterruptedException | InvocationTargetException ex) {
			throw new IllegalStateException(ex);
		}
		new Thread(() -> {
			construct();
			SwingUtilities.invokeLater(this::finished);
		}, "SwingWorker").start();
	}
}
