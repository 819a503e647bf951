/*
 * Adds to GameRun the shared ways into gameplay: a tap in camera coordinates, the path through
 * level select to a level, typed views of the scene, HUD and popup, and a sprite count by image
 * and tile. The tap helper scales camera coordinates to screen coordinates by 1.5, which is the
 * scale every caller's coordinates are given in.
 */
package com.lorrolix.bunnyshooter;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.TiledSprite;

import com.lorrolix.bunnyshooter.customObjects.BunnyBody;
import com.lorrolix.bunnyshooter.scenes.GameplayScene;

/** GameRun with the ways into a level shared by the tests of levels, popups and the HUD. */
public abstract class LevelRun extends GameRun {

	/** A tap at camera coordinates of an unzoomed camera, a popup or a HUD (screen = camera * 1.5). */
	protected void tapAt(float x, float y) {
		// For example, tapAt(266, 178) sends "tap 399.0 267.0".
		cmd("tap " + x * 1.5f + " " + y * 1.5f);
	}

	protected void toLevelSelect() {
		cmd("wait 6");
		tapAt(266, 178);
		cmd("wait 2");
	}

	/** Taps button i (0..14) of level select's first page; the intro of level 1 is tapped away. */
	protected void startLevel(int i) {
		toLevelSelect();
		// Buttons sit five to a row: for i = 7 this taps column 2 and row 1, at camera (219.9,
		// 154), screen (329.85, 231).
		tapAt(60 + i % 5 * 79.95f, 90 + i / 5 * 64);
		cmd("wait 1");
		if (i == 0)
			cmd("tap 400 240");
		cmd("wait 3");
	}

	protected GameplayScene level() {
		return (GameplayScene) scene();
	}

	protected GameHUD hud() {
		return (GameHUD) activity.getCamera().getHUD();
	}

	protected Scene popup() {
		return scene().getChildScene();
	}

	/** Visible sprites under root (the root itself not counted) showing the image, at the tile unless tile < 0. */
	protected static int count(IEntity root, String image, int tile) {
		int n = 0;
		for (int i = 0; i < root.getChildCount(); i++) {
			IEntity e = root.getChild(i);
			if (!e.isVisible())
				continue;
			String path = e instanceof BaseSprite ? ((BaseSprite) e).getTextureRegion().getAssetPath() : null;
			// The suffix match has no "/" here, so image may include a directory. With tile >= 0
			// every matching sprite must be a TiledSprite, or the cast throws.
			if (path != null && path.endsWith(image) && (tile < 0 || ((TiledSprite) e).getCurrentTileIndex() == tile))
				n++;
			n += count(e, image, tile);
		}
		return n;
	}

	/** Kills every bunny as the game does; the level-completed popup follows 1.5 s later. */
	protected void killBunnies() {
		// A copy is iterated, so changes that die() makes to bunnyList cannot disturb the loop.
		for (BunnyBody b : new ArrayList<BunnyBody>(level().bunnyList))
			b.die();
		cmd("wait 2");
	}
}
