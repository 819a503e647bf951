/*
 * Connects the in-app billing service to the game's saved state. init builds the single manager,
 * gives the billing service its context, and restores past transactions while a stored flag is
 * unset. It then registers an observer for billing responses. requestPurchase sends a product id,
 * and the observer turns PURCHASED and REFUNDED reports into StorageManager flags and skip counts,
 * updating the current scene and removing ads. init must run before getInstance, which otherwise
 * returns null.
 */
package com.lorrolix.bunnyshooter;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.lorrolix.bunnyshooter.gamePersistence.StorageManager;
import com.lorrolix.bunnyshooter.scenes.GameSceneManager;
import com.lorrolix.inapp.BillingService;
import com.lorrolix.inapp.Consts;
import com.lorrolix.inapp.PurchaseObserver;
import com.lorrolix.inapp.ResponseHandler;

public class IAPManager {
	/**
	 * Set only by init; getInstance returns null until init has run.
	 */
	static IAPManager iapManagerInstance;
	
	public BillingService mBillingService;
    public StorePurchaseObserver mStorePurchaseObserver;
    public Handler mHandler;
    
    /**
     * Public flag that every observer callback resets to false.
     */
    public boolean hasRequestedProduct = false;
	
	public static IAPManager getInstance(){
		return iapManagerInstance;
	}
	
	/**
	 * Each call replaces the previous instance and repeats the whole store setup, including
	 * registering a new observer.
	 */
	public static void init(Activity activity){
		iapManagerInstance = new IAPManager();
		iapManagerInstance.initStore(activity);
		
	}
	
	private void initStore(Activity activity){
		
		// new Handler() binds to the calling thread's looper, so init must run on a thread that
		// has one; the observer receives this handler.
		mHandler = new Handler();
        mStorePurchaseObserver = new StorePurchaseObserver(activity, mHandler);				
		mBillingService = new BillingService();
		
		mBillingService.setContext(activity);

        //Check if transactions have already been restored
        if(!StorageManager.getInstance().getBoolean("hasInitStore"))
        {
            //Restore transactions
        	mBillingService.restoreTransactions();
            StorageManager.getInstance().setBoolean("hasInitStore", true);
        }
        
        ResponseHandler.register(mStorePurchaseObserver);				
	}
	
public void requestPurchase(IAProducts product)
{
    // Stays null, so no developer payload accompanies any purchase request.
    String developerPayload = null;

    // A null product or id returns silently, and no request is sent.
    if(product == null || product.productId == null)
    {
        return;
    }

    // Any exception from the billing service is logged and dropped, so the caller gets no sign of
    // the outcome.
    try
    {
        mBillingService.requestPurchase(product.productId, developerPayload);

    }
    catch (Exception e)
    {
        Log.e("IAPManager", "Google do not know how to code!");
    }
}

/**
 * Each constant carries the product id string that the observer compares against the itemId
 * reported by the billing service.
 */
public enum IAProducts {
    noAds("no_ads"),
    ringOfDoom("ring_of_doom"),
    ringOfDoom25("ring_of_doom25x"),
    ringOfDoomU("ring_of_doom_infinity"),
	elvenBow ("elven_bow" ),
	loveBow ("love_bow"),
    ramBow ("rambow"),
    deluxePack ("deluxe_pack"),
    releaseWorld1 ("release_world1"),
    releaseWorld2 ("release_world2"),
    releaseWorld3 ("release_world3"),
    releaseWorld4 ("release_world4")
	;

    //ATTRIBUTES

    protected String productId;

    //FUNCTIONS
    IAProducts(String productId)
    {
        this.productId = productId;
    }
}

	
    /**
     * Updates the stored purchases when the billing service reports
     * purchase, refund and restore results.
     */
    private class StorePurchaseObserver extends PurchaseObserver {
        /**
         * The activity and handler go straight to the PurchaseObserver base.
         */
        public StorePurchaseObserver(Activity activity, Handler handler) {
            super(activity, handler);
        }

        @Override
        public void onBillingSupported(boolean supported) {
        }

        @Override
        public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
				int quantity, long purchaseTime, String developerPayload) {

            // These are independent ifs rather than else-ifs, and the ids are distinct, so one at
            // most matches. Every branch also calls finishNoAdsPurchase, so any purchased item
            // removes ads.
            if(purchaseState == Consts.PurchaseState.PURCHASED)
            {
            	if ( itemId.equals( IAProducts.deluxePack.productId ) ) 
            	{ 
            		//set delux stuff
            		finishNoAdsPurchase();
            		// The deluxe pack and the unlimited ring both store Skips as the fixed value
            		// -42 instead of adding to the count.
            		StorageManager.getInstance().setInt("Skips", -42);
					// refreshSkipCount is an empty hook in the base scene, so only scenes that
					// override it show the new count.
					GameSceneManager.getInstance().getCurrentScene().refreshSkipCount();
            		
            		StorageManager.getInstance().setBoolean("hasRambow", true);
            		StorageManager.getInstance().setBoolean("hasElvenBow", true);
            		StorageManager.getInstance().setBoolean("hasLoveBow", true);
            		StorageManager.getInstance().setBoolean("hasWorld2", true);
            		StorageManager.getInstance().setBoolean("hasWorld3", true);
            		StorageManager.getInstance().setBoolean("hasWorld4", true);
            		StorageManager.getInstance().setBoolean("DeluxePack", true);
            	}
            	
            	
            	if ( itemId.equals( IAProducts.ringOfDoomU.productId ) ) 
            	{ 
            		StorageManager.getInstance().setInt("Skips", -42);
            		GameSceneManager.getInstance().getCurrentScene().refreshSkipCount();
            		
            		finishNoAdsPurchase();//also remove ads
            	}
            	
            	if ( itemId.equals( IAProducts.ringOfDoom25.productId ) ) 
            	{ 
            		//add 25 more skips
            		int skipsHave = StorageManager.getInstance().getInt("Skips");
            		// Adds to the stored count, e.g. 3 skips become 28; the plain ring below adds
            		// 5, so 3 become 8.
            		StorageManager.getInstance().setInt("Skips", skipsHave+25);
            		GameSceneManager.getInstance().getCurrentScene().refreshSkipCount();
            		
            		finishNoAdsPurchase();//also remove ads
            	}
            	
            	if ( itemId.equals( IAProducts.loveBow.productId ) )
                { //enable bow and remove ad
            		StorageManager.getInstance().setBoolean("hasLoveBow", true);
            		// Each bow purchase selects its bow at once: 1 for love, 2 for elven and 3 for
            		// rambow.
            		GameSceneManager.getInstance().setSelectedBow(1);
            		finishNoAdsPurchase(); //also remove ads
                }
            	
            	if ( itemId.equals( IAProducts.elvenBow.productId ) )
                { //enable bow and remove ad
            		StorageManager.getInstance().setBoolean("hasElvenBow", true);
            		GameSceneManager.getInstance().setSelectedBow(2);
            		finishNoAdsPurchase(); //also remove ads
                }
            	
            	if ( itemId.equals( IAProducts.ramBow.productId ) )
                { //enable bow and remove ad
            		StorageManager.getInstance().setBoolean("hasRambow", true);
            		GameSceneManager.getInstance().setSelectedBow(3);
            		finishNoAdsPurchase(); //also remove ads
                }
            	
            	if ( itemId.equals( IAProducts.ringOfDoom.productId ) ) 
            	{ //is Ring of Doom
            		//add skips
            		int skipsHave = StorageManager.getInstance().getInt("Skips");
            		StorageManager.getInstance().setInt("Skips", skipsHave+5);
            		GameSceneManager.getInstance().getCurrentScene().refreshSkipCount();
                    //finish Purchase
                	finishNoAdsPurchase();//also remove ads
            	}
            	
            	if ( itemId.equals( IAProducts.releaseWorld2.productId ) )
                { //is Second World
                	StorageManager.getInstance().setBoolean("hasWorld2", true);
                	finishNoAdsPurchase();//also remove ads                	
                }
            	if ( itemId.equals( IAProducts.releaseWorld3.productId ) )
                { //is Third World
                	StorageManager.getInstance().setBoolean("hasWorld3", true);
                    finishNoAdsPurchase();//also remove ads
                }
            	
            	if ( itemId.equals( IAProducts.releaseWorld4.productId ) )
                { //is Fourth World
                	StorageManager.getInstance().setBoolean("hasWorld4", true);
                    finishNoAdsPurchase();//also remove ads
                }
            	if ( itemId.equals( IAProducts.noAds.productId ) )
                { //is No Ads
                    finishNoAdsPurchase();
                }
            }

            // Refund branches only rewrite stored values: granted flags go back to false,
            // BoughtNoAds is cleared, and Skips is reset to 0 for the unlimited ring and deluxe
            // pack. showAds and the current scene are left untouched, and an id with no branch
            // here changes nothing.
            if(purchaseState == Consts.PurchaseState.REFUNDED)
            {
            	if ( itemId.equals( IAProducts.ringOfDoomU.productId ) ) 
            	{
            		StorageManager.getInstance().setInt("Skips", 0);
            		StorageManager.getInstance().setBoolean("BoughtNoAds",false);
            	}
            	
            	if ( itemId.equals( IAProducts.noAds.productId ) )
                { //is No Ads
                	StorageManager.getInstance().setBoolean("BoughtNoAds",false);
                }
            	if ( itemId.equals( IAProducts.loveBow.productId ) )
                { //disable bow and show ads again
            		StorageManager.getInstance().setBoolean("hasLoveBow", false);
            		StorageManager.getInstance().setBoolean("BoughtNoAds",false);
                }
            	if ( itemId.equals( IAProducts.elvenBow.productId ) )
                { //disable bow and show ads again
            		StorageManager.getInstance().setBoolean("hasElvenBow", false);
            		StorageManager.getInstance().setBoolean("BoughtNoAds",false);
                }
            	if ( itemId.equals( IAProducts.ramBow.productId ) )
                { //disable bow and show ads again
            		StorageManager.getInstance().setBoolean("hasRambow", false);
            		StorageManager.getInstance().setBoolean("BoughtNoAds",false);
                }
            	
            	if ( itemId.equals( IAProducts.releaseWorld2.productId ) )
                { //is Second World
                	StorageManager.getInstance().setBoolean("hasWorld2", false);
                	StorageManager.getInstance().setBoolean("BoughtNoAds",false);
                }
            	if ( itemId.equals( IAProducts.releaseWorld3.productId ) )
                { //is Third World
                	StorageManager.getInstance().setBoolean("hasWorld3", false);
                    StorageManager.getInstance().setBoolean("BoughtNoAds",false);
                }
            	
            	if ( itemId.equals( IAProducts.releaseWorld4.productId ) )
                { //is Fourth World
                	StorageManager.getInstance().setBoolean("hasWorld4", false);
                    StorageManager.getInstance().setBoolean("BoughtNoAds",false);
                }
            	
            	if ( itemId.equals( IAProducts.deluxePack.productId ) ) 
            	{
            		//delux stuff to not have
            		StorageManager.getInstance().setInt("Skips", 0);
            		
            		StorageManager.getInstance().setBoolean("hasRambow", false);
            		StorageManager.getInstance().setBoolean("hasElvenBow", false);
            		StorageManager.getInstance().setBoolean("hasLoveBow", false);
            		StorageManager.getInstance().setBoolean("hasWorld2", false);
            		StorageManager.getInstance().setBoolean("hasWorld3", false);
            		StorageManager.getInstance().setBoolean("hasWorld4", false);
            		StorageManager.getInstance().setBoolean("BoughtNoAds",false);
            		StorageManager.getInstance().setBoolean("DeluxePack", false);
            		
            	}
            }
            
            //clear the pending request flag
            hasRequestedProduct = false;            
        }
        
        /**
         * Persists BoughtNoAds, clears the static showAds flag, has the base game remove its ads,
         * and asks the current scene to drop its no-ads button; scenes that keep the empty base
         * hook ignore that request.
         */
        private void finishNoAdsPurchase()
        {
            StorageManager.getInstance().setBoolean("BoughtNoAds", true);
            BunnyShooterActivity.showAds = false;
            GameSceneManager.getInstance().getBaseGame().removeAds();            
            
            //hide no ads button
            GameSceneManager.getInstance().getCurrentScene().removeNoAdsButton();
        }
        
        @Override
        public void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode) {
            // The response is only logged on success and no other code is acted on; the flag below
            // is cleared whatever the code.
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
            	Log.e("Robin","Purchase");
            } else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
            } else {
            	
            }
            
            //clear the pending request flag
            hasRequestedProduct = false;
        }
        
        @Override
        public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode) {
            // Logs on success only; the pending flag is cleared for every response code.
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
            	Log.e("Robin","Transaction");
            }
            
            //clear the pending request flag
            hasRequestedProduct = false;
        }
    }
}
