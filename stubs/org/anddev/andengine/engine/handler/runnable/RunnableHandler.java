// Stands in for AndEngine GLES1's RunnableHandler: runs the queued runnables on the next update.
package org.anddev.andengine.engine.handler.runnable;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class RunnableHandler implements IUpdateHandler {
	private final ArrayList<Runnable> mRunnables = new ArrayList<Runnable>();

	public void postRunnable(final Runnable pRunnable) {
		this.mRunnables.add(pRunnable);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		final Runnable[] runnables = this.mRunnables.toArray(new Runnable[this.mRunnables.size()]);
		this.mRunnables.clear();
		for(final Runnable runnable : runnables) {
			runnable.run();
		}
	}

	/**
	 * Empty here, so queued runnables survive; AndEngine's reset clears the queue.
	 */
	@Override
	public void reset() {
	}
}
