/*
 * A logger holds only its name, and getInstance builds a new one on every call, so two loggers of
 * one name share nothing but the static threshold. Every level method goes through log, which
 * compares levels, then prints one line, followed by the stack trace when a throwable is given.
 */
package com.ti.util;

/**
 * Named logger that prints to standard error the messages at or above the default priority
 * (error while no default is set).
 */
public class Logger {

	/**
	 * A message level; a higher level is more severe.
	 */
	public static class Priority {
		/**
		 * The number log compares; a higher number is more severe.
		 */
		final int level;
		final String name;

		Priority(int level, String name) {
			this.level = level;
			this.name = name;
		}
	}

	public static final Priority PRIORITY_TRACE = new Priority(0, "TRACE");
	public static final Priority PRIORITY_DEBUG = new Priority(1, "DEBUG");
	public static final Priority PRIORITY_WARNING = new Priority(2, "WARNING");
	public static final Priority PRIORITY_ERROR = new Priority(3, "ERROR");
	public static final Priority PRIORITY_FATAL = new Priority(4, "FATAL");

	/**
	 * Null means no threshold has been chosen; log then uses error, so trace, debug and warning
	 * print nothing.
	 */
	private static Priority defaultPriority = null;

	private final String name;

	private Logger(String name) {
		this.name = name;
	}

	public static Logger getInstance(Class<?> owner) {
		return new Logger(owner.getName());
	}

	public static Logger getInstance(String name) {
		return new Logger(name);
	}

	public static synchronized Priority getDefaultPriority() {
		return defaultPriority;
	}

	public static synchronized void setDefaultPriority(Priority priority) {
		defaultPriority = priority;
	}

	public void trace(String msg) { log(PRIORITY_TRACE, msg, null); }
	public void trace(String msg, Throwable t) { log(PRIORITY_TRACE, msg, t); }
	public void debug(String msg) { log(PRIORITY_DEBUG, msg, null); }
	public void debug(String msg, Throwable t) { log(PRIORITY_DEBUG, msg, t); }
	public void warning(String msg) { log(PRIORITY_WARNING, msg, null); }
	public void warning(String msg, Throwable t) { log(PRIORITY_WARNING, msg, t); }
	public void error(String msg) { log(PRIORITY_ERROR, msg, null); }
	public void error(String msg, Throwable t) { log(PRIORITY_ERROR, msg, t); }

	private void log(Priority priority, String msg, Throwable t) {
		Priority threshold = getDefaultPriority();
		// Example: with threshold WARNING (2), debug (1) returns here, while error (3) and warning
		// (2) print.
		if (priority.level < (threshold == null ? PRIORITY_ERROR : threshold).level)
			return;
		// The line reads, for example, "ERROR com.ti.util.Foo - msg"; printStackTrace also writes
		// to standard error.
		System.err.println(priority.name + " " + name + " - " + msg);
		if (t != null)
			t.printStackTrace();
	}
}
