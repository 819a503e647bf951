// Stands in for AndEngine GLES1's RenderSurfaceView: a plain View that draws nothing and hands its touches to the engine.
package org.anddev.andengine.opengl.view;

import org.anddev.andengine.engine.Engine;

import android.content.Context;
import android.view.View;

public class RenderSurfaceView extends View {
	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	/**
	 * Only hooks up touch; AndEngine's GLSurfaceView also installs a renderer that draws the
	 * scene.
	 */
	public void setRenderer(final Engine pEngine) {
		this.setOnTouchListener(pEngine);
	}
}
