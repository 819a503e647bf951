/*
 * A credits screen that scrolls a regular-font text layer upward, with a bold text layer and a
 * logo carried along with it. Fonts, the background and the back button are built in
 * onLoadResources; onEnter then creates the texts and logo and starts a delayed automatic scroll.
 * Touching the scene stops the scroll, dragging moves the text within TOP_POSITION and
 * BOTTOM_POSITION, and lifting the finger resumes the scroll at the same speed. Every frame,
 * onManagedUpdate re-pins the logo and the bold layer to the regular text, and releasing the back
 * button returns to the main menu.
 */
package com.lorrolix.bunnyshooter.scenes;

import android.graphics.Typeface;

import com.lorrolix.AnimatedButton;
import com.lorrolix.IButtonResponder;
import com.lorrolix.bunnyshooter.BunnyShooterActivity;
import com.lorrolix.bunnyshooter.GameScene;
import com.lorrolix.bunnyshooter.ResourceManager;
import com.lorrolix.bunnyshooter.Util;

import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.anddev.andengine.util.HorizontalAlign;

public class CreditsScene extends GameScene implements IButtonResponder, Scene.IOnSceneTouchListener
{	
	private AnimatedButton backButton;
	private SpriteBackground mCreditsSpriteBg;
	private Text creditsText;
	private Font mFont;
	private Text creditsBoldText;
	private Font mFontBold;
	private SequenceEntityModifier goingDownModifier;
	private Sprite logo;
	/**
	 * Y of the last touch seen; each move event measures its step from here and then overwrites
	 * it.
	 */
	private float dragPoint;
	/**
	 * Seconds an uninterrupted scroll takes from TOP_POSITION to BOTTOM_POSITION; together they
	 * fix the speed at (-870-180)/40 = -26.25 per second.
	 */
	private static final float TOTAL_TIME = 40;
	private static final float TOP_POSITION = 180;
	private static final float BOTTOM_POSITION = -870;
	private static final float LATERAL_OFFSET = 90;
	BuildableBitmapTextureAtlas mCreditsTexture;
	SurfaceScrollDetector mScrollDetector;
	BitmapTextureAtlas mFontTexture;
	
	public CreditsScene()
	{
		super(BunnyShooterActivity.GameScenes.CREDITS);
	}
	
	// Resumes scrolling from the current position at the same speed as the initial scroll
	private void startScrolling()
	{
		// Remaining distance over the fixed speed: from y = -345 this gives (-870+345)/-26.25 = 20
		// seconds, from the top it gives the full 40 and at the bottom 0. Unlike onEnter, no delay
		// comes first.
		float timeToGo = (BOTTOM_POSITION-creditsText.getY())
		/((BOTTOM_POSITION - TOP_POSITION)/TOTAL_TIME);
		goingDownModifier = new SequenceEntityModifier(
				new MoveYModifier(timeToGo,
						creditsText.getY(),BOTTOM_POSITION));
		// The modifier drives the regular text only; onManagedUpdate keeps the bold layer on it.
		creditsText.registerEntityModifier(goingDownModifier);
	}

	@Override
	public void onEnter() 
	{
		setBackground(mCreditsSpriteBg);
        setOnSceneTouchListener(this);
        
        // Headings and the regular names are drawn from the same origin, so the runs of blank
        // lines in each string leave room for the lines of the other.
        String creditsBoldString = "“Bunny Shooter” v. " + Util.getAppVersion() + 
        		"\n" + "© Acme Studio. 2011." +
        		"\n\n" + "Programming" + "\n" + 
        		"\n\n\n\n\n" + "Art and animation" + "\n" + 
        		"\n\n\n\n\n" + "Music and sound effects" + 
        		"\n\n\n\n\n" + "Game Design" +
        		"\n\n\n\n" + "Special Thanks" + "\n" + 
        		"\n\n\n\n\n\n\n\n\n" + "\n\n\n\n\n\n\n\n\n" + 
        		"\n" + "...and specially you!";
        

		String creditsString = "\n\n" +
				"\n\n" + "Alice Sample" + "\n" + "Bob Sample" + "\n" + "Carol Sample" + "\n" +
				"Dave Sample" +
				"\n\n\n\n" + "Erin Sample" + "\n" + "Frank Sample" +
				"\n" + "Grace Sample" + 
				"\n\n\n\n" +
                "Heidi Sample\nIvan Sample" +
				"\n\n\n\n" + "Judy Sample" +  
				"\n\n\n\n" + "Karl Sample\nLaura Sample\nMallory Sample\nNina Sample"
				+ "\n" + "Oscar Sample\nPeggy Sample\nQuentin Sample"
				+ "\n" + "Rupert Sample\nSybil Sample\nTrent Sample"
				+ "\n\n\n\n\n\n\n";
		
		float y = TOP_POSITION;
        float x = LATERAL_OFFSET;
		creditsText = new Text(x, y, mFont, creditsString, HorizontalAlign.LEFT);
		creditsBoldText = new Text(x, y, mFontBold, creditsBoldString, HorizontalAlign.LEFT);
        this.attachChild(creditsText);
        this.attachChild(creditsBoldText);
        
        // The logo's y here is only a starting value; onManagedUpdate moves it above the text from
        // the first frame on.
        logo = new Sprite(BunnyShooterActivity.CAMERA_WIDTH/2 - 
        		ResourceManager.getInstance().getTextureRegion("C_BunnyLogo").getWidth()/2, y,
				ResourceManager.getInstance().getTextureRegion("C_BunnyLogo"));
		this.attachChild(logo);

        this.attachChild(backButton);

		// A 10-second pause lets the top of the credits be read before the scroll starts;
		// startScrolling replaces this modifier after any drag.
		goingDownModifier = new SequenceEntityModifier(
				new DelayModifier(10), 
				new MoveYModifier(TOTAL_TIME, 
						TOP_POSITION, BOTTOM_POSITION));
		creditsText.registerEntityModifier(goingDownModifier);
	}

	@Override
	public void onExit() {
	}
	
	@Override
	public void onLoadResources() {
		ResourceManager.getInstance().loadCreditsResources();
		
    	Sprite bg = new Sprite(0, 0, ResourceManager.getInstance().getTextureRegion("C_Background"));
    	// Stretches the background to the camera width, as if its image were 320 wide; a camera
    	// 480 wide gives a scale of 1.5.
    	bg.setScale(BunnyShooterActivity.CAMERA_WIDTH/(float)320);
        mCreditsSpriteBg = new SpriteBackground(bg);
        
        backButton = new AnimatedButton(5, 5, ResourceManager.getInstance().getTiledTextureRegion("C_ButtonBack"), this);
        backButton.setResponder(this);
        
        // Each font gets its own atlas, and the textures are loaded before the fonts are
        // registered with the engine.
        BitmapTextureAtlas mFontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        BitmapTextureAtlas mFontBoldTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
        mFont = new Font(mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 18, true, android.graphics.Color.WHITE);
        mFontBold = new Font(mFontBoldTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 18, true, android.graphics.Color.WHITE);
        GameSceneManager.getInstance().getBaseGame().getEngine().getTextureManager().loadTextures(mFontTexture,mFontBoldTexture);
        GameSceneManager.getInstance().getBaseGame().getEngine().getFontManager().loadFonts(mFont,mFontBold);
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
		// Leaving happens on release, not on press, so a press that slides off does not change the
		// scene.
		GameSceneManager.getInstance().changeScene(BunnyShooterActivity.GameScenes.MAINMENU);
		return false;
	}

	@Override
	public void next() {
		
	}
	
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		// Running the base update first lets the scroll modifier move the text before the logo and
		// bold layer copy its position.
		super.onManagedUpdate(pSecondsElapsed);
		
		// The logo's bottom edge stays on the top edge of the credits text, and the bold layer on
		// the text, so both follow the automatic scroll and any dragging.
		logo.setPosition(BunnyShooterActivity.CAMERA_WIDTH/2 - logo.getWidth()/2, creditsText.getY()-logo.getHeight());
		creditsBoldText.setPosition(creditsText.getX(), creditsText.getY());
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (pSceneTouchEvent.isActionDown()){
			// Removing the modifier freezes the text where it is, so the drag continues from the
			// current position rather than from a fixed point.
			creditsText.unregisterEntityModifier(goingDownModifier);
			creditsBoldText.unregisterEntityModifier(goingDownModifier);
			logo.unregisterEntityModifier(goingDownModifier);
			dragPoint = pSceneTouchEvent.getY();
		}
		
		if (pSceneTouchEvent.isActionMove()) {	
            float auxPoint = pSceneTouchEvent.getY();
            // deltaY is positive when the finger moves up. The text moves half that much: a move
            // from 400 to 380 gives deltaY 20 and shifts the text up 10.
            float deltaY = dragPoint-auxPoint;
            dragPoint = auxPoint;
            
            // The limit test looks ahead by twice deltaY, while the step moves by half. At y =
            // 175, a move down of 5 tests 185, which is past the top, so the text snaps to 180.
            if(creditsText.getY()-deltaY*2 <= TOP_POSITION) {
            	creditsText.setPosition(creditsText.getX(), creditsText.getY()-deltaY/2);
            	creditsBoldText.setPosition(creditsText.getX(), creditsBoldText.getY()-deltaY/2);
            	// The x and y set here for the logo and the bold layer are overwritten by
            	// onManagedUpdate on the next frame.
            	logo.setPosition(creditsText.getX(), logo.getY()-deltaY/2);
            } else {
            	creditsText.setPosition(creditsText.getX(), TOP_POSITION);
            	creditsBoldText.setPosition(creditsText.getX(), TOP_POSITION);
            	logo.setPosition(creditsText.getX(), TOP_POSITION);
            }
            
            // This runs after the top check and clamps the other end: at y = -860, a deltaY of 10
            // tests -880, so the text snaps to -870.
            if(creditsText.getY()-deltaY*2 < BOTTOM_POSITION)
            	{
            		creditsText.setPosition(creditsText.getX(), BOTTOM_POSITION);
            		creditsBoldText.setPosition(creditsText.getX(), BOTTOM_POSITION);
	            	logo.setPosition(creditsText.getX(), BOTTOM_POSITION);
            	}
        }
		
		if (pSceneTouchEvent.isActionUp())
		{
			// startScrolling computes the remaining time from wherever the drag left the text.
			startScrolling();
		}
		// Returning false leaves the event unconsumed.
		return false;
	}

}
