/*
 * Builds the game activity before each test with the static menu world and level set back to 0.
 * Each test then drives the game with host commands through GameHost and reads the current scene
 * from the scene manager's singleton.
 */
package com.lorrolix.bunnyshooter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.lorrolix.bunnyshooter.scenes.GameSceneManager;

/** Starts the game as the host does; tests drive it with the host's commands. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameRun {
	protected ActivityController<BunnyShooterActivity> controller;
	protected BunnyShooterActivity activity;

	@Before
	public void startGame() {
		// These fields are static, so a value left by an earlier test would carry into this build
		// unless reset first.
		BunnyShooterActivity.menuWorld = 0;
		BunnyShooterActivity.menuLevel = 0;
		controller = Robolectric.buildActivity(BunnyShooterActivity.class).setup();
		activity = controller.get();
	}

	/** One host command, e.g. "tap 400 300" or "wait 2". */
	protected void cmd(String line) {
		// Tokens are split on any run of whitespace, so "tap  400 300" gives the same three tokens
		// as "tap 400 300".
		GameHost.run(controller, line.split("\\s+"));
	}

	protected GameScene scene() {
		return GameSceneManager.getInstance().getCurrentScene();
	}
}
