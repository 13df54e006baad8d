/*
 * Implements both ITaskMonitor callbacks as empty methods, so results and failures are ignored
 * unless a subclass overrides them.
 */
package com.obvivan.medicine.taskframework;

public class DefaultTaskMonitor implements ITaskMonitor {

	@Override
	public void done(Object result) {

	}

	@Override
	public void taskFailed(Throwable exception) {

	}

}
