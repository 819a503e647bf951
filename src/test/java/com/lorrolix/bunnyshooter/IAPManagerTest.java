/*
 * Checks that store answers delivered through ResponseHandler.purchaseResponse change the stored
 * flags and counters, and what the running game shows. Each purchase is reported as PURCHASED, its
 * effects are asserted on StorageManager and the scene, and then a REFUNDED report must undo them.
 * The tests share one running activity, so a refund is always checked against the state its
 * purchase produced.
 */
package com.lorrolix.bunnyshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;

import com.lorrolix.bunnyshooter.gamePersistence.StorageManager;
import com.lorrolix.bunnyshooter.scenes.GameSceneManager;
import com.lorrolix.inapp.Consts.PurchaseState;
import com.lorrolix.inapp.ResponseHandler;
import com.openfeint.api.R;

/** Purchases and refunds as the store reports them through ResponseHandler. */
public class IAPManagerTest extends GameRun {
	private static StorageManager store() {
		return StorageManager.getInstance();
	}

	private void report(PurchaseState state, String productId) {
		// The 0.1 s wait lets the game run after the response, so the assertions that follow see
		// its effects.
		ResponseHandler.purchaseResponse(state, productId, 1, 0, null);
		cmd("wait 0.1");
	}

	@Test
	public void theFirstStartRestoresTransactionsOnce() {
		// The activity's normal start has already set this flag, so clearing it makes the next
		// init behave like a first start.
		assertTrue(store().getBoolean("hasInitStore"));
		store().setBoolean("hasInitStore", false);
		IAPManager.init(activity);
		// This flag is set by hand so the test can observe the restore's answer clearing it.
		IAPManager.getInstance().hasRequestedProduct = true;
		cmd("wait 0.1");
		assertFalse("the restore's unpaid answer reaches the observer", IAPManager.getInstance().hasRequestedProduct);
		// This second init runs with hasInitStore back to true, so it must make no restore and the
		// hand-set flag must survive.
		IAPManager.init(activity);
		IAPManager.getInstance().hasRequestedProduct = true;
		cmd("wait 0.1");
		assertTrue("no second restore", IAPManager.getInstance().hasRequestedProduct);
	}

	@Test
	public void ringPurchasesAddRingsAndARefundTakesThemBack() {
		cmd("wait 4");
		cmd("tap 294 420");
		cmd("wait 0.2");
		cmd("tap 300 150");
		cmd("wait 0.2");
		report(PurchaseState.PURCHASED, "ring_of_doom");
		// Ring purchases add to the stored count, 5 for ring_of_doom and then 5 + 25 = 30 after
		// ring_of_doom25x.
		assertEquals(5, store().getInt("Skips"));
		assertTrue(shows("Rings: 5"));
		report(PurchaseState.PURCHASED, "ring_of_doom25x");
		assertEquals(30, store().getInt("Skips"));
		report(PurchaseState.PURCHASED, "ring_of_doom_infinity");
		// The infinity product replaces the counted value with -42, shows the unlimited text and
		// also sets BoughtNoAds; its refund clears both, and the count goes to 0 rather than back
		// to 30.
		assertEquals(-42, store().getInt("Skips"));
		assertTrue(shows(activity.getString(R.string.ring_of_doom_remaing_unlimited)));
		assertTrue(store().getBoolean("BoughtNoAds"));
		report(PurchaseState.REFUNDED, "ring_of_doom_infinity");
		assertEquals(0, store().getInt("Skips"));
		assertFalse(store().getBoolean("BoughtNoAds"));
	}

	@Test
	public void bowAndDeluxePurchasesUnlockAndRefundsTakeThemBack() {
		cmd("wait 4");
		report(PurchaseState.PURCHASED, "love_bow");
		assertTrue(store().getBoolean("hasLoveBow"));
		// Buying the bow also makes it the selected bow, index 1.
		assertEquals(1, GameSceneManager.getInstance().getSelectedBow());
		report(PurchaseState.REFUNDED, "love_bow");
		assertFalse(store().getBoolean("hasLoveBow"));

		// The deluxe pack must set all eight flags at once, and its refund must clear every one of
		// them.
		String[] deluxe = { "hasRambow", "hasElvenBow", "hasLoveBow", "hasWorld2", "hasWorld3", "hasWorld4", "DeluxePack", "BoughtNoAds" };
		report(PurchaseState.PURCHASED, "deluxe_pack");
		for (String key : deluxe)
			assertTrue(key, store().getBoolean(key));
		assertEquals(-42, store().getInt("Skips"));
		cmd("tap 294 420");
		cmd("wait 0.2");
		// Three visible "yours.png" sprites are expected on the scene the tap opens.
		assertEquals("no ads, rings and deluxe marked yours", 3, count(scene(), "yours.png"));
		report(PurchaseState.REFUNDED, "deluxe_pack");
		for (String key : deluxe)
			assertFalse(key, store().getBoolean(key));
		assertEquals(0, store().getInt("Skips"));
	}

	@Test
	public void noAdsPurchaseRemovesBannersAndButtonsAndARefundTakesItBack() {
		cmd("wait 4");
		// Before the purchase at least one banner view and one visible noads.png button are
		// present.
		assertTrue(banners() > 0);
		assertEquals(1, count(scene(), "noads.png"));
		report(PurchaseState.PURCHASED, "no_ads");
		assertTrue(store().getBoolean("BoughtNoAds"));
		assertEquals(0, banners());
		assertEquals(0, count(scene(), "noads.png"));
		// After the tap, neither the new scene nor the camera's HUD may bring the banners or the
		// button back.
		cmd("tap 399 267");
		cmd("wait 0.2");
		assertEquals(0, banners());
		assertEquals(0, count(activity.getCamera().getHUD(), "noads.png"));
		report(PurchaseState.REFUNDED, "no_ads");
		assertFalse(store().getBoolean("BoughtNoAds"));
	}

	/** Views over the game's surface: the ad banner and its offline image. */
	private int banners() {
		// The content view's first child must be a ViewGroup; the game's surface is one of its
		// children, which is why one is subtracted.
		return ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildCount() - 1;
	}

	private boolean shows(String text) {
		// Only direct children of the scene are checked, so a Text nested deeper is not found.
		for (int i = 0; i < scene().getChildCount(); i++)
			if (scene().getChild(i) instanceof Text && ((Text) scene().getChild(i)).getText().equals(text))
				return true;
		return false;
	}

	/** Visible sprites showing this image, anywhere under the entity. */
	private static int count(IEntity parent, String image) {
		int n = 0;
		for (int i = 0; i < parent.getChildCount(); i++) {
			IEntity e = parent.getChild(i);
			// A hidden entity is skipped together with its whole subtree, so sprites under it are
			// never counted.
			if (!e.isVisible())
				continue;
			// Matching on "/" + image means "yours.png" does not match an asset such as
			// ".../notyours.png".
			if (e instanceof BaseSprite && ((BaseSprite) e).getTextureRegion().getAssetPath() != null
					&& ((BaseSprite) e).getTextureRegion().getAssetPath().endsWith("/" + image))
				n++;
			n += count(e, image);
		}
		return n;
	}
}
