/*
 * Drives the shop, ring shop and bow shop from the main menu by tapping fixed rows. It checks
 * where each row leads, that every purchase request is answered as service-unavailable and changes
 * no stored state, and that equipping a bow moves the equip mark, stores SelectedBow and puts that
 * bow on the archer.
 */
package com.lorrolix.bunnyshooter.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import com.lorrolix.bunnyshooter.BunnyShooterActivity;
import com.lorrolix.bunnyshooter.GameRun;
import com.lorrolix.bunnyshooter.IAPManager;
import com.lorrolix.bunnyshooter.gamePersistence.StorageManager;
import com.lorrolix.inapp.Consts;
import com.lorrolix.inapp.ResponseHandler;

/** Shop, ring shop and bow shop, from the main menu (screen = camera * 1.5). */
public class ShopScenesTest extends GameRun {
	private static final String SHOP = "tap 294 420", BACK = "tap 30 30";
	/**
	 * The same four row taps serve every shop screen, so one row means a different item on each.
	 */
	private static final String ROW1 = "tap 300 45", ROW2 = "tap 300 150", ROW3 = "tap 300 262", ROW4 = "tap 300 360";

	/**
	 * Each tap is followed by a short wait so that a scene change has finished before the next
	 * check.
	 */
	private void go(String tap) {
		cmd(tap);
		cmd("wait 0.2");
	}

	@Test
	public void rowsGoWhereTheySayAndBackReturns() {
		cmd("wait 4");
		go(SHOP);
		assertTrue(scene() instanceof ShopScene);
		go(ROW2);
		assertTrue(scene() instanceof ShopRingScene);
		go(BACK);
		assertTrue(scene() instanceof ShopScene);
		go("back");
		assertTrue(scene() instanceof MainMenuScene);
		go(SHOP);
		go(ROW3);
		assertTrue(scene() instanceof ShopBowsScene);
		go(BACK);
		assertTrue(scene() instanceof ShopScene);
		go(BACK);
		assertTrue(scene() instanceof MainMenuScene);
	}

	@Test
	public void eachPurchaseRequestIsAnsweredUnpaidAndChangesNothing() {
		cmd("wait 4");
		go(SHOP);
		// From the shop, ROW1 and ROW4 buy at once and ROW2 enters the ring shop, whose rows 2 to
		// 4 buy. After BACK, ROW3 enters the bow shop, whose rows 2 to 4 buy, which gives the
		// eight ids below in order.
		go(ROW1);
		go(ROW4);
		go(ROW2);
		go(ROW2);
		go(ROW3);
		go(ROW4);
		go(BACK);
		go(ROW3);
		go(ROW2);
		go(ROW3);
		go(ROW4);
		List<String> answers = new ArrayList<String>();
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("Billing"))
			if (l.msg.startsWith("purchase of "))
				answers.add(l.msg);
		// Each request must log its product id followed by RESULT_SERVICE_UNAVAILABLE, in tap
		// order.
		String unpaid = ": " + Consts.ResponseCode.RESULT_SERVICE_UNAVAILABLE;
		List<String> expected = new ArrayList<String>();
		for (String id : new String[] { "no_ads", "deluxe_pack", "ring_of_doom", "ring_of_doom25x", "ring_of_doom_infinity", "love_bow", "elven_bow", "rambow" })
			expected.add("purchase of " + id + unpaid);
		assertEquals(expected, answers);
		assertFalse(IAPManager.getInstance().hasRequestedProduct);
		StorageManager s = StorageManager.getInstance();
		for (String key : new String[] { "BoughtNoAds", "DeluxePack", "hasLoveBow", "hasElvenBow", "hasRambow" })
			assertFalse(key, s.getBoolean(key));
		assertEquals(0, s.getInt("Skips"));
		assertEquals(0, s.getInt("SelectedBow"));
		assertEquals(0, GameSceneManager.getInstance().getSelectedBow());
		assertTrue(BunnyShooterActivity.showAds);
		// With nothing bought, the first bow keeps the 0 mark.
		assertEquals("0111", marks());
	}

	@Test
	public void equippingTheDefaultBowMovesTheMarkStoresItAndTheArcherCarriesIt() {
		cmd("wait 4");
		// elven_bow is reported as purchased through the billing response handler before the shop
		// opens, so the bow shop then shows it equipped: mark 0 in the third row and SelectedBow
		// 2.
		ResponseHandler.purchaseResponse(Consts.PurchaseState.PURCHASED, "elven_bow", 1, 0, null);
		go(SHOP);
		go(ROW3);
		assertEquals("1101", marks());
		assertEquals(2, StorageManager.getInstance().getInt("SelectedBow"));
		// ROW1 in the bow shop is the default bow, and tapping it moves the mark back and stores
		// 0.
		go(ROW1);
		assertEquals("0111", marks());
		assertEquals(0, StorageManager.getInstance().getInt("SelectedBow"));
		go(BACK);
		go(BACK);
		// Back at the main menu, this opens level selection and picks level 1, and the third tap
		// passes its intro cutscene, so gameplay starts with the stored bow.
		go("tap 399 267");
		go("tap 90 135");
		go("tap 400 240");
		cmd("wait 2");
		IEntity bow = ((GameplayScene) scene()).getArcher().getChild(0);
		assertTrue(((Sprite) bow).getTextureRegion().getAssetPath().endsWith("BOW1.png"));
	}

	/** The bow shop's equip marks, top to bottom, as tile indexes (0 marks the equipped bow). */
	private String marks() {
		// Children are read in attach order; for example, 0111 means the first bow is equipped and
		// 1101 the third.
		StringBuilder tiles = new StringBuilder();
		for (int i = 0; i < scene().getChildCount(); i++)
			if (scene().getChild(i) instanceof TiledSprite && ((TiledSprite) scene().getChild(i)).getTextureRegion().getAssetPath().endsWith("store_equip.png"))
				tiles.append(((TiledSprite) scene().getChild(i)).getCurrentTileIndex());
		return tiles.toString();
	}
}
