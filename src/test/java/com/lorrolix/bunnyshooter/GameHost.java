/*
 * Reads a command script line by line and plays it against a BunnyShooterActivity built by
 * Robolectric. The script comes from the file named by the script property or from standard input.
 * Blank lines and lines starting with # are skipped, and every other line is echoed with "> " and
 * run. A RuntimeException, such as a bad number or a missing argument, is printed as an error and
 * the script continues. Time passes only when a command idles the main looper, and the static run
 * lets other tests drive their own controller with the same commands.
 */
package com.lorrolix.bunnyshooter;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import com.lorrolix.bunnyshooter.scenes.GameSceneManager;

/**
 * The host: runs the game under Robolectric and plays a script of commands (README, "Start").
 * Run with -Dtest=GameHost -Dscript=FILE (the file "-" or no file reads standard input).
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
	private ActivityController<BunnyShooterActivity> controller;
	/**
	 * Taken from System.out when the host is built, and ShadowLog writes to the same stream. Log
	 * lines therefore interleave with the echoed commands.
	 */
	private final PrintStream out = System.out;

	@Test
	public void play() throws Exception {
		String script = System.getProperty("script", "");
		// An empty value, "-", or a value still starting with "${" all read standard input instead
		// of a file.
		BufferedReader in = new BufferedReader(script.isEmpty() || script.equals("-") || script.startsWith("${")
				? new InputStreamReader(System.in) : new FileReader(script));
		ShadowLog.stream = out;
		// setup() takes the activity through creation to the resumed state, so the first command
		// meets a running game.
		controller = Robolectric.buildActivity(BunnyShooterActivity.class).setup();
		for (String line; (line = in.readLine()) != null; ) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			out.println("> " + line);
			try {
				// The line is split on runs of whitespace, and cmd[0] is the command word. A
				// missing argument throws ArrayIndexOutOfBoundsException, which the catch below
				// prints.
				run(line.split("\\s+"));
			} catch (RuntimeException e) {
				out.println("error: " + e);
			}
		}
	}

	static void run(ActivityController<BunnyShooterActivity> c, String... cmd) {
		GameHost host = new GameHost();
		host.controller = c;
		host.run(cmd);
	}

	private void run(String[] cmd) {
		switch (cmd[0]) {
		// Seconds are converted to milliseconds and truncated, so "wait 0.05" idles 50 ms.
		case "wait": idle((long) (Float.parseFloat(cmd[1]) * 1000)); break;
		// A tap is a drag whose two ends coincide, so touch sends only a down and an up.
		case "tap": touch(f(cmd[1]), f(cmd[2]), f(cmd[1]), f(cmd[2])); break;
		case "drag": touch(f(cmd[1]), f(cmd[2]), f(cmd[3]), f(cmd[4])); break;
		// Only "pinch in" brings the fingers together. "pinch" on its own, or followed by any
		// other word, moves them apart.
		case "pinch": pinch(cmd.length < 2 || !cmd[1].equals("in")); break;
		case "back":
			// Back goes to a showing dialog if there is one, otherwise to the activity. Both
			// key-down and key-up are sent because back is acted on when the key is released.
			Dialog d = dialogOnScreen();
			Window.Callback target = d != null ? d : controller.get();
			target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			idle(50);
			break;
		case "pause": controller.pause(); idle(50); break;
		case "resume": controller.resume(); idle(50); break;
		case "dialog": dialog(cmd[1]); break;
		case "dump": dump(); break;
		default: out.println("unknown command: " + cmd[0]);
		}
	}

	private static float f(String s) { return Float.parseFloat(s); }

	/**
	 * idleFor advances the paused main looper's clock by ms and runs every task that falls due in
	 * that span, including delayed posts.
	 */
	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private View surface() {
		return find(controller.get().getWindow().getDecorView(), RenderSurfaceView.class);
	}

	/**
	 * Searches depth-first, parent before children, and the first match wins. A null result makes
	 * send or dump fail with NullPointerException.
	 */
	private static <T> T find(View v, Class<T> kind) {
		if (kind.isInstance(v)) return kind.cast(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), kind);
				if (found != null) return found;
			}
		}
		return null;
	}

	/**
	 * Only the most recently created dialog is checked, and only while it is showing.
	 */
	private static Dialog dialogOnScreen() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/**
	 * Each point becomes one finger whose pointer id equals its index, so the second point is
	 * pointer 1, which the pinch's pointer actions rely on.
	 */
	private void send(int action, float[]... points) {
		long t = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[points.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
		for (int i = 0; i < points.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = points[i][0];
			coords[i].y = points[i][1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		MotionEvent e = MotionEvent.obtain(t, t, action, points.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		surface().dispatchTouchEvent(e);
		e.recycle();
		// Every event advances the clock by 17 ms. A drag is a down, ten moves and an up, so it
		// spans 12 × 17 = 204 ms.
		idle(17);
	}

	private void touch(float x1, float y1, float x2, float y2) {
		send(MotionEvent.ACTION_DOWN, new float[] { x1, y1 });
		if (x1 != x2 || y1 != y2) {
			// Ten evenly spaced moves end exactly on the end point. For drag 700 100 500 100 they
			// run 680, 660, … down to 500, all at y 100.
			for (int i = 1; i <= 10; i++) {
				send(MotionEvent.ACTION_MOVE, new float[] { x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10 });
			}
		}
		send(MotionEvent.ACTION_UP, new float[] { x2, y2 });
	}

	/** Two fingers about the surface centre, moving apart (zoom in) or together (zoom out). */
	private void pinch(boolean apart) {
		View v = surface();
		float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;
		// These are each finger's distances from the centre. Moving apart goes from 40 to 200, so
		// the span widens from 80 to 400 pixels, and moving together reverses that.
		float from = apart ? 40 : 200, to = apart ? 200 : 40;
		send(MotionEvent.ACTION_DOWN, new float[] { cx - from, cy });
		// Pointer index 1 is packed into the action's pointer-index bits, which announces the
		// second finger while the event carries both.
		int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		send(pointerDown, new float[] { cx - from, cy }, new float[] { cx + from, cy });
		for (int i = 1; i <= 10; i++) {
			float d = from + (to - from) * i / 10;
			send(MotionEvent.ACTION_MOVE, new float[] { cx - d, cy }, new float[] { cx + d, cy });
		}
		int pointerUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		// The second finger lifts first, then the final up carries only the first finger.
		send(pointerUp, new float[] { cx - to, cy }, new float[] { cx + to, cy });
		send(MotionEvent.ACTION_UP, new float[] { cx - to, cy });
	}

	private void dialog(String answer) {
		Dialog d = dialogOnScreen();
		if (d == null) {
			out.println("no dialog on screen");
			return;
		}
		for (Button b : buttons(d)) {
			// Labels match regardless of case, so "dialog yes" clicks a button labelled "Yes".
			if (b.getText().toString().equalsIgnoreCase(answer)) {
				b.performClick();
				idle(50);
				return;
			}
		}
		out.println("the dialog has no button " + answer);
	}

	/** The shown buttons of an AlertDialog; other dialogs have none. */
	private static List<Button> buttons(Dialog d) {
		List<Button> list = new ArrayList<>();
		if (d instanceof AlertDialog) {
			for (int which : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL }) {
				Button b = ((AlertDialog) d).getButton(which);
				if (b != null && b.getVisibility() == View.VISIBLE) list.add(b);
			}
		}
		return list;
	}

	/**
	 * Prints the activity state and the scene class reported by GameSceneManager, then the camera,
	 * the engine scene's entity tree and the HUD. After that come each nested child scene, the
	 * visible Android views beside the render surface, and any showing dialog with its buttons and
	 * WebView URL.
	 */
	private void dump() {
		BunnyShooterActivity a = controller.get();
		Scene scene = a.getEngine().getScene();
		Camera cam = a.getEngine().getCamera();
		out.println("activity " + (a.isFinishing() ? "finishing" : "running") + "; scene "
				+ GameSceneManager.getInstance().getCurrentScene().getClass().getSimpleName());
		out.println(String.format(Locale.ROOT, "camera centre %.1f,%.1f size %.1fx%.1f", cam.getCenterX(), cam.getCenterY(),
				cam.getWidth(), cam.getHeight()));
		dump(scene, "");
		if (cam.getHUD() != null) {
			out.println("HUD");
			dump(cam.getHUD(), "");
		}
		for (Scene child = scene.getChildScene(); child != null; child = child.getChildScene()) {
			out.println("child scene " + child.getClass().getSimpleName());
			dump(child, "");
		}
		// The render surface's parent holds the overlay views. The surface itself and any views
		// that are not visible are skipped.
		ViewGroup frame = (ViewGroup) surface().getParent();
		for (int i = 0; i < frame.getChildCount(); i++) {
			View v = frame.getChildAt(i);
			if (v instanceof RenderSurfaceView || v.getVisibility() != View.VISIBLE) continue;
			StringBuilder s = new StringBuilder("view ").append(v.getClass().getSimpleName());
			if (v instanceof ImageView && ((ImageView) v).getDrawable() != null)
				s.append(' ').append(a.getResources().getResourceEntryName(shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId()));
			if (v.getLayoutParams() instanceof FrameLayout.LayoutParams)
				s.append(" gravity ").append(gravity(((FrameLayout.LayoutParams) v.getLayoutParams()).gravity));
			out.println(s);
		}
		Dialog d = dialogOnScreen();
		if (d != null) {
			StringBuilder s = new StringBuilder("dialog ").append(d.getClass().getSimpleName());
			for (Button b : buttons(d)) s.append(" [").append(b.getText()).append(']');
			WebView web = find(d.getWindow().getDecorView(), WebView.class);
			if (web != null) s.append(" url ").append(shadowOf(web).getLastLoadedUrl());
			out.println(s);
		}
	}

	/** A layout gravity as in layout XML, e.g. "bottom|right". */
	private static String gravity(int g) {
		// The vertical part is written first, so CENTER_HORIZONTAL | TOP gives
		// "top|center_horizontal". The bar appears only when both parts are non-zero, and values
		// outside the named ones print as empty text.
		int h = g & Gravity.HORIZONTAL_GRAVITY_MASK, v = g & Gravity.VERTICAL_GRAVITY_MASK;
		return (v == Gravity.TOP ? "top" : v == Gravity.BOTTOM ? "bottom" : v == Gravity.CENTER_VERTICAL ? "center_vertical" : "")
				+ (h != 0 && v != 0 ? "|" : "")
				+ (h == Gravity.LEFT ? "left" : h == Gravity.RIGHT ? "right" : h == Gravity.CENTER_HORIZONTAL ? "center_horizontal" : "");
	}

	private void dump(IEntity parent, String indent) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			IEntity e = parent.getChild(i);
			// An invisible entity is skipped together with its whole subtree.
			if (!e.isVisible()) continue;
			Class<?> k = e.getClass();
			while (k.getSimpleName().isEmpty()) k = k.getSuperclass();
			StringBuilder s = new StringBuilder(indent).append(k.getSimpleName());
			if (e instanceof Sprite && ((Sprite) e).getTextureRegion() != null) s.append(' ').append(((Sprite) e).getTextureRegion().getAssetPath());
			if (e instanceof TiledSprite) s.append(' ').append(((TiledSprite) e).getTextureRegion().getAssetPath());
			// Locale.ROOT keeps a dot as the decimal mark whatever the default locale is.
			s.append(String.format(Locale.ROOT, " at %.1f,%.1f", e.getX(), e.getY()));
			if (e instanceof IShape) s.append(String.format(Locale.ROOT, " size %.1fx%.1f", ((IShape) e).getWidthScaled(), ((IShape) e).getHeightScaled()));
			if (e instanceof TiledSprite) s.append(" tile ").append(((TiledSprite) e).getCurrentTileIndex());
			if (e instanceof Text) s.append(" text \"").append(((Text) e).getText().replace("\n", "\\n")).append('"');
			out.println(s);
			dump(e, indent + "  ");
		}
	}
}
