/*
 * Shows four bows, each with a title and description, and lets the player tap a row to equip that
 * bow or start an in-app purchase for a bow not yet owned. onLoadResources builds the sprites,
 * reads the strings and loads two fonts, so it must run before onEnter, which uses them to build
 * Text objects. onEnter sets the ad position and background, attaches the back button and texts,
 * then calls equipBow with the selection held in GameSceneManager so the markers and light match
 * the saved state. Touches map screen Y bands to a bow index: down and move dim the touched row,
 * and release calls equipBow, which updates the shared selection and stores it under
 * "SelectedBow".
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
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.HorizontalAlign;

public class ShopBowsScene extends GameScene implements IButtonResponder, Scene.IOnSceneTouchListener {

	private SpriteBackground mShopSpriteBg;
	
	private AnimatedButton backButton;
	
	private Sprite item_bow_reg;
	private Sprite item_bow_love;
	private Sprite item_bow_elven;
	private Sprite item_bow_rambow;
	/**
	 * Row index from the last release that landed in a band; it starts at 0 and is not reset, so a
	 * release outside every band re-equips the previous choice.
	 */
	private int selectedBow;

	/**
	 * Highlight behind the equipped row; equipBow moves it to that row's Y.
	 */
	private Sprite m_lightSprite;

	/**
	 * Marker per row: tile 0 is set on the equipped row and tile 1 on every other row.
	 */
	private AnimatedSprite equip_reg;
	private AnimatedSprite equip_love;
	private AnimatedSprite equip_elven;
	private AnimatedSprite equip_rambow;
	
	BuildableBitmapTextureAtlas mShopTexture;
	BitmapTextureAtlas mFontTexture;
	private Font mFont;
	private Font mFontBold;

	private String regbow_title;
	private String regbow_desc;
	private String lovebow_title;
	private String lovebow_desc;
	private String elvenbow_title;
	private String elvenbow_desc;
	private String rambow_title;
	private String rambow_desc;
	
	public ShopBowsScene() {
		super(BunnyShooterActivity.GameScenes.SHOP_BOW);
	}

	@Override
	public void onLoadResources() {
		ResourceManager.getInstance().loadShopBowResources();
		
		TiledTextureRegion mEquipTR = ResourceManager.getInstance().getTiledTextureRegion("SB_Equip");
		
		Sprite bg = new Sprite(0, 0, ResourceManager.getInstance().getTextureRegion("S_Background"));
		bg.setScaleCenterX(0);
		// A scale center X of 0 makes the stretch grow rightward from the left edge, so the
		// background keeps its left edge at 0 while scaling to camera width (e.g. camera 480 and
		// image 400 give a scale of 1.2).
		bg.setScaleX(BunnyShooterActivity.CAMERA_WIDTH/bg.getWidth());
		this.mShopSpriteBg = new SpriteBackground(bg);

		backButton = new AnimatedButton(5, 5, ResourceManager.getInstance().getTiledTextureRegion("S_ButtonBack"), this);
		backButton.setResponder(this);
		
		// This position is the same one equipBow uses for row 0, and the 0,0 scale center keeps
		// the top-left corner fixed when scaling to 0.6.
		m_lightSprite = new Sprite(BunnyShooterActivity.CAMERA_WIDTH/10+25,0,ResourceManager.getInstance().getTextureRegion("SB_Light"));
		m_lightSprite.setScaleCenter(0, 0);
		m_lightSprite.setScale(0.6f);
		m_lightSprite.setAlpha(0.7f);
		this.attachChild(m_lightSprite);
		
		
		// Row Y values 10, 70, 140 and 210 roughly follow the touch bands used in
		// onSceneTouchEvent.
		item_bow_reg = new Sprite(BunnyShooterActivity.CAMERA_WIDTH/10+10, 10, ResourceManager.getInstance().getTextureRegion("SB_BowDefault"));
		item_bow_love = new Sprite(BunnyShooterActivity.CAMERA_WIDTH/10+10, 70, ResourceManager.getInstance().getTextureRegion("SB_BowLove"));
		item_bow_elven = new Sprite(BunnyShooterActivity.CAMERA_WIDTH/10+10, 140, ResourceManager.getInstance().getTextureRegion("SB_BowElven"));
		item_bow_rambow = new Sprite(BunnyShooterActivity.CAMERA_WIDTH/10+5, 210, ResourceManager.getInstance().getTextureRegion("SB_BowRambow"));
		

		attachChild(item_bow_reg);
		attachChild(item_bow_love);
		attachChild(item_bow_elven);
		attachChild(item_bow_rambow);
		
		
		
		equip_reg = new AnimatedSprite(BunnyShooterActivity.CAMERA_WIDTH-10-mEquipTR.getTileWidth(), 10, mEquipTR);
		// Each marker after the first gets its own deep copy of the tiled region, because
		// setCurrentTileIndex on an AnimatedSprite changes its region's tile; a shared region
		// would give all four markers the same tile.
		equip_love = new AnimatedSprite(BunnyShooterActivity.CAMERA_WIDTH-10-mEquipTR.getTileWidth(), 75, mEquipTR.deepCopy());
		equip_elven = new AnimatedSprite(BunnyShooterActivity.CAMERA_WIDTH-10-mEquipTR.getTileWidth(), 145, mEquipTR.deepCopy());
		equip_rambow = new AnimatedSprite(BunnyShooterActivity.CAMERA_WIDTH-10-mEquipTR.getTileWidth(), 215, mEquipTR.deepCopy());
		
		// Starting state marks the regular bow; onEnter replaces it with the stored selection
		// through equipBow.
		equip_reg.setCurrentTileIndex(0);
		equip_love.setCurrentTileIndex(1);
		equip_elven.setCurrentTileIndex(1);
		equip_rambow.setCurrentTileIndex(1);
		
		
		
		attachChild(equip_reg);
		attachChild(equip_love);
		attachChild(equip_elven);
		attachChild(equip_rambow);
		
        // Localized strings are read once here and reused each time onEnter builds the Text
        // objects.
        regbow_title = GameSceneManager.getInstance().getBaseGame().getString(R.string.regular_bow_title);
        regbow_desc = GameSceneManager.getInstance().getBaseGame().getString(R.string.regular_bow_desc);
        lovebow_title = GameSceneManager.getInstance().getBaseGame().getString(R.string.love_bow_title);
        lovebow_desc = GameSceneManager.getInstance().getBaseGame().getString(R.string.love_bow_desc);
        elvenbow_title = GameSceneManager.getInstance().getBaseGame().getString(R.string.elven_bow_title);
        elvenbow_desc = GameSceneManager.getInstance().getBaseGame().getString(R.string.elven_bow_desc);
        rambow_title = GameSceneManager.getInstance().getBaseGame().getString(R.string.rambow_title);
        rambow_desc = GameSceneManager.getInstance().getBaseGame().getString(R.string.rambow_desc);
        
		// The fonts can only be rendered after their atlases are loaded by the texture manager and
		// the fonts are registered with the font manager, which happens below.
		BitmapTextureAtlas mFontTexture = new BitmapTextureAtlas(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlas mFontBoldTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
        mFont = new Font(mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 14, true, Color.WHITE);
        mFontBold = new Font(mFontBoldTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 21, true, Color.WHITE);
        

        
		GameSceneManager.getInstance().getBaseGame().getEngine().getTextureManager().loadTextures(mFontTexture, mFontBoldTexture);
		
		GameSceneManager.getInstance().getBaseGame().getEngine().getFontManager().loadFonts(mFont, mFontBold);

	}

	@Override
	public void onEnter() {
		// nextInt(4) yields 0 to 3, so Defines.ADSBottomLeft must have at least four entries.
		Random random =new Random(System.currentTimeMillis());
		
		
		GameSceneManager.getInstance().getBaseGame().changeAdPosition(Gravity.LEFT, Gravity.BOTTOM, Defines.ADSBottomLeft[random.nextInt(4)]);
		
		setBackground(mShopSpriteBg);

		attachChild(backButton);
		
		// New Text objects are created and attached on each entry; descriptions sit about 20 to 25
		// pixels below their bold titles.
		Text textRegBow = new Text(BunnyShooterActivity.CAMERA_WIDTH/3, 30, mFont, regbow_desc, HorizontalAlign.LEFT);
		Text textLoveBow = new Text(BunnyShooterActivity.CAMERA_WIDTH/3, 90, mFont, lovebow_desc, HorizontalAlign.LEFT);
		Text textElvenBow = new Text(BunnyShooterActivity.CAMERA_WIDTH/3, 160, mFont, elvenbow_desc, HorizontalAlign.LEFT);
		Text textRambow = new Text(BunnyShooterActivity.CAMERA_WIDTH/3, 230, mFont, rambow_desc, HorizontalAlign.LEFT);
		
		
		this.attachChild(textRegBow);
		this.attachChild(textLoveBow);
		this.attachChild(textElvenBow);
		this.attachChild(textRambow);
		
		
		Text title_RegBow = new Text(BunnyShooterActivity.CAMERA_WIDTH/3, 5, mFontBold, regbow_title, HorizontalAlign.LEFT);
		Text title_LoveBow = new Text(BunnyShooterActivity.CAMERA_WIDTH/3, 70, mFontBold, lovebow_title, HorizontalAlign.LEFT);
		Text title_ElvenBow = new Text(BunnyShooterActivity.CAMERA_WIDTH/3, 140, mFontBold, elvenbow_title, HorizontalAlign.LEFT);
		Text title_Rambow = new Text(BunnyShooterActivity.CAMERA_WIDTH/3, 210, mFontBold, rambow_title, HorizontalAlign.LEFT);
		
		
		
		this.attachChild(title_RegBow);
		this.attachChild(title_LoveBow);
		this.attachChild(title_ElvenBow);
		this.attachChild(title_Rambow);
		
		// A stored index for a bow whose ownership flag is false takes the purchase branch of
		// equipBow, not the equip branch.
		equipBow(GameSceneManager.getInstance().getSelectedBow());
		
		// The touch listener is registered only after the rows and markers are in place.
		setOnSceneTouchListener(this);
	}

	@Override
	public void onExit() {

	}

	@Override
	public void onReset() {

	}

	@Override
	public void next() {

	}

	@Override
	public boolean onTouchDown(AnimatedButton buttonPressed) {
		return false;
	}

	@Override
	public boolean onTouchUp(AnimatedButton buttonPressed) {
		// Only the back button is handled; it returns to the main shop scene.
		if (buttonPressed.equals(backButton)) {
			GameSceneManager.getInstance().changeScene(BunnyShooterActivity.GameScenes.SHOP);
		}
		return true;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove()) {
			// Touches in the left strip under CAMERA_WIDTH/7 (where the back button sits) clear
			// any dimming and are not treated as a row touch.
			if (pSceneTouchEvent.getX()<BunnyShooterActivity.CAMERA_WIDTH/7)
			{
			item_bow_reg.setAlpha(1.0f);
			item_bow_love.setAlpha(1.0f);
			item_bow_elven.setAlpha(1.0f);
			item_bow_rambow.setAlpha(1.0f);
				return false;
			}
			// Down/move bands: Y<60 is row 0, 60–150 row 1, 150–200 row 2, above 200 row 3. A Y of
			// exactly 60, 150 or 200 matches no band and leaves the earlier alphas as they were;
			// e.g. Y=100 dims only the love bow.
			if (pSceneTouchEvent.getY()<60)
			{
				item_bow_reg.setAlpha(0.5f);
				item_bow_love.setAlpha(1.0f);
				item_bow_elven.setAlpha(1.0f);
				item_bow_rambow.setAlpha(1.0f);
			}
			if (pSceneTouchEvent.getY()>60&&pSceneTouchEvent.getY()<150)
			{
				item_bow_reg.setAlpha(1.0f);
				item_bow_love.setAlpha(0.5f);
				item_bow_elven.setAlpha(1.0f);
				item_bow_rambow.setAlpha(1.0f);
			}
			if (pSceneTouchEvent.getY()>150&&pSceneTouchEvent.getY()<200)
			{
				item_bow_reg.setAlpha(1.0f);
				item_bow_love.setAlpha(1.0f);
				item_bow_elven.setAlpha(0.5f);
				item_bow_rambow.setAlpha(1.0f);
			}

			if (pSceneTouchEvent.getY()>200)
			{
				item_bow_reg.setAlpha(1.0f);
				item_bow_love.setAlpha(1.0f);
				item_bow_elven.setAlpha(1.0f);
				item_bow_rambow.setAlpha(0.5f);
			}
		}

		// Release restores every row's alpha before choosing, so no row stays dimmed after the
		// finger lifts.
		if (pSceneTouchEvent.isActionUp()) {
			item_bow_reg.setAlpha(1.0f);
			item_bow_love.setAlpha(1.0f);
			item_bow_elven.setAlpha(1.0f);
			item_bow_rambow.setAlpha(1.0f);

			if (!(pSceneTouchEvent.getX()<BunnyShooterActivity.CAMERA_WIDTH/7))
			{
				// Row 0 on release needs Y>10, unlike the Y<60 dimming band; a release at Y=5
				// matches no band, so selectedBow keeps its earlier value and that bow is equipped
				// again.
				if (pSceneTouchEvent.getY()>10&&pSceneTouchEvent.getY()<60)
				{
					selectedBow = 0;
				}
				else if (pSceneTouchEvent.getY()>60&&pSceneTouchEvent.getY()<150)
				{
					selectedBow = 1;
				}
				else if (pSceneTouchEvent.getY()>150&&pSceneTouchEvent.getY()<200)
				{
					selectedBow = 2;
				}
				else if (pSceneTouchEvent.getY()>200)
				{
					selectedBow = 3;
				}
				equipBow(selectedBow);
			}

		}
		// Returning false leaves the event unconsumed, including the release that selected a bow.
		return false;
	}

	/**
	 * Either equips an owned bow by setting the markers, the light and the shared selection, or
	 * requests a purchase when its storage flag is false; row 0 has no ownership check.
	 */
	private void equipBow(int selectedBow) {
		switch(selectedBow)
		{
			case 0:

				equip_reg.setCurrentTileIndex(0);
				equip_love.setCurrentTileIndex(1);
				equip_elven.setCurrentTileIndex(1);
				equip_rambow.setCurrentTileIndex(1);
				
				m_lightSprite.setPosition(BunnyShooterActivity.CAMERA_WIDTH/10+25,0);
				GameSceneManager.getInstance().setSelectedBow(0);
				break;
			case 1: 
				// Ownership comes from the boolean persisted in StorageManager under this key.
				if (StorageManager.getInstance().getBoolean("hasLoveBow"))
				{
					equip_reg.setCurrentTileIndex(1);
					equip_love.setCurrentTileIndex(0);
					equip_elven.setCurrentTileIndex(1);
					equip_rambow.setCurrentTileIndex(1);
					
					
					m_lightSprite.setPosition(BunnyShooterActivity.CAMERA_WIDTH/10+25,60);
					GameSceneManager.getInstance().setSelectedBow(1);
				}
				else
				{
					// Locked bow: start a purchase unless a request is already pending
					if (!IAPManager.getInstance().hasRequestedProduct)
					{
						// Setting the flag before posting the request keeps repeated taps from
						// queuing more purchases while one is pending; the request itself is
						// posted to the Android UI thread with runOnUiThread.
						IAPManager.getInstance().hasRequestedProduct = true;
						GameSceneManager.getInstance().getBaseGame().runOnUiThread(new Runnable() {
							
							public void run() {
								
								 IAPManager.getInstance().requestPurchase(IAPManager.IAProducts.loveBow);
							}
						});
					}
					else
					{
						// While a request is pending, the early return also skips saving the
						// selection at the end of the method.
						return;
					}
				}
				// After a purchase request the shared selection is unchanged, so the save below
				// stores the bow that was equipped before.
				break;
			case 2: 
				if (StorageManager.getInstance().getBoolean("hasElvenBow"))
				{
					equip_reg.setCurrentTileIndex(1);
					equip_love.setCurrentTileIndex(1);
					equip_elven.setCurrentTileIndex(0);
					equip_rambow.setCurrentTileIndex(1);
					
					
					m_lightSprite.setPosition(BunnyShooterActivity.CAMERA_WIDTH/10+25,130);
					GameSceneManager.getInstance().setSelectedBow(2);
				}
				else {
					if (!IAPManager.getInstance().hasRequestedProduct)
					{
						IAPManager.getInstance().hasRequestedProduct = true;
						GameSceneManager.getInstance().getBaseGame().runOnUiThread(new Runnable() {
							
							public void run() {
								IAPManager.getInstance().requestPurchase(IAPManager.IAProducts.elvenBow);
							}
						});
					}
					else
					{
						return;
					}
				}
				break;
			case 3: 
				if (StorageManager.getInstance().getBoolean("hasRambow"))
				{
					equip_reg.setCurrentTileIndex(1);
					equip_love.setCurrentTileIndex(1);
					equip_elven.setCurrentTileIndex(1);
					equip_rambow.setCurrentTileIndex(0);
					
					
					// The rambow sprite sits 5 pixels further left than the others, and its light
					// is shifted by the same amount.
					m_lightSprite.setPosition(BunnyShooterActivity.CAMERA_WIDTH/10+20,200);
					GameSceneManager.getInstance().setSelectedBow(3);
				}
				else {
					if (!IAPManager.getInstance().hasRequestedProduct)
					{
						IAPManager.getInstance().hasRequestedProduct = true;
						GameSceneManager.getInstance().getBaseGame().runOnUiThread(new Runnable() {
							
							public void run() {
								IAPManager.getInstance().requestPurchase(IAPManager.IAProducts.ramBow);
							}
						});
					}
					else
					{
						return;
					}
				}
				break;
		}
		// The value saved is read back from GameSceneManager rather than taken from the parameter,
		// so a locked bow is never written as the selection.
		StorageManager.getInstance().setInt("SelectedBow",GameSceneManager.getInstance().getSelectedBow());
	}




}
