/*
 * Bridges a Unity game to the Tapjoy SDK: Unity calls public methods such as Initialize, GetPoints
 * or ShowFullScreenAd, and most results come back later as a UnitySendMessage to the
 * TapjoyAndroidReceiver object, naming a CALLBACK method and carrying a string payload. Initialize
 * must run first, since it caches the activity and starts the connect. The video and
 * earned-currency listeners are installed only after the connect succeeds. Full-screen placements
 * are cached by name, while the offer wall is one field replaced on each request. This class is
 * the listener for every placement, so both kinds report through the same content callbacks.
 */
package com.tapjoy.TapjoyBridge;

import android.app.Activity;

import com.draderel.unityplugin.deviceutility.DeviceUtilityBridgeAndroid;
import com.draderel.unityutilities.BaseUnityPlugin;
import com.draderel.unityutilities.UnityPluginActivity;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.TJVideoListener;
import com.tapjoy.Tapjoy;
import com.tapjoy.TapjoyLog;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Hashtable;

public class TapjoyBridge extends BaseUnityPlugin implements TJPlacementListener
{
	// Log tag
	private final static String TAG = "TAPJOY BRIDGE";

	// Unity GameObject name
	private final static String TAPJOY_CALLBACK_RECEIVER_NAME = "TapjoyAndroidReceiver";

    /**
     * Read only inside Initialize, both for this class's Log and for the SDK's own debug logging,
     * so it must be set before that call.
     */
    public boolean enableDebugLogs = false;

    //set this to true to stop the Android ID from being used as Analytics ID
    public boolean disableAndroidIDAsAnalyticsID = false;
	
	// Unity Activity holder
	private Activity _unityActivity;

	// Tapjoy offer wall
	private TJPlacement offerWall; 
	/**
	 * Keyed by placement name; the entry is created on the first GetFullScreenAd for a name and
	 * reused by every later request and show.
	 */
	HashMap<String, TJPlacement> placements = new HashMap<String, TJPlacement>();   
	
	//CALLBACK
	//Initialization
	private final String CALLBACK_onInitializeFinished = "_callback_onConnect";

	
	//FullscreenAd
	private final String CALLBACK_onGetFullScreenAdFail = "_callback_onGetFullScreenAdFail";
	/**
	 * Sent by onContentReady with the placement name as payload, also for the offer wall, since it
	 * shares this listener.
	 */
	private final String CALLBACK_onGetFullScreenAdSuccess = "_callback_onGetFullScreenAdSuccess";
	private final String CALLBACK_onViewDidDisappear = "_callback_onViewDidDisappear";
	private final String CALLBACK_onViewDidAppear = "_callback_onViewDidAppear";
	
	
	//OfferWall
	private final String CALLBACK_onGetOfferWallResponse = "_callback_onGetOfferWallResponse";
	
	//Video
	private final String CALLBACK_onVideoStart = "_callback_onVideoStart";
	/**
	 * The payload is a readable message chosen from the status code in onVideoError.
	 */
	private final String CALLBACK_onVideoError = "_callback_onVideoError";
	private final String CALLBACK_onVideoComplete = "_callback_onVideoComplete";
	
	//Currency
	private final String CALLBACK_onEarnedPoints = "_callback_onEarnedPoints";
	/**
	 * Success payloads carry the balance as a decimal string, e.g. a balance of 150 is sent as
	 * "150"; error payloads carry the SDK's error text.
	 */
	private final String CALLBACK_onGetTapPoints = "_callback_onGetPoints";
	private final String CALLBACK_onGetTapPointsError = "_callback_onGetPointsError";
	private final String CALLBACK_onSpendTapPoints= "_callback_onSpendPoints";
	private final String CALLBACK_onSpendTapPointsError= "_callback_onSpendPointsError";

	// GDPR consent
	private final String CONSENTING_TEXT = "1";
	/**
	 * setGdprConsent passes these to Tapjoy.setUserConsent: true maps to "1", false to "0".
	 */
	private final String NON_CONSENTING_TEXT = "0";
	
	/**
	 * Writes at info level under TAG; when enableDebugLogs is false, the message is dropped.
	 */
	private void Log(String msg)
	{
		//only printed when debug logs are enabled
        if(enableDebugLogs){
            TapjoyLog.i(TAG,msg);
        }
	}
	
	/**
	 * Caches UnityPlayer.currentActivity, which the session start and stop need, and registers
	 * this instance with the current plugin activity. It returns before the connect finishes; the
	 * outcome arrives through onConnectingSuccess or onConnectFail.
	 */
	public void Initialize(String appId, String sdkKey)
	{       
		// Cache the unity activity
		_unityActivity = UnityPlayer.currentActivity;
		
		// Register Tapjoy plugin instance
		UnityPluginActivity.getCurrent().addPlugin(this);

	    TapjoyLog.setDebugEnabled(enableDebugLogs);
		// The user ID is always set from the device identifier; the analytics flag is added only
		// when disableAndroidIDAsAnalyticsID is true, so it must be set before this call.
		Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
		
		//set Unity specific primary user ID
		connectFlags.put("TJC_OPTION_USER_ID", new DeviceUtilityBridgeAndroid().getDeviceIdentifier());
		
		//disable Android ID as Analytics ID
		if(disableAndroidIDAsAnalyticsID)
			connectFlags.put("TJC_OPTION_DISABLE_ANDROID_ID_AS_ANALYTICS_ID", "true");

		// initialise the Tapjoy SDK services
		this.Log("connecting... appId: " + appId);
		Tapjoy.connect(_unityActivity.getApplicationContext(), sdkKey, connectFlags, new TJConnectListener() {
		    @Override
		    public void onConnectSuccess() {
		        onConnectingSuccess();
		    }
	
		    @Override
		    public void onConnectFailure() {
		        onConnectFail();   
		    }
		});
	            
	}
	
	public void setGdprConsent(boolean consent) {
		Log("setGdprConsent" +consent);
	    String consentText = consent ? CONSENTING_TEXT : NON_CONSENTING_TEXT;
	    Tapjoy.setUserConsent(consentText);
	}
	
	/**
	 * Starts the session, installs the video and earned-currency listeners, and only then sends
	 * "success" under the same method name that onConnectFail sends with "fail".
	 */
	public void onConnectingSuccess()
	{
		Log("connection success!");

		this.StartTapjoySession();
		
		// *** Set video ad delegate for callbacks ***
		Tapjoy.setVideoListener(new TJVideoListener() {
			@Override
		    public void onVideoStart() {
				Log("video has started");
				UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onVideoStart, "");
		    }
			
			@Override
			public void onVideoError(int statusCode){
				String error="<Undefined error>";
				// Codes 1 to 3 map to fixed messages; any other code, e.g. 4, keeps "<Undefined
				// error>".
				switch(statusCode){
					case 1:
						error = "SD card or external storage is not mounted to the device.";
						break;
					case 2:
						error = "Network error occurred while trying to initialize videos.";
						break;
					case 3:
						error = "Error while trying to play video.";
						break;					
				}
				Log("Video play error: " + error);
				UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onVideoError, "" + error);
			}
		    
			@Override
		    public void onVideoComplete() {
		    	Log("video has completed");
				UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onVideoComplete, "");
		    }
		});
		
		// *** Set points delegate for callbacks ***
		Tapjoy.setEarnedCurrencyListener(new TJEarnedCurrencyListener() {
			@Override
		    public void onEarnedCurrency(String currencyName, int amount) {
				Log("Earned points: " + amount);
				// Only the amount is forwarded and the currency name is dropped, e.g. earning 25
				// sends "25".
				UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onEarnedPoints, "" + amount);
		    }
		});
		
		UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onInitializeFinished, "success");
	}
	
	// start Tapjoy session
	private void StartTapjoySession()
	{
		// runOnUiThread runs the Runnable at once on the UI thread and queues it otherwise, so the
		// session may start after this method returns.
		_unityActivity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				Tapjoy.onActivityStart(_unityActivity);
			}
		});
	}

	/**
	 * The balance arrives in one of the two listener methods below; both log details but send
	 * Unity only the balance or the error text.
	 */
	public void GetPoints()
	{
		Log("GetPoints");
		Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener() {
			@Override
			public void onGetCurrencyBalanceResponseFailure(String error) {
				Log("GetUpdatePoints Failed: " + error);
				UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onGetTapPointsError, error);
			}
			@Override
			public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
				Log("GetUpdatePoints Succeeded:");
				Log("currencyName: " + currencyName);
				Log("pointTotal: " + balance);
				UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onGetTapPoints, "" + balance);
			}
	    });
	}
	
	/**
	 * On success Unity receives the balance the SDK reports after spending; on failure it receives
	 * the error text.
	 */
	public void SpendPoints(int amount)
	{
		Log("SpendPoints amount: " + amount);
		Tapjoy.spendCurrency( amount, new TJSpendCurrencyListener() {
			@Override
			public void onSpendCurrencyResponse(String currencyName, int balance) {
				Log("SpendPoints GetUpdatePoints Succeeded:");
				Log("currencyName: " + currencyName);
				Log("pointTotal: " + balance);
				UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onSpendTapPoints, "" + balance);
			}
			@Override
			public void onSpendCurrencyResponseFailure(String error) {
				Log("GetUpdatePoints Failed: " + error);
				UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onSpendTapPointsError, error);
			}
	    });

	}
	
    /**
     * Uses the same callback name as success, so the Unity side tells them apart by the "fail"
     * payload.
     */
    public void onConnectFail()
    {
        Log("Tapjoy connect call failed.");
		UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onInitializeFinished, "fail");
    }
    
    /**
     * Loads content for a named placement; the outcome comes back through onRequestSuccess,
     * onRequestFailure or onContentReady, not a return value.
     */
    public void GetFullScreenAd(String placementName){
        Log("GetFullScreenAd");
       	if (!placements.containsKey(placementName)) {
        		placements.put(placementName, Tapjoy.getPlacement(placementName, this));
        }
    	TJPlacement currentPlacement = placements.get(placementName);
    	// Skips the request when the map holds null for this name.
    	if(currentPlacement!=null){
    		currentPlacement.requestContent();
    	}
    }
    
    public void ShowFullScreenAd(String placementName){
        Log("ShowFullScreenAd");
        TJPlacement currentPlacement = placements.get(placementName);
       	// Any one of four conditions sends the fail callback with the name: no entry, a null
       	// entry, no content available, or content not ready; e.g. a name never passed to
       	// GetFullScreenAd reports fail.
       	if (!placements.containsKey(placementName) || currentPlacement==null || !currentPlacement.isContentAvailable() || !currentPlacement.isContentReady()) {
			UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onGetFullScreenAdFail, placementName);   
		}
		else{
    		currentPlacement.showContent();
		}
    }
    
    
    /**
     * Each call builds a new placement that replaces any earlier offer wall; its events use the
     * shared listener methods with this placement's name.
     */
    public void RequestOfferWall(String placementName){
        Log("RequestOfferWall");
    	offerWall = new TJPlacement(UnityPlayer.currentActivity.getApplicationContext(), placementName, this);
        offerWall.requestContent();
    }
    
    /**
     * Sends no callback, whether or not content is shown.
     */
    public void ShowOfferWall(){
        Log("ShowOfferWall");
		if(offerWall!=null && offerWall.isContentAvailable()){
			offerWall.showContent();
		}
    }
    
    /**
     * Returns false until RequestOfferWall has run, then whatever the current offer wall reports.
     */
    public boolean IsOfferWallAvailable(){
        Log("IsOfferWallAvailable");
		if(offerWall!=null){
			return offerWall.isContentAvailable();
		}
		return false;
    }
    
	/**
	 * Each content callback passes the placement name as payload, so Unity can tell a cached
	 * full-screen placement from the offer wall.
	 */
	@Override
	public void onContentDismiss(final TJPlacement placement)  {
	    Log("content Did Disappear");
		UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onViewDidDisappear, placement.getName());
	}
	
    @Override
    public void onContentShow(TJPlacement placement) {
	    Log("content Did Show");
		UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onViewDidAppear, placement.getName());
    }
    
    @Override
    public void onContentReady(TJPlacement placement) {
	    Log("content is ready");
        UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onGetFullScreenAdSuccess, placement.getName());
    }
    
    /**
     * Reward and purchase requests from placements are ignored, so Unity gets no callback for
     * them.
     */
    @Override
    public void onRewardRequest(TJPlacement placement, TJActionRequest request, String productId, int quantity) {
    	//not handled
    }
    @Override
    public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
    	//not handled
    }
    
	/**
	 * A successful request with no content is reported to Unity as a failure; when content exists
	 * nothing is sent here, and success comes later from onContentReady.
	 */
	@Override
	public void onRequestSuccess(final TJPlacement placement) {
		Log("onRequestSuccess, content is available: "+ String.valueOf(placement.isContentAvailable()));
		if (!placement.isContentAvailable()) {
			UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onGetFullScreenAdFail,placement.getName());
		}
	}

	@Override
	public void onRequestFailure(final TJPlacement placement, final TJError error){
		Log("send Event Fail" + error.message);
		UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onGetFullScreenAdFail, placement.getName());
	}
    
    /**
     * Queues the session stop before the base class cleanup; because it goes through
     * runOnUiThread, the stop may run after this method returns.
     */
    @Override
    public void onDestroy()
    {        
        Log("onDestroy");
        
		this.EndTapjoySession();        

        super.onDestroy();
    }

	// end Tapjoy session
	private void EndTapjoySession()
	{
		_unityActivity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				Tapjoy.onActivityStop(_unityActivity);
			}
		});
	}
}
