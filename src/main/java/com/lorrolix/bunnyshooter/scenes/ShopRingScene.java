/*
 * Shows an in-game shop screen where the player picks one of three ring packs and starts an in-app
 * purchase for it. onLoadResources must run first. It builds the background, the back button and
 * the three item sprites with their price digits, loads three fonts, and turns the stored "Skips"
 * count into the remaining-rings string. onEnter then lays out the title, description and counter
 * texts from those fields. onSceneTouchEvent dims the item under the finger by its Y band and, on
 * release, stores the matching product and calls requestFingerPack, which posts the purchase to
 * the UI thread. refreshSkipCount rebuilds the yellow counter after the stored count changes.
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

import org.anddev.andengine.entity.primitive.BaseRectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.anddev.andengine.util.HorizontalAlign;

public class ShopRingScene extends GameScene implements IButtonResponder, Scene.IOnSceneTouchListener {
	private SpriteBackground mShopSpriteBg;
	private AnimatedButton backButton;
    /**
     * The touch handler sets these three sprites to alpha 0.5 as a pressed highlight and back to 1
     * to clear it.
     */
    private Sprite item_ring5x, item_ring25x, item_ringU;
    private Text descriptions, titles, remaingRing;

    BuildableBitmapTextureAtlas mShopTexture;
    BitmapTextureAtlas mFontTexture;
    private Font mFont, mFontBold, mFontRemaining;
    
    /**
     * Set by the last touch release and read later inside the Runnable posted by
     * requestFingerPack, so the purchase uses whatever value the field holds when that Runnable
     * runs.
     */
    private IAPManager.IAProducts product;
    private String ring5x_title;
    private String ring5x_desc;
    private String ring25x_title;
    private String ring25x_desc;
    private String ring_u_title;
    private String ring_u_desc;
    
    private String remaingRingsStr;
    
    private int skipQtd;
    

	public ShopRingScene() {
		super(BunnyShooterActivity.GameScenes.SHOP_RING);
	}
	
	@Override
	public void onEnter() {
		// nextInt(4) returns 0 to 3, so Defines.ADSBottomLeft needs at least four entries.
		Random rand = new Random(System.currentTimeMillis());
		GameSceneManager.getInstance().getBaseGame().changeAdPosition(Gravity.LEFT, Gravity.BOTTOM, Defines.ADSBottomLeft[rand.nextInt(4)]);
		this.setBackground(mShopSpriteBg);
		this.attachChild(backButton);
		
		
		// Each entry is preceded by blank lines to spread the three entries down the screen.
		// Titles use two newlines and descriptions three because the two texts differ in font size
		// (27 vs 18) and in starting y (5 vs 35).
		String DESCS = "\n\n\n"+ring5x_desc+ "\n\n\n"+ring25x_desc+ "\n\n\n"+ring_u_desc;
		String TITLES = "\n\n"+ring5x_title+ "\n\n"+ring25x_title+ "\n\n"+ring_u_title;
		descriptions = new Text(BunnyShooterActivity.CAMERA_WIDTH/3, 35, mFont, DESCS, HorizontalAlign.LEFT);
		titles = new Text(BunnyShooterActivity.CAMERA_WIDTH/3, 5, mFontBold, TITLES, HorizontalAlign.LEFT);
		// TITLES starts with blank lines, so the counter can share y 5 with the titles text, 10 px
		// further right, without overlapping.
		remaingRing = new Text(BunnyShooterActivity.CAMERA_WIDTH/3+10, 5, mFontRemaining, remaingRingsStr, HorizontalAlign.LEFT);
		this.attachChild(remaingRing);
		this.attachChild(descriptions);
		this.attachChild(titles);
		
		// Registering the scene itself routes every screen touch to onSceneTouchEvent.
		this.setOnSceneTouchListener(this);
	}

	@Override
	public void onExit() {

	}

	@Override
	public void onLoadResources() {
		 // The shop textures have to be loaded before the getTextureRegion lookups below can find
		 // them.
		 ResourceManager.getInstance().loadShopResources();
		 ResourceManager.getInstance().initNumberTextures();
         
		
		Sprite sprBg = new Sprite(0,0,ResourceManager.getInstance().getTextureRegion("S_Background"));
		sprBg.setScaleCenterX(0);
		// A scale centre of X 0 keeps the left edge at x 0 while the image stretches to camera
		// width; for example, a 400 px wide image on an 800 px camera gets scale 2.
		sprBg.setScaleX(BunnyShooterActivity.CAMERA_WIDTH/sprBg.getWidth());
		
		this.mShopSpriteBg = new SpriteBackground(sprBg);
		
		backButton = new AnimatedButton(5,5, ResourceManager.getInstance().getTiledTextureRegion("S_" + "ButtonBack"), this);
		backButton.setResponder(this);
		
		 // The items sit in rows at y 70, 140 and 205, which line up with the touch bands in
		 // onSceneTouchEvent: 60 to 150, 150 to 200, and above 200.
		 item_ring5x = new Sprite(BunnyShooterActivity.CAMERA_WIDTH/7+10, 70, ResourceManager.getInstance().getTextureRegion("S_Ring"));
		 BaseRectangle price5 = ResourceManager.getInstance().textForNumber("5", BunnyShooterActivity.CAMERA_WIDTH/7+60, 100);
		 item_ring25x = new Sprite(BunnyShooterActivity.CAMERA_WIDTH/7+10, 70+70, ResourceManager.getInstance().getTextureRegion("S_Ring"));
		 BaseRectangle price25 = ResourceManager.getInstance().textForNumber("25", BunnyShooterActivity.CAMERA_WIDTH/7+80, 100+70);
		 item_ringU = new Sprite(BunnyShooterActivity.CAMERA_WIDTH/7+5, 70+70+65, ResourceManager.getInstance().getTextureRegion("S_RingU"));
		 // a sideways "8" is drawn as the infinity sign
		 BaseRectangle inf = ResourceManager.getInstance().textForNumber("8", BunnyShooterActivity.CAMERA_WIDTH/7+70, 70+70+65+60);
		 inf.setRotation(90);
		 
		 
		 this.attachChild(item_ring5x);
		 this.attachChild(price5);
		 this.attachChild(item_ring25x);
		 this.attachChild(price25);
		 this.attachChild(item_ringU);
		 this.attachChild(inf);
		 
		
		 
		 // refreshSkipCount repeats these same steps to rebuild the string later.
		 skipQtd = StorageManager.getInstance().getInt("Skips");
		 
		 // -42 marks unlimited rings
		 if(skipQtd == -42)
			 remaingRingsStr = GameSceneManager.getInstance().getBaseGame().getString(R.string.ring_of_doom_remaing_unlimited);
		 else
			 remaingRingsStr = String.format(GameSceneManager.getInstance().getBaseGame().getResources().getString(R.string.ring_of_doom_remaing), skipQtd);
		 
		 
		 
		 ring5x_title = GameSceneManager.getInstance().getBaseGame().getString(R.string.ring_of_doom5x_title);
		 ring5x_desc = GameSceneManager.getInstance().getBaseGame().getString(R.string.ring_of_doom5x_title);
		 ring25x_title=  GameSceneManager.getInstance().getBaseGame().getString(R.string.ring_of_doom25x_title);
		 ring25x_desc=  GameSceneManager.getInstance().getBaseGame().getString(R.string.ring_of_doom25x_title);
		 ring_u_title =  GameSceneManager.getInstance().getBaseGame().getString(R.string.ring_of_doom_inf_title);
		 ring_u_desc =  GameSceneManager.getInstance().getBaseGame().getString(R.string.ring_of_doom_inf_title);
		 
		 
		 

         // Each font gets its own atlas: the two size-27 bold fonts get 256x256, while the size-18
         // normal font fits in 256x128.
         BitmapTextureAtlas mFontTexture = new BitmapTextureAtlas(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
         BitmapTextureAtlas mFontBoldTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
         BitmapTextureAtlas mFontBoldYTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
         mFont = new Font(mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 18, true, Color.WHITE);
         mFontBold = new Font(mFontBoldTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 27, true, Color.WHITE);
         mFontRemaining = new Font(mFontBoldYTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 27, true, Color.YELLOW);
         
         
         // The atlases and fonts are loaded here so the Text objects created in onEnter have
         // glyphs to draw.
         GameSceneManager.getInstance().getBaseGame().getEngine().getTextureManager().loadTextures(mFontTexture, mFontBoldTexture, mFontBoldYTexture);
         GameSceneManager.getInstance().getBaseGame().getEngine().getFontManager().loadFonts(mFont, mFontBold, mFontRemaining);
	}

	@Override
	public void onReset() {

	}

	@Override
	public boolean onTouchDown(AnimatedButton buttonPressed) {
		
		return false;
	}

	@Override
	public boolean onTouchUp(AnimatedButton buttonPressed) {
		if(buttonPressed.equals(backButton)){
			// Detaching every child removes the sprites and texts attached in onLoadResources and
			// onEnter before leaving the scene.
			this.detachChildren();
			GameSceneManager.getInstance().backPressed();
		}
		
		// Returns true for any button, not only the back button.
		return true;
	}

	@Override
	public void next() {
		
		
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene,
			TouchEvent pSceneTouchEvent) {
		// Both down and move events update the highlight, so dragging the finger moves the dim
		// effect from item to item.
		if(pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove()) {
			/** CHECA SE PEGOU EM UM DOS 3 ITENS **/
			if(pSceneTouchEvent.getX() >= BunnyShooterActivity.CAMERA_WIDTH/7 && pSceneTouchEvent.getX() <= BunnyShooterActivity.CAMERA_WIDTH*6/7) {
				if(pSceneTouchEvent.getY() > 60 && pSceneTouchEvent.getY() < 150) {
					item_ring5x.setAlpha(0.5f);
					item_ring25x.setAlpha(1f);
					item_ringU.setAlpha(1f);
				}
				// A Y of exactly 150 or 200 falls into no band, so the alphas stay as they were.
				if(pSceneTouchEvent.getY() > 150 && pSceneTouchEvent.getY() < 200) {
					item_ring25x.setAlpha(0.5f);
					item_ring5x.setAlpha(1f);
					item_ringU.setAlpha(1f);
				}
				if(pSceneTouchEvent.getY() > 200) {
					item_ringU.setAlpha(0.5f);
					item_ring5x.setAlpha(1f);
					item_ring25x.setAlpha(1f);
				}
			} else {
				item_ring5x.setAlpha(1f);
				item_ring25x.setAlpha(1f);
				item_ringU.setAlpha(1f);
			}
		}
		
		// Any release clears the highlight first, whatever else it triggers.
		if(pSceneTouchEvent.isActionUp()) {
			item_ring5x.setAlpha(1f);
			item_ring25x.setAlpha(1f);
			item_ringU.setAlpha(1f);
			
			// Uses OR, so a release anywhere in the left strip, or anywhere in the top strip,
			// within the button size plus 5 px, calls backPressed.
			if(pSceneTouchEvent.getX() < backButton.getWidth()+5 || pSceneTouchEvent.getY() < backButton.getHeight()+5) {
				GameSceneManager.getInstance().backPressed();
			}
			
			// This X range is narrower than the highlight band, 1/7 to 5/7 of the width; for a
			// width of 800, a release outside 114 to 571 returns before any product is chosen.
			if(pSceneTouchEvent.getX() < BunnyShooterActivity.CAMERA_WIDTH/7 || pSceneTouchEvent.getX() > BunnyShooterActivity.CAMERA_WIDTH*5/7)
				return true;
			/** CHECA SE PEGOU EM UM DOS 3 ITENS **/
			if(pSceneTouchEvent.getY() > 60 && pSceneTouchEvent.getY() < 150) {
				product = IAPManager.IAProducts.ringOfDoom;
			} else if(pSceneTouchEvent.getY() > 150 && pSceneTouchEvent.getY() < 200) {
				product = IAPManager.IAProducts.ringOfDoom25;
			}else if(pSceneTouchEvent.getY() > 200) {
				product = IAPManager.IAProducts.ringOfDoomU;
			} else {
				// A Y of 60 or less, or exactly 150 or 200, leaves product null, and
				// requestFingerPack then does nothing.
				product = null;
			}
			
			requestFingerPack();
		}
		
		return false;
	}
	
	private void requestFingerPack() {
		// The flag lives on the IAPManager singleton and is set before the Runnable is posted, so
		// a second release arriving before the request runs is already blocked. Nothing in this
		// scene clears it.
		if(product != null && !IAPManager.getInstance().hasRequestedProduct) {
			IAPManager.getInstance().hasRequestedProduct = true;
			// runOnUiThread runs the purchase request on the Android main thread instead of the
			// thread that delivered the touch.
			GameSceneManager.getInstance().getBaseGame().runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                         IAPManager.getInstance().requestPurchase(product);
                 }
			});
		}
	}

	@Override
	public void refreshSkipCount() {
		skipQtd = StorageManager.getInstance().getInt("Skips");
		// -42 marks unlimited rings
		if(skipQtd == -42)
			remaingRingsStr = GameSceneManager.getInstance().getBaseGame().getString(R.string.ring_of_doom_remaing_unlimited);
		else
			remaingRingsStr = String.format(GameSceneManager.getInstance().getBaseGame().getResources().getString(R.string.ring_of_doom_remaing), skipQtd);
		// A new Text at the same position replaces the old counter instead of the old one being
		// edited in place.
		this.detachChild(remaingRing);
		remaingRing = new Text(BunnyShooterActivity.CAMERA_WIDTH/3+10, 5, mFontRemaining, remaingRingsStr, HorizontalAlign.LEFT);
		this.attachChild(remaingRing);
	}
}
