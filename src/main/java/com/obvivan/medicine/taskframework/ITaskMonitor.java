/*
 * Callback pair through which a finished task reports its result or the Throwable that stopped it.
 */
package com.obvivan.medicine.taskframework;

public interface ITaskMonitor {
	public void done(Object result);

	public void taskFailed(Throwable exception);
}
