/*
 * Adds to LevelRun a way into any level with the levels before it done, and a player's shots. A
 * shot is built by turning a scene point into screen pixels through the current camera, then
 * dragging from the archer, so shots keep working after the camera moves. The all and one helpers
 * find game objects through the physics bodies' user data.
 */
package com.lorrolix.bunnyshooter;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.camera.Camera;

import com.badlogic.gdx.physics.box2d.Body;
import com.lorrolix.bunnyshooter.gamePersistence.LevelProgressionManager;
import com.lorrolix.bunnyshooter.gamePersistence.StorageManager;

/** LevelRun with a way into any level and a player's shots. */
public abstract class PlayRun extends LevelRun {

	/** Marks the levels before level i of the world done, and the world bought. */
	protected void unlock(int world, int i) {
		for (int w = 0; w <= world; w++)
			for (int l = 0; l < (w < world ? 60 : i); l++)
				LevelProgressionManager.setStarsForLevel(l, w, 1);
		// World indices are 0-based but the flag names are 1-based, so world 2 sets "hasWorld3".
		StorageManager.getInstance().setBoolean("hasWorld" + (world + 1), true);
	}

	/** Opens level i (0-based) of a world from level select, the levels before it done. */
	protected void open(int world, int i) {
		unlock(world, i);
		toLevelSelect();
		// World 0 needs no world tap.
		if (world > 0) {
			tapAt(513, 40 + 75 * world);
			cmd("wait 1");
		}
		tapAt(60 + i % 5 * 79.95f, 90 + i / 5 * 64);
		cmd("wait 3");
	}

	/** Screen pixels of a scene point. */
	protected float[] screen(float x, float y) {
		Camera c = activity.getEngine().getCamera();
		// This takes the offset from the camera centre, scales it by 800 / width and adds half the
		// screen. For example, with centre (266, 160) and width 533.33, scene x 366 maps to 100 *
		// 1.5 + 400 = 550.
		return new float[] { (x - c.getCenterX()) * 800 / c.getWidth() + 400, (y - c.getCenterY()) * 480 / c.getHeight() + 240 };
	}

	/** The pull of a shot at deg degrees above the horizontal, to the right: a drag from the archer. */
	protected String pull(double deg) {
		Archer a = level().getArcher();
		float[] s = screen(a.getX(), a.getY());
		// The end point is 100 px behind the archer and, since scene y grows downward, below it
		// for positive deg. For example, deg 30 ends at (x - 86.6, y + 50); a negative deg pulls
		// upward and shoots downward.
		float[] e = screen(a.getX() - 100 * (float) Math.cos(Math.toRadians(deg)), a.getY() + 100 * (float) Math.sin(Math.toRadians(deg)));
		return "drag " + s[0] + " " + s[1] + " " + e[0] + " " + e[1];
	}

	protected void shoot(double deg) {
		cmd(pull(deg));
	}

	/** Shoots a plain or bomb arrow (1399 px/s, gravity 1256 px/s²) on the low path through a scene point. */
	protected void shootAt(float x, float y) {
		Archer a = level().getArcher();
		// dy is taken as archer y minus target y, so it is the target's height above the archer.
		double v2 = 1399 * 1399, g = 1256, dx = x - a.getX(), dy = a.getY() - y;
		// This is the smaller root of the launch-angle equation. The target must be within reach,
		// or the square root gives NaN, and dx must not be 0.
		shoot(Math.toDegrees(Math.atan((v2 - Math.sqrt(v2 * v2 - g * (g * dx * dx + 2 * dy * v2))) / (g * dx))));
	}

	/** Bodies whose user data is of the kind. */
	@SuppressWarnings("unchecked")
	protected <T> List<T> all(Class<T> kind) {
		List<T> found = new ArrayList<T>();
		for (Body b : (Iterable<Body>) (Iterable<?>) level().getPhysicsWorld().getBodies())
			if (kind.isInstance(b.getUserData()) && !found.contains(b.getUserData()))
				found.add((T) b.getUserData());
		return found;
	}

	protected <T> T one(Class<T> kind) {
		// If no body has user data of the kind, this throws.
		return all(kind).get(0);
	}
}
