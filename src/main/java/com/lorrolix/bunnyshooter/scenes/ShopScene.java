/*
 * Builds and runs the in-game shop screen on AndEngine. onLoadResources must run first. It loads
 * the shop textures and creates the background, the back button, the four item sprites, the title
 * and description strings and three fonts. All of these are kept in fields that onEnter reads to
 * lay out the text and to mark owned items from StorageManager values. Touches are handled by
 * horizontal bands: pressing or dragging dims the item under the finger, and releasing opens the
 * ring or bow shop or starts a purchase through IAPManager on the UI thread.
 */
package com.lorrolix.bunnyshooter.scenes;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;

import com.lorrolix.AnimatedButton;
import com.lorrolix.IButtonResponder;
import com.lorrolix.bunnyshooter.BunnyShooterActivity;
import com.lorrolix.bunnyshooter.Defines;
import com.lorrolix.bunnyshooter.GameScene;
import com.lorrolix.bunnyshooter.IAPManager;
import com.lorrolix.bunnyshooter.ResourceManager;
import com.lorrolix.bunnyshooter.gamePersistence.StorageManager;
import com.openfeint.api.R;

import java.util.Random;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;

/**
 * Shop scene. Lists the purchasable items and sends the player
 * to the ring and bow shops or to the deluxe pack purchase.
 */
public class ShopScene extends GameScene implements IButtonResponder, Scene.IOnSceneTouchListener {

	private AnimatedButton backButton;
	private SpriteBackground mShopSpriteBg;
	BuildableBitmapTextureAtlas mShopTexture;
	/**
	 * Shared region for the yours marker that onEnter draws over each row the player already owns.
	 */
	private TextureRegion m_yoursTR;

	BitmapTextureAtlas mFontTexture;
	private Font mFont;
	private Font mFontBold;
	private Font mFontRed;

	/**
	 * Rebuilt on every onEnter from the strings read in onLoadResources.
	 */
	private Text descriptions;
	private Text titles;

	/**
	 * Resource strings read once in onLoadResources, so onEnter must not run before it.
	 */
	private String noAds_title;
	private String noAds_desc;
	private String finger_ofDoom_title;
	private String finger_ofDoom_desc;
	private String customBows_title;
	private String customBows_desc;
	private String deluxePack_title;
	private String deluxePack_desc;

	/**
	 * Item icons that onSceneTouchEvent dims by alpha. Their top-to-bottom order matches the touch
	 * bands.
	 */
	private Sprite item_noAds;
	private Sprite item_bow;
	private Sprite item_ring;
	private Sprite item_deluxe;
	
	/** Constructor **/	
	public ShopScene()
	{
		super(BunnyShooterActivity.GameScenes.SHOP);

	}

	/** Called before scene starts loading. **/
	@Override
	public void onEnter()
	{
		
		
		// Seeded with the clock, nextInt(4) picks index 0 to 3 of ADSBottomLeft, so the ad
		// placement can change on each visit.
		Random r = new Random(System.currentTimeMillis());
		GameSceneManager.getInstance().getBaseGame().changeAdPosition(Gravity.LEFT, Gravity.BOTTOM, Defines.ADSBottomLeft[r.nextInt(4)]);

		this.setBackground(mShopSpriteBg);

		//Back button.
		this.attachChild( backButton );


		// Titles use two line breaks in a 27 px bold font, and descriptions use three in an 18 px
		// font starting 30 px lower, so each description sits under its title. The order noAds,
		// finger_ofDoom, customBows, deluxePack must match the sprite rows and the touch bands.
		String descString = 
			noAds_desc + "\n\n\n" + finger_ofDoom_desc + "\n\n\n" + customBows_desc + "\n\n\n" + deluxePack_desc;
		
			
		String titleString = 
			noAds_title + "\n\n" + finger_ofDoom_title + "\n\n" + customBows_title + "\n\n" + deluxePack_title;

		descriptions = new Text(BunnyShooterActivity.CAMERA_WIDTH/3, 35f, mFont, descString, HorizontalAlign.LEFT);
		titles = new Text(BunnyShooterActivity.CAMERA_WIDTH/3, 5f, mFontBold, titleString, HorizontalAlign.LEFT);
		// The white copy sits one pixel right of and below the yellow one and is attached first,
		// so it draws behind it as a shadow.
		Text noadsFree = new Text(BunnyShooterActivity.CAMERA_WIDTH*2/3-20, 10f, mFontRed, "Any purchase will\n remove ALL ads!", HorizontalAlign.LEFT);
		Text noadsFreeWhite = new Text(BunnyShooterActivity.CAMERA_WIDTH*2/3-19,11f, mFont, "Any purchase will\n remove ALL ads!", HorizontalAlign.LEFT);

		attachChild(descriptions);
		attachChild(titles);
		attachChild(noadsFreeWhite);
		attachChild(noadsFree);
		
		// Marks owned rows with the yours sprite at their title Y: 5 for no ads, 75 for the ring
		// row and 215 for deluxe. The bow row never gets a mark.
		if (StorageManager.getInstance().getBoolean("BoughtNoAds"))
		{
			Sprite yoursNOADS = new Sprite(BunnyShooterActivity.CAMERA_WIDTH/3, 5f, m_yoursTR);
			this.attachChild(yoursNOADS);
		}

		if (StorageManager.getInstance().getBoolean("DeluxePack"))
		{
			Sprite yoursDeluxePack = new Sprite(BunnyShooterActivity.CAMERA_WIDTH/3, 215f, m_yoursTR);
			this.attachChild(yoursDeluxePack);
		}		
		// A stored Skips value of exactly -42 marks the ring row as owned. onSceneTouchEvent
		// applies the same test to keep the ring shop closed.
		if (StorageManager.getInstance().getInt("Skips")==-42)
		{
			Sprite yoursRingInf = new Sprite(BunnyShooterActivity.CAMERA_WIDTH/3, 75f, m_yoursTR);
			this.attachChild(yoursRingInf);
		}		
		
		// The handler reads the item sprites created in onLoadResources.
		this.setOnSceneTouchListener(this);

	}

	/** Called just after the scene is unloaded. **/
	@Override
	public void onExit()
	{

	}

	/** Called as the scene is created to ask for loading of recources. **/
	@Override
	public void onLoadResources()
	{
		ResourceManager.getInstance().loadShopResources();

		Sprite bgSprite = new Sprite(0, 0, ResourceManager.getInstance().getTextureRegion("S_Background"));
		// Scaling about x = 0 stretches the image to the right from the left edge, and only
		// horizontally. For example, with a camera 800 wide and an image 400 wide the factor is 2
		// and the height is unchanged.
		bgSprite.setScaleCenterX(0);
		bgSprite.setScaleX(BunnyShooterActivity.CAMERA_WIDTH/bgSprite.getWidth());

		mShopSpriteBg = new SpriteBackground(bgSprite);
		
		// The button is given this scene in its constructor and again as responder, so onTouchUp
		// receives its release.
		backButton =  new AnimatedButton(5, 5,
				ResourceManager.getInstance().getTiledTextureRegion("S_ButtonBack"), this);
		backButton.setResponder(this);

		m_yoursTR = ResourceManager.getInstance().getTextureRegion("S_Yours");
		// Icons start near one seventh of the camera width, the left edge of the touch area, with
		// small X offsets per image and rising Y per row.
		item_noAds = new Sprite(BunnyShooterActivity.CAMERA_WIDTH/7, 10, ResourceManager.getInstance().getTextureRegion("S_NoAds"));
		item_ring = new Sprite(BunnyShooterActivity.CAMERA_WIDTH/7+10, 70, ResourceManager.getInstance().getTextureRegion("S_Ring")); 
		item_bow = new Sprite(BunnyShooterActivity.CAMERA_WIDTH/7, 140, ResourceManager.getInstance().getTextureRegion("S_Bow"));
		item_deluxe = new Sprite(BunnyShooterActivity.CAMERA_WIDTH/7 -20, 210, ResourceManager.getInstance().getTextureRegion("S_Deluxe"));
		this.attachChild(item_noAds);
		this.attachChild(item_ring);
		this.attachChild(item_bow);
		this.attachChild(item_deluxe);


		noAds_title = GameSceneManager.getInstance().getBaseGame().getString(R.string.no_ads_title);
		noAds_desc = GameSceneManager.getInstance().getBaseGame().getString(R.string.no_ads_desc);
		finger_ofDoom_title = GameSceneManager.getInstance().getBaseGame().getString(R.string.finger_doom_title);
		finger_ofDoom_desc = GameSceneManager.getInstance().getBaseGame().getString(R.string.finger_doom_desc);
		customBows_title = GameSceneManager.getInstance().getBaseGame().getString(R.string.custom_bow_title);
		customBows_desc = GameSceneManager.getInstance().getBaseGame().getString(R.string.custom_bow_desc);
		deluxePack_title = GameSceneManager.getInstance().getBaseGame().getString(R.string.deluxe_pack_title);
		deluxePack_desc = GameSceneManager.getInstance().getBaseGame().getString(R.string.deluxe_pack_desc);
		
		// Three 256x256 atlases, one per font, are loaded together through the texture and font
		// managers before the Text objects in onEnter use them.
		BitmapTextureAtlas mFontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlas mFontBoldTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlas mFontBoldRTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFont = new Font(mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 18, true, Color.WHITE);
		this.mFontBold = new Font(mFontBoldTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 27, true, Color.WHITE);
		this.mFontRed = new Font(mFontBoldRTexture, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 18, true, Color.YELLOW);

		GameSceneManager.getInstance().getBaseGame().getEngine().getTextureManager().loadTextures(mFontTexture, mFontBoldTexture, mFontBoldRTexture);
		GameSceneManager.getInstance().getBaseGame().getEngine().getFontManager().loadFonts(this.mFont, this.mFontBold, this.mFontRed);
	}

	/** Called after scene is fully loaded **/
	@Override
	public void onReset()	
	{

	}

	@Override
	public void next() {
	}

	/**
	 * Only the back button has this scene as responder, so any release returns to the main menu.
	 */
	@Override
	public boolean onTouchUp(AnimatedButton buttonPressed) {
		GameSceneManager.getInstance().changeScene(BunnyShooterActivity.GameScenes.MAINMENU);
		return false;
	}

	@Override
	public boolean onTouchDown(AnimatedButton buttonPressed) {
		return false;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) 
	{
		// Press and drag only set the highlight; the actions happen on release below. The bands
		// are Y under 60 for no ads, 60 to 150 for the ring, 150 to 200 for the bow and over 200
		// for deluxe. A Y of exactly 60, 150 or 200 matches no band and leaves the alphas as they
		// were.
		if (pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove())
		{
			// For a width of 700, highlighting happens for x between 100 and 600, where a release is
			// accepted too.
			if (pSceneTouchEvent.getX() < BunnyShooterActivity.CAMERA_WIDTH/7 || pSceneTouchEvent.getX() > BunnyShooterActivity.CAMERA_WIDTH*6/7 )
			{
				item_noAds.setAlpha(1.0f);
				item_ring.setAlpha(1.0f);
				item_bow.setAlpha(1.0f);
				item_deluxe.setAlpha(1.0f);
				return false;
			}
			if (pSceneTouchEvent.getY() < 60)
			{
				item_noAds.setAlpha(0.5f);
				item_ring.setAlpha(1.0f);
				item_bow.setAlpha(1.0f);
				item_deluxe.setAlpha(1.0f);
			}
			if (pSceneTouchEvent.getY() > 60 && pSceneTouchEvent.getY() < 150)
			{
				item_ring.setAlpha(0.5f);
				item_noAds.setAlpha(1.0f);
				item_bow.setAlpha(1.0f);
				item_deluxe.setAlpha(1.0f);
			}
			if (pSceneTouchEvent.getY() > 150 && pSceneTouchEvent.getY() < 200)
			{
				item_bow.setAlpha(0.5f);
				item_noAds.setAlpha(1.0f);
				item_ring.setAlpha(1.0f);
				item_deluxe.setAlpha(1.0f);
			}
			if (pSceneTouchEvent.getY() > 200)
			{
				item_deluxe.setAlpha(0.5f);
				item_noAds.setAlpha(1.0f);
				item_ring.setAlpha(1.0f);
				item_bow.setAlpha(1.0f);
			}
		}
		
		
		// A release first restores every alpha, so no item stays dimmed even when the finger ends
		// outside the item box. For example, a release at Y 170 inside the box opens the bow shop.
		if (pSceneTouchEvent.isActionUp())
		{
			item_noAds.setAlpha(1.0f);
			item_ring.setAlpha(1.0f);
			item_bow.setAlpha(1.0f);
			item_deluxe.setAlpha(1.0f);
			
			//Cancel touch up if not inside the item box.
			if (pSceneTouchEvent.getX() < BunnyShooterActivity.CAMERA_WIDTH/7 || pSceneTouchEvent.getX() > BunnyShooterActivity.CAMERA_WIDTH*6/7 )
			{
				return false;
			}
		
			// Owned items do nothing on release. No ads and deluxe skip the purchase once their
			// flags are set, and the ring row stays closed while Skips is -42.
			if (pSceneTouchEvent.getY() < 60 && !StorageManager.getInstance().getBoolean("BoughtNoAds"))
			{
				requestProduct(IAPManager.IAProducts.noAds);
			}
			if (pSceneTouchEvent.getY() > 60 && pSceneTouchEvent.getY() < 150 && StorageManager.getInstance().getInt("Skips")!=-42)
			{
				GameSceneManager.getInstance().changeScene(BunnyShooterActivity.GameScenes.SHOP_RING);
			}
			if (pSceneTouchEvent.getY() > 150 && pSceneTouchEvent.getY() < 200)
			{
				GameSceneManager.getInstance().changeScene(BunnyShooterActivity.GameScenes.SHOP_BOW);
			}
			if (pSceneTouchEvent.getY() > 200 && !StorageManager.getInstance().getBoolean("DeluxePack"))
			{
				//purchase Deluxe pack
				requestProduct(IAPManager.IAProducts.deluxePack);
			}
		}
		
		// Always false, so the touch is reported as not consumed.
		return false;
	}
	
	/**
	 * While IAPManager's hasRequestedProduct is true, further calls do nothing. The flag is set
	 * here on the calling thread before the request is posted, and requestPurchase then runs on
	 * the Android UI thread through runOnUiThread.
	 */
	private void requestProduct(IAPManager.IAProducts product)
	{
		if (!IAPManager.getInstance().hasRequestedProduct)
		{
			IAPManager.getInstance().hasRequestedProduct = true;
			
			GameSceneManager.getInstance().getBaseGame().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					IAPManager.getInstance().requestPurchase(product);
				}
			});
		}
	}
}
