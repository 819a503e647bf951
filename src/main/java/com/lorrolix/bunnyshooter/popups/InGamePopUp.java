/*
 * Popups extend CameraScene, so they are laid out in camera coordinates, not level coordinates;
 * GamePopUpFactory hands them out by name.
 */
package com.lorrolix.bunnyshooter.popups;

import android.os.Bundle;

import org.anddev.andengine.entity.scene.CameraScene;

/**
 * A popup shown as a child scene of the current GameScene. create builds its content and may get
 * null data.
 */
public abstract class InGamePopUp extends CameraScene {

	public abstract void create(Bundle data);
}
