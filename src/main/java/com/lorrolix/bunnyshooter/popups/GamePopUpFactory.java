/*
 * Hands out popups by name from a lazily made singleton. Names must match exactly, case included;
 * any other name gives null, which callers must check.
 */
package com.lorrolix.bunnyshooter.popups;

/**
 * Gives a new popup on each call, since create attaches fresh sprites every time.
 */
public class GamePopUpFactory {
	private static GamePopUpFactory instance;

	public static GamePopUpFactory getInstance() {
		if (instance == null) {
			instance = new GamePopUpFactory();
		}
		return instance;
	}

	public InGamePopUp create(String name) {
		if (name.equals("Pause"))
			return new PausePopup();
		if (name.equals("LevelCompleted"))
			return new LevelCompletedPopUp();
		if (name.equals("GameOver"))
			return new GameOverPopUp();
		return null;
	}
}
