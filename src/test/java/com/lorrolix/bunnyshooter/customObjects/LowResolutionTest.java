/*
 * Runs gameplay on a 480x320 screen, where screen pixels equal camera units. It checks that a
 * level loads its sprites from gfx/gameplaylow and that a bomb explosion sprite is scaled by 2.
 * The screen override keeps the inherited shot helpers aiming correctly at this size.
 */
package com.lorrolix.bunnyshooter.customObjects;

import static org.junit.Assert.assertEquals;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.robolectric.annotation.Config;

import com.badlogic.gdx.math.Vector2;
import com.lorrolix.bunnyshooter.PlayRun;

/** A 480x320 screen (screen = camera): the low gameplay art at sprite scale 2. */
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class LowResolutionTest extends PlayRun {

	@Override
	protected float[] screen(float x, float y) {
		Camera c = activity.getEngine().getCamera();
		// This is the same mapping as PlayRun, but with the 480 by 320 screen and its centre at
		// 240, 160.
		return new float[] { (x - c.getCenterX()) * 480 / c.getWidth() + 240, (y - c.getCenterY()) * 320 / c.getHeight() + 160 };
	}

	@Test
	public void levelUsesTheLowArtAndTheBombArrowsExplosionIsScaledBy2() {
		unlock(0, 3);
		cmd("wait 6");
		// Taps are raw here because screen equals camera, so no 1.5 scaling applies.
		cmd("tap 240 178");
		cmd("wait 2");
		// On this screen the level buttons are 72 apart, so level index 3 sits at x 276.
		cmd("tap " + (60 + 3 * 72) + " 90");
		cmd("wait 3");
		assertEquals(1, count(level(), "gfx/gameplaylow/obj_anvil.png", -1));
		shoot(-30);
		shoot(-30);
		// Body positions are in metres; the 32 factor converts them to scene pixels.
		Vector2 anvil = one(AnvilBody.class).mBody.getPosition().cpy().scl(32);
		shootAt(anvil.x, anvil.y);
		cmd("wait 0.7");
		AnimatedSprite boom = null;
		for (int i = 0; i < level().getChildCount(); i++) {
			IEntity e = level().getChild(i);
			if (e instanceof AnimatedSprite && "gfx/gameplaylow/bomb_boom.png".equals(((AnimatedSprite) e).getTextureRegion().getAssetPath()))
				boom = (AnimatedSprite) e;
		}
		assertEquals(2, boom.getScaleX(), 0);
	}
}
