/*
 * Runs a one-screen form that asks for gender and birth year, then hands them to the ads client.
 * onEnter builds the scene in order: background, buttons, a five-cell scrolling year wheel, a
 * hidden help popup, then touch registration. Drags on an invisible pad over the wheel feed the
 * scroll detector, which adds distance to mImpulse. Each frame onManagedUpdate turns that into a
 * decaying speed and moves the cells. A cell that passes the top or bottom limit is moved to the
 * other end and relabelled, and mIntYear changes with it. Submit stores the choices and a
 * "FormSent" flag and opens the main menu.
 */
package com.lorrolix.bunnyshooter.scenes;

import com.lorrolix.adsclient.BCFGAds;
import com.lorrolix.bunnyshooter.BunnyShooterActivity;
import com.lorrolix.bunnyshooter.GameScene;
import com.lorrolix.bunnyshooter.ResourceManager;
import com.lorrolix.bunnyshooter.gamePersistence.StorageManager;

import java.util.Calendar;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Listens to its own scroll detector for wheel drags and to scene touches, which close the help
 * popup.
 */
public class AnthonyScene extends GameScene  implements ScrollDetector.IScrollDetectorListener,
Scene.IOnSceneTouchListener   {
	private AnimatedSprite mButtonFemale;
	private AnimatedSprite mButtonMale;
	private Sprite mButtonYearForm;
	private AnimatedSprite mButtonSubmit;
	private AnimatedSprite mButtonSkip;
	private AnimatedSprite mButtonWhy;
	Font titleFont = ResourceManager.getInstance().getFont(36);
	Font parametersFont = ResourceManager.getInstance().getFont(36);
	private Font mYearFont;
	/**
	 * True from the start of the fade-in until the fade-out finishes, so it stays true while the
	 * popup is fading away.
	 */
	protected boolean showingHelp;
	/**
	 * Set by any showHelp call, including one from the why button, so after that the skip button
	 * leaves at once.
	 */
	private boolean hasShowHelp;
	private Sprite knowBetterBG;
	private Text mKnowBetter;

	
    /**
     * Cells are wrapped when they cross minTextY or maxTextY, three line heights above and below
     * the middle cell's starting y; the centre line is their midpoint.
     */
    private float minTextY;
	private float maxTextY;

    /**
     * Index into mYearsTexts of the cell showing mIntYear; it moves around the array as cells are
     * reused.
     */
    private int mCurrentMiddleText;
	ChangeableText[] mYearsTexts;

	private boolean mIsFemale = true;

	/**
	 * Year shown in the middle cell and the value sent on submit; it changes by one each time a
	 * cell wraps.
	 */
	private int mIntYear = 2000;

	private SurfaceScrollDetector mScrollDetector;

	/**
	 * Scroll distance gathered since the last frame; onManagedUpdate reads it and sets it back to
	 * zero.
	 */
	private float mImpulse = 0;

    public AnthonyScene() {
		super(BunnyShooterActivity.GameScenes.FORM);
		mScrollDetector = new SurfaceScrollDetector(this);
		mScrollDetector.setEnabled(true);
	}
	

    /**
     * Wheel speed in pixels per second; it is multiplied by the frame time to get each frame's
     * movement.
     */
    private float textSpeed;
    
    /**
     * Upper year limit is five years before the current calendar year, and the lower limit is 110
     * years below that, so with an upper limit S the wheel spans S-110 to S.
     */
    private int mSuperiorLimitYear = Calendar.getInstance().get(Calendar.YEAR)-5;
    private int mInferiorLimitYear = mSuperiorLimitYear - 110;

    /**
     * The order matters: addSpritesToScreen registers and attaches the buttons and the help box,
     * so they must be created first.
     */
    public void onEnter() {
        loadBackground();
        createButtons();
        createYearBox();
        createHelpBox();
        addSpritesToScreen();
        setOnSceneTouchListener(this);
    }

	/**
	 * Centres the popup across the width and on y = 160, the middle of the 320-pixel-high layout.
	 * The text sits 5 px in and is 10 px narrower than the box, leaving a 5 px margin on each
	 * side. The popup starts hidden.
	 */
	private void createHelpBox() {
            TextureRegion knownBetterTextureRegion = ResourceManager.getInstance().getTextureRegion("textBG");
            float bgX = BunnyShooterActivity.CAMERA_WIDTH/2 - knownBetterTextureRegion.getWidth()/2;
            float bgY = 160 - knownBetterTextureRegion.getHeight()/2;
            knowBetterBG = new Sprite(bgX,bgY,knownBetterTextureRegion);
            Font knowBetterFont = ResourceManager.getInstance().getFont(18);
            mKnowBetter = new Text(5,5,knowBetterFont, HELP_TEXT);
            mKnowBetter.setWidth(knownBetterTextureRegion.getWidth()-10);
            knowBetterBG.attachChild(mKnowBetter);
            knowBetterBG.setVisible(false);
        
	}

	private static final String HELP_TEXT = "In accordance with our Privacy Policy, \n available at \nhttp://www.gamestudio.example/\npolicies/PrivacyPolicy.html, \nyour information is kept confidential \nand anonymous.  We only ask these \nquestions to help us make our future \ngames more relevant to you.";


	public void createYearBox()
    {
    	ResourceManager.getInstance().loadFormResources();
    	
        TextureRegion yearFormTextureRegion = ResourceManager.getInstance().getTextureRegion("box");
        mYearFont = ResourceManager.getInstance().getFont(36);

        // The box's left edge is at 70% of the screen width, pulled left by half the width of a
        // four-character string in the year font.
        float baseX = 0.7f *BunnyShooterActivity.CAMERA_WIDTH - mYearFont.getStringWidth("AAAA")* 0.5f;
        float baseY = 70.4f;
        // An invisible pad over the wheel: it passes touches to the scroll detector and returns
        // false, so the touch is not consumed.
        mButtonYearForm = new Sprite(baseX,baseY, yearFormTextureRegion){
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {
            	mScrollDetector.onTouchEvent(pSceneTouchEvent);
            	return false;
            }
        };
        mButtonYearForm.setAlpha(0);
        mButtonYearForm.setColor(0,0,0);
        
        mYearsTexts = new ChangeableText[5];

        // i runs from -2 at the top to 2 at the bottom, and the label is mIntYear - i. Cell 0
        // shows mIntYear+2 and cell 4 shows mIntYear-2. Each step of i lowers the cell by one line
        // height.
        for (int i = -2; i<=2; i++){
            mYearsTexts[i+2] =new ChangeableText(baseX + mButtonYearForm.getWidth()*0.5f- mYearFont.getStringWidth("AAAA")* 0.5f,
                    baseY + mButtonYearForm.getHeight()*0.5f + (i-0.5f)* mYearFont.getLineHeight(),
                    mYearFont,
                    Integer.toString(mIntYear-i),
                    10);
            // A z-index of -1 makes sortChildren place the year texts before children left at the
            // default index, so they are drawn beneath them.
            mYearsTexts[i+2].setZIndex(-1);
            attachChild(mYearsTexts[i+2]);
        }
       
        mCurrentMiddleText = 2;
        minTextY = mYearsTexts[mCurrentMiddleText].getY()-mYearFont.getLineHeight()*3;
        maxTextY = mYearsTexts[mCurrentMiddleText].getY()+mYearFont.getLineHeight()*3;

        sortChildren();

    }

	public void loadBackground() {
		setBackground(new ColorBackground(1, 1, 1));
		mFormBG = new Sprite(0f, 0f, BunnyShooterActivity.CAMERA_WIDTH, 320f,
				ResourceManager.getInstance().getTextureRegion("BG"));
		attachChild(mFormBG);
	}
	
	/**
	 * Registers each button and the year pad for touches and attaches them, plus the help box, on
	 * top of what is already attached.
	 */
	public void addSpritesToScreen() {
		
		registerTouchArea(mButtonFemale);
		registerTouchArea(mButtonMale);
		registerTouchArea(mButtonSubmit);
		registerTouchArea(mButtonWhy);
		registerTouchArea(mButtonSkip);
		registerTouchArea(mButtonYearForm);
		attachChild(mButtonFemale);
		attachChild(mButtonMale);
		attachChild(mButtonSubmit);
		attachChild(mButtonWhy);
		attachChild(mButtonSkip);
		attachChild(mButtonYearForm);
		attachChild(knowBetterBG);
	
		
		// Overrides the tiles set at the end of createButtons, so the displayed selection matches
		// mIntYear's companion flag mIsFemale.
		manageButtons();
		sortChildren();
		
	}


	private Sprite mFormBG;
	/**
	 * All bottom-row buttons are centred vertically 40 px above the 320-pixel bottom edge.
	 */
	public void createButtons() {
	 
		int buttonsDistanceFromBottom = 40;
		TiledTextureRegion buttonSubmitTiledTextureRegion = ResourceManager
				.getInstance().getTiledTextureRegion("submit");
		mButtonSubmit = new AnimatedSprite(BunnyShooterActivity.CAMERA_WIDTH
				* 0.5f - buttonSubmitTiledTextureRegion.getTileWidth() * 0.5f, 320
				- buttonsDistanceFromBottom
				- buttonSubmitTiledTextureRegion.getTileHeight() / 2,
				buttonSubmitTiledTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// The choices are sent on the press itself, not on release, and the scene changes
				// straight away.
				if (pSceneTouchEvent.isActionDown()) {
					this.setCurrentTileIndex(1);
					GameSceneManager.getInstance().getBaseGame().getEngine()
							.runOnUpdateThread(new Runnable() {
								public void run() {
								}
							});
					if (mIsFemale) {
						BCFGAds.setGender(GameSceneManager.getInstance()
								.getBaseGame().getApplicationContext(),
								BCFGAds.gender.FEMALE);
					} else {
						BCFGAds.setGender(GameSceneManager.getInstance()
								.getBaseGame().getApplicationContext(),
								BCFGAds.gender.MALE);
					}
					BCFGAds.setBirthYear(GameSceneManager.getInstance()
							.getBaseGame().getApplicationContext(), mIntYear);
					StorageManager.getInstance().setBoolean("FormSent", true);
					GameSceneManager.getInstance().changeScene(
							BunnyShooterActivity.GameScenes.MAINMENU);
				}
				if (pSceneTouchEvent.isActionUp()) {
					this.setCurrentTileIndex(0);
				}
				return true;
			}
		};
		
		TiledTextureRegion skipTextureRegion = ResourceManager
				.getInstance().getTiledTextureRegion("skip");
		mButtonSkip = new AnimatedSprite(BunnyShooterActivity.CAMERA_WIDTH
				* 0.9f - skipTextureRegion.getTileWidth(),
				320 - buttonsDistanceFromBottom
				- skipTextureRegion.getTileHeight() / 2,
				skipTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setCurrentTileIndex(1);
				}
				if (pSceneTouchEvent.isActionUp()) {
					this.setCurrentTileIndex(0);
					// The first skip shows the help popup instead of leaving; a later skip goes to
					// the main menu.
					if (!hasShowHelp){
						showHelp();
					}  else {
						// Second press continues to the main menu.
						GameSceneManager.getInstance().changeScene(BunnyShooterActivity.GameScenes.MAINMENU);
					}
				}
				return false;
			}

			

		};
		
		

		TiledTextureRegion whyTextureRegion = ResourceManager
				.getInstance().getTiledTextureRegion("why");
        mButtonWhy = new AnimatedSprite(0.1f* BunnyShooterActivity.CAMERA_WIDTH,
            320 - buttonsDistanceFromBottom - whyTextureRegion.getTileHeight() / 2,
            whyTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setCurrentTileIndex(1);
				}
				if (pSceneTouchEvent.isActionUp()) {
					this.setCurrentTileIndex(0);
					showHelp();

				}
                return false;
            }

		};
		

		TiledTextureRegion buttonFemaleTiledTextureRegion = ResourceManager
				.getInstance().getTiledTextureRegion("female");
		// The gender buttons only change mIsFemale and refresh the tiles; nothing is saved until
		// submit.
		mButtonFemale = new AnimatedSprite(
                buttonsDistanceFromBottom,
				70.4f,
				buttonFemaleTiledTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					AnthonyScene.this.mIsFemale = true;
					manageButtons();
					
				}
				if (pSceneTouchEvent.isActionUp()) {
				}
                return false;
            }

		};

		TiledTextureRegion buttonMaleTiledTextureRegion = ResourceManager
				.getInstance().getTiledTextureRegion("male");
		// The male button is placed 0.6 of its own texture width to the right of the female
		// button.
		mButtonMale = new AnimatedSprite(
                mButtonFemale.getX() + 0.6f *buttonMaleTiledTextureRegion.getWidth(),
                70.4f,
				buttonMaleTiledTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					AnthonyScene.this.mIsFemale = false;
					manageButtons();
				}
				if (pSceneTouchEvent.isActionUp()) {
				}
				return false;
			}

		};
		
		// These tiles are replaced when addSpritesToScreen calls manageButtons.
		mButtonFemale.setCurrentTileIndex(1);
		mButtonMale.setCurrentTileIndex(0);
	}

	@Override
	public void onExit() {
		// Everything is detached on exit, and onEnter builds all of it again.
		detachChildren();
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene,
			TouchEvent pSceneTouchEvent) {
		// Any press anywhere hides the popup while it is showing.
		if (pSceneTouchEvent.isActionDown())
			if (isShowingHelp())
				hideHelp();
		return false;
	}

    public boolean isShowingHelp() {
        return showingHelp;
    }
   


	@Override
	public void next() {

	}
	
	

	@Override
	public void onLoadResources() {
		ResourceManager.getInstance().loadFormResources();
	}

	@Override
	public void onReset() {

	}
		
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// The speed decays by 8% each frame. A new drag averages its speed with the decayed one:
		// with speed 0, 10 px dragged in a 0.02 s frame gives (500 + 0) / 2 = 250 px/s, which
		// moves the wheel 5 px this frame.
		textSpeed *= 0.92f;
		if (mImpulse != 0 ) {
			textSpeed = (mImpulse/pSecondsElapsed+textSpeed)/2;
		}
		mImpulse = 0;
		updateTexts(textSpeed*pSecondsElapsed);
	}

	/**
	 * The selected gender shows tile 0 and the other shows tile 1.
	 */
	public void manageButtons() {
		if (mIsFemale) {
			mButtonFemale.setCurrentTileIndex(0);
			mButtonMale.setCurrentTileIndex(1);
		} else {
			mButtonFemale.setCurrentTileIndex(1);
			mButtonMale.setCurrentTileIndex(0);
		}
	}

	@Override
	public void onScroll(ScrollDetector pScrollDetector, TouchEvent pTouchEvent,
                         float pDistanceX, float pDistanceY) {

		// Only the vertical distance counts; several scroll events in one frame add up.
		mImpulse += pDistanceY;

	}

	/**
	 * Snapping happens first, then the limit check, and cells move only if the limits allow it.
	 */
	private void updateTexts(float pImpulse) {
		pImpulse = adjustImpulse(pImpulse);
		if (!shouldStop(pImpulse)) {
			updateCells(pImpulse);
		}
	}

	// When scrolling has nearly stopped, nudges the middle year back towards the centre line.
	public float adjustImpulse(float pImpulse) {

		// Snapping applies only when the wheel has slowed below half a pixel per frame.
		if (Math.abs(pImpulse) < 0.5f) {
			if (Math.abs(mYearsTexts[mCurrentMiddleText].getY()-(minTextY+maxTextY)/2) <= mYearFont.getLineHeight()/2 && (Math.abs(mYearsTexts[mCurrentMiddleText].getY()-(minTextY+maxTextY)/2) >  mYearFont.getLineHeight()/10)) {
				// If the middle cell is between a tenth and half a line off centre, it moves by
				// half a pixel (30/60) back towards the centre line.
				pImpulse = -Math.signum(mYearsTexts[mCurrentMiddleText].getY()-(minTextY+maxTextY)/2)*30/60;
			}
			// With the middle cell more than 10 px off centre, the movement is set to half a pixel
			// in whatever direction it already had. This replaces the nudge above, and zero
			// movement stays zero.
			if (Math.abs(mYearsTexts[mCurrentMiddleText].getY()-(minTextY+maxTextY)/2) > 10) {
				pImpulse = Math.signum(pImpulse)*30/60;
			}
			// Within a tenth of a line of the centre the wheel stops.
			if (Math.abs(mYearsTexts[mCurrentMiddleText].getY()-(minTextY+maxTextY)/2) < mYearFont.getLineHeight()/10) {
				pImpulse = 0;
			}
		}
		return pImpulse;
	}

	/**
	 * Positive movement pushes cells down and raises the year, so it is blocked at the upper
	 * limit. Negative movement is blocked at one above the lower limit.
	 */
	public boolean shouldStop(float pImpulse) {
		if (mIntYear >= mSuperiorLimitYear && pImpulse > 0
				|| mIntYear <= mInferiorLimitYear+1 && pImpulse < 0) {
			return true;
		}
		return false;
	}

	/**
	 * Each cell is moved first and then checked for wrapping, so several cells can wrap in one
	 * frame.
	 */
	public void updateCells(float pImpulse) {
		for (int i = 0; i < 5; i++) {
			mYearsTexts[i].setPosition(mYearsTexts[i].getX(), mYearsTexts[i].getY() + pImpulse);
			int indexChange = cellToReuseAndYearChange(i);
			if (indexChange != 0) {
				reuseCell(i, indexChange);		        
			}
		}		    
	}

	public void reuseCell(int i, int indexChange) {
		// A change of +1 moves a cell that left through the top down five line heights to the
		// bottom; -1 moves it up to the top.
		mYearsTexts[i].setPosition(mYearsTexts[i].getX(), mYearsTexts[i].getY()+indexChange*5*mYearFont.getLineHeight());
		// mIntYear has already changed, so the new bottom cell shows mIntYear-2 and the new top
		// cell shows mIntYear+2, matching the layout.
		mYearsTexts[i].setText(""+(mIntYear-indexChange*2));
		// The middle index steps forward or back around the five cells; stepping back from 0 gives
		// -1, which the ternary turns into 4.
		mCurrentMiddleText = (mCurrentMiddleText+indexChange)>=0?(mCurrentMiddleText+indexChange)%5:4;
	}

	/**
	 * Returns +1 and lowers mIntYear when the cell is above minTextY, or -1 and raises it when the
	 * cell is below maxTextY. It returns 0 when no limit is crossed or the year limit is reached.
	 */
	public int cellToReuseAndYearChange(int i) {
		int indexChange = 0;
		if (mYearsTexts[i].getY() < minTextY && mIntYear > mInferiorLimitYear) {
			indexChange = 1;
			mIntYear--;
		}
		if (mYearsTexts[i].getY() > maxTextY && mIntYear < mSuperiorLimitYear) {
			mIntYear++;
			indexChange = -1;
		}
		return indexChange;
	}



    /**
     * Fades the box and text from alpha 0 to 1 over 0.2 s. A call while the popup is already
     * showing only marks the help as seen.
     */
    public void showHelp() {
        if (!isShowingHelp()){
        AlphaModifier showPopup = new AlphaModifier(.2f,0f,1f);
        // Each entity gets its own modifier instance.
        AlphaModifier showText = showPopup.deepCopy();
        knowBetterBG.registerEntityModifier(showPopup);
        mKnowBetter.registerEntityModifier(showText);
        

        knowBetterBG.setVisible(true);
        showingHelp=true;
        }
        hasShowHelp = true;
    }
    
    /**
     * Fades both out over 0.5 s. The box is hidden and showingHelp cleared only in the box
     * modifier's finish callback.
     */
    public void hideHelp(){
        AlphaModifier hidePopup = new AlphaModifier(.5f,1f,0f);
        AlphaModifier hideText = hidePopup.deepCopy();
        hidePopup.addModifierListener(new IModifier.IModifierListener<IEntity>() {
            
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                
            }
            
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                knowBetterBG.setVisible(false);
                showingHelp=false;
            }
        });
        mKnowBetter.registerEntityModifier(hideText);
        knowBetterBG.registerEntityModifier(hidePopup);
    }


	/**
	 * Back only closes the popup; with no popup showing it does nothing.
	 */
	public void backPressed() {
		if (isShowingHelp())
			hideHelp();
	}


}
