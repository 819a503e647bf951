// Stands in for AndEngine GLES1's UpdateHandlerList: updates a snapshot, last to first.
package org.anddev.andengine.engine.handler;

import java.util.ArrayList;

public class UpdateHandlerList extends ArrayList<IUpdateHandler> {
	public void onUpdate(final float pSecondsElapsed) {
		final IUpdateHandler[] handlers = this.toArray(new IUpdateHandler[this.size()]);
		for(int i = handlers.length - 1; i >= 0; i--) {
			handlers[i].onUpdate(pSecondsElapsed);
		}
	}
}
