/*
 * Keeps a bounding box around the archer and the scene's tracked shapes, and frames the gameplay
 * camera on it. setScene seeds the box and stores the scene that every other method uses, so it
 * must run first. updateCenter widens the box and centres cameraCenter in it. updateScale turns
 * the box size into a zoom that is also passed to the scene as its minimum, and forceUpdateCamera
 * runs both steps and applies the result. Each frame it drives the parallax background from the
 * camera's x.
 */
package com.lorrolix.bunnyshooter;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.lorrolix.bunnyshooter.scenes.GameSceneManager;
import com.lorrolix.bunnyshooter.scenes.GameplayScene;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.shape.Shape;

public class CameraUpdater implements IUpdateHandler {
	/**
	 * The box only grows after setScene, because updateCenter moves its edges outward and never
	 * back.
	 */
	private float minX, maxX, minY, maxY;
	private float scale;
	private Entity cameraCenter;
	private GameplayScene scene;

	private float zoomTimer = 0;
	/**
	 * Static; each constructor sets it, to 100 for the two levels below on small screens and to 50
	 * otherwise.
	 */
	private static float CAMERA_OFFSET = 50f;

	/**
	 * The scene argument is not stored here; setScene is what sets the field.
	 */
	public CameraUpdater(GameplayScene scene) {

		cameraCenter = new Entity(0, 0);

		WindowManager wm = (WindowManager) GameSceneManager.getInstance()
				.getBaseGame().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		int screenWidth = display.getWidth();

		CAMERA_OFFSET = 50f;
		if (screenWidth <= Defines.resolutionThreshold) {
			if (BunnyShooterActivity.menuWorld == 0) {
				if (BunnyShooterActivity.menuLevel == 32
						|| BunnyShooterActivity.menuLevel == 37) {
					CAMERA_OFFSET = 100f;
				}
			}
		}
	}

	public void setScene(GameplayScene scene, float levelSizeY) {
		scale = 0;

		float x = scene.getArcher().getX();
		float y = scene.getArcher().getY();

		// Example with offset 50, the archer at (100, 200) and levelSizeY 400: x runs from -100 to
		// 300 and y from -50 to 620 once the extra 120 is added, so the centre is (100, 285).
		maxX = x + 1 * (CAMERA_OFFSET * 4);
		minX = x - 1 * (CAMERA_OFFSET * 4);
		maxY = levelSizeY + 100;
		minY = y - 1 * (CAMERA_OFFSET * 5);

		maxY += 120;

		cameraCenter.setPosition((minX + maxX) / 2.0f, (minY + maxY) / 2.0f);

		this.scene = scene;
	}

	public void updateCenter(Shape body) {

		final float x = body.getX();
		final float y = body.getY();

		// Only one side per axis can move on each call. The max side also adds the shape's width
		// or height, and the min side for y reaches five offsets below.
		if (x + CAMERA_OFFSET > maxX)
			maxX = x + body.getWidth() + CAMERA_OFFSET;
		else if (x - CAMERA_OFFSET < minX)
			minX = x - CAMERA_OFFSET;

		if (y + CAMERA_OFFSET > maxY)
			maxY = y + body.getHeight() + CAMERA_OFFSET;
		else if (y - CAMERA_OFFSET * 5 < minY)
			minY = y - CAMERA_OFFSET * 5;

		cameraCenter.setPosition((minX + maxX) / 2, (minY + maxY) / 2);
	}

	public void updateScale() {
		scale = 1.0f;

		if (maxX - minX > 0) {
			// Zoom is the smaller of the width fit and a 320-unit height fit, so the whole box
			// stays in view; if neither axis has a positive size, zoom stays 1.
			scale = BunnyShooterActivity.CAMERA_WIDTH / (maxX - minX);
		}

		if (maxY - minY > 0) {
			float ty = 320.0f / (maxY - minY);
			if (ty < scale) {
				scale = ty;
			}
		}

		this.scene.setMinZoom(scale);
	}

	public void forceUpdateCamera() {
		if (scene.mInterestingBodies != null) {
			for (Shape actualShape : scene.mInterestingBodies) {
				updateCenter(actualShape);
			}

			updateScale();

			scene.getCamera().setCenter(cameraCenter.getX(),
					cameraCenter.getY());
			scene.getCamera().setZoomFactor(scale);
		}
	}

	public Entity getCameraCenter() {
		return cameraCenter;
	}

	private void resetZoom() {
		if (!scene.getArcher().isShooting()) {
			scene.getCamera().setCenter(cameraCenter.getX(),
					cameraCenter.getY());
			scene.getCamera().setZoomFactor(scale);
		}
	}

	public void resetTimer() {
		zoomTimer = 0;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		zoomTimer += pSecondsElapsed;

		// The timer is reset even when resetZoom skips the move because the archer is shooting.
		if (zoomTimer > 5 && scene.getCamera().getCenterX() != cameraCenter.getX()) {
			zoomTimer = 0;
			resetZoom();
		}

		scene.getParallaxBg().setParallaxValue(scene.getCamera().getCenterX() / 20.0f);
	}

	@Override
	public void reset() {
	}
}
