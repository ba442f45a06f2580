package melratec.rusdk.ruchartboost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import melratec.rusdk.rucore.RuActivityListener;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

/**
 * Connects the Chartboost SDK to the activity. It forwards lifecycle events, offers static cache,
 * query and show helpers for interstitials at location "Default" and rewarded videos at
 * "Achievements", and reports completed videos to native code.
 */
public class RuChartBoost implements RuActivityListener {

	private static final String TAG = "RuChartBoost";
	private Activity m_activity;
	private boolean m_bDebugLog = false;

    /**
     * Each callback only logs, and only while m_bDebugLog is set. Every should* method returns
     * true, so no request or display is vetoed here.
     */
    private ChartboostDelegate delegate = new ChartboostDelegate() {
    	
        /*
         * Interstitial is app interstitial (full screen takeover).
         */

        // Should return true to proceed with displaying the interstitial associated with the location. 
        // Should return false to prevent the interstitial from being displayed. 
        public boolean shouldDisplayInterstitial(String location) {
			DebugOutput("SHOULD DISPLAY INTERSTITIAL '" + (location != null ? location : "null"));
			return true;
        };
        
        // Should return true to proceed with making a request for the interstitial associated with the location. 
        // Should return false to prevent the request from continuing. 
        public boolean shouldRequestInterstitial(String location) {
    		DebugOutput("SHOULD REQUEST INTERSTITIAL '" + (location != null ? location : "null"));
        	return true;
        };
        
        // Called after the interstitial view has been cached.
        public void didCacheInterstitial(String location) {
        	DebugOutput("DID CACHE INTERSTITIAL '" + (location != null ? location : "null"));
        };
        
        // Called after an interstitial has been dismissed.
        public void didDismissInterstitial(String location) {
        	DebugOutput("DID DISMISS INTERSTITIAL: " + (location != null ? location : "null"));
        };
                
        // Called after an interstitial has been closed.
        public void didCloseInterstitial(String location) {
        	DebugOutput("DID CLOSE INTERSTITIAL: " + (location != null ? location : "null"));
        };
        
        // Called after an interstitial has been clicked.
        public void didClickInterstitial(String location) {
        	DebugOutput("DID CLICK INTERSTITIAL: " + (location != null ? location : "null"));
        };
        
        // Called after an interstitial has been viewed.
        public void didDisplayInterstitial(String location) {
        	DebugOutput("DID DISPLAY INTERSTITIAL: " + (location != null ? location : "null"));
        };
        
        
        /*
         * More Apps page
         */
        
        // Should return true to proceed with making a request for the More Apps page from the server. 
        // Should return false to prevent the request from taking place.
        public boolean shouldRequestMoreApps(String location) {
        	DebugOutput("SHOULD REQUEST MORE APPS: " + (location != null ? location : "null"));
        	return true;
        };
        
        // Should return true to proceed with displaying the More Apps page associated with the location.
        // Should return false to prevent the More Apps page from being displayed. 
        public boolean shouldDisplayMoreApps(String location) {
        	DebugOutput("SHOULD DISPLAY MORE APPS: " + (location != null ? location : "null"));
        	return true;
        };
                
        // Called after the More Apps page has been clicked.
        public void didClickMoreApps(String location) {
        	DebugOutput("DID CLICK MORE APPS: " + (location != null ? location : "null"));
        };

        // Called after the More Apps page view has been cached.
        public void didCacheMoreApps(String location) {
        	DebugOutput("DID CACHE MORE APPS: " + (location != null ? location : "null"));
        };

        
        // Called when the More Apps page has been dismissed.
           public void didDismissMoreApps(String location) {
            DebugOutput("DID DISMISS MORE APPS " + (location != null ? location : "null"));
        };                
                
        // Called when the More Apps page has been closed.
        public void didCloseMoreApps(String location) {
        	DebugOutput("DID CLOSE MORE APPS: " + (location != null ? location : "null"));
        };
                
        // Called after the More Apps page has been viewed.
        public void didDisplayMoreApps(String location) {
        	DebugOutput("DID DISPLAY MORE APPS: " + (location != null ? location : "null"));
        };
        
        
        /*
         * Interstitial & More Apps fail
         */
        
        // Called if an interstitial or More app failed to load from the server.
        public void didFailToLoadMoreApps(String location,
        								  CBError.CBImpressionError error)
        {
        	// error is dereferenced here, so these failure callbacks need a non-null error.
        	DebugOutput("DID FAIL TO LOAD MOREAPPS " + (location != null ? location : "null") + " Error: " + error.name());
        };
        public void didFailToLoadInterstitial(String location,
			 	CBError.CBImpressionError error) 
        {
        	DebugOutput("DID FAIL TO LOAD INTERSTITIAL '" + (location != null ? location : "null") + " Error: " + error.name());
        }        
        public void didFailToRecordClick(String location, CBError.CBClickError error) {
        	DebugOutput("DID FAILED TO RECORD CLICK " + (location != null ? location : "null") + ", error: " + error.name());
        };
    	
        /*
         * Video
         */
    	// Should return true to proceed with displaying the video ad associated with the location. 
    	// Should return false to prevent the video ad from being displayed. 
        public boolean shouldDisplayRewardedVideo(String location) {
    		DebugOutput(String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'", location != null ? location : "null"));
    		return true;
        };
        
        // Called after a rewarded video has been cached.
        public void didCacheRewardedVideo(String location) {
    		DebugOutput(String.format("DID CACHE REWARDED VIDEO: '%s'", location != null ? location : "null"));
        };
        
        // Called if an rewarded video failed to load from the server.
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
    		DebugOutput(String.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s", location != null ? location : "null", error.name()));
        };
        
        // Called after a rewarded video has been dismissed.
        public void didDismissRewardedVideo(String location) {
    		DebugOutput(String.format("DID DISMISS REWARDED VIDEO '%s'", location != null ? location : "null"));
        };
        
        // Called after a rewarded video has been closed.
        public void didCloseRewardedVideo(String location) {
    		DebugOutput(String.format("DID CLOSE REWARDED VIDEO '%s'", location != null ? location : "null"));
        };
        
        // Called after a rewarded video has been clicked.
        public void didClickRewardedVideo(String location) {
    		DebugOutput(String.format("DID CLICK REWARDED VIDEO '%s'", location != null ? location : "null"));
        };
        
        // Called after a rewarded video has been viewed completely and user is eligible for reward.
        public void didCompleteRewardedVideo(String location, int reward) {
    		DebugOutput(String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", location != null ? location : "null", reward));
    		// This is the only callback with an effect beyond logging. The reward amount is logged
    		// but not passed on; native code only learns that a video completed.
    		onCompletedVideo();
        };
        
        // Called after a rewarded video has been displayed on the screen.
        public void didDisplayRewardedVideo(String location) {
    		DebugOutput(String.format("DID DISPLAY REWARDED VIDEO '%s' FOR REWARD", location));
        };
        
        // Called right before a video is about to be displayed.
        public void willDisplayVideo(String location) {
    		DebugOutput(String.format("WILL DISPLAY VIDEO '%s", location));
        };
    };
	
	
	public RuChartBoost(Activity activity, String appID, String appSignature) {
		m_activity = activity;
		
        // The SDK is started with the activity first. Chartboost.onCreate runs last, so the
        // delegate and settings are already in place when it does.
        Chartboost.startWithAppId(m_activity, appID, appSignature);
        // Logging is switched on unconditionally, so the SDK logs at Level.ALL and all delegate
        // messages reach logcat.
        EnableDebugLog(true);
        Chartboost.setDelegate(delegate);
        
        Chartboost.setImpressionsUseActivities(true);
        Chartboost.onCreate(m_activity);
    	
	}
	 
	private void DebugOutput(String str) {
		if (m_bDebugLog) {
			Log.i(TAG, str);
		}
	}
	
    /**
     * context must be an Activity, or the cast throws ClassCastException. The show call is posted
     * to the UI thread, so this returns before the ad appears.
     */
    public static void ShowBanner(Context context) {
    	final Activity activity = (Activity)context;
    	activity.runOnUiThread(new Runnable() {
            public void run() {
            	Chartboost.showInterstitial("Default");
            }
        });	
    }

	/**
	 * context is unused. Unlike the show helpers, queries and caching run on the calling thread.
	 */
	public static boolean GetHasBanner(Context context) {
		return Chartboost.hasInterstitial("Default");
	}

    public static void PreloadBanner(Context context) {
    	Chartboost.cacheInterstitial("Default");	
    }
    
    /**
     * Shown at location "Achievements"; a finished video reaches native code through
     * didCompleteRewardedVideo.
     */
    public static void ShowVideo(Context context) {
    	final Activity activity = (Activity)context;
    	activity.runOnUiThread(new Runnable() {
            public void run() {
            	Chartboost.showRewardedVideo("Achievements");
            }
        });	
    }

	public static boolean GetHasVideo(Context context) {
		return Chartboost.hasRewardedVideo("Achievements");
	}

    public static void PreloadVideo(Context context) {
    	Chartboost.cacheRewardedVideo("Achievements");	
    }

	@Override
	public void onActivityStart() {
		Chartboost.onStart(m_activity);
	
	}

	@Override
	public void onActivitySaveInstanceState(Bundle outState) {
	}

	@Override
	public void onActivityStop() {
		Chartboost.onStop(m_activity);
	}
	
    @Override
	public void onActivityResume() {
		Chartboost.onResume(m_activity);
	}

	@Override
	public void onActivityPause() {
		Chartboost.onPause(m_activity);
	}

	@Override
	public boolean onActivityBackPressed() {
		// True means the SDK handled the back press, so the activity should not handle it as well.
		if (Chartboost.onBackPressed()) {
	           return true;
	    } else {
	            return false;
	    }
	}

	@Override
	public void onActivityDestroy() {
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Never consumes an activity result, leaving it to other listeners or the activity.
		return false;
	}

	/**
	 * Sets both the SDK log level and whether this class writes its own delegate messages to
	 * logcat.
	 */
	public void EnableDebugLog(boolean bEnable)
	{
		if (bEnable) {
			Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		} else {
			Chartboost.setLoggingLevel(CBLogging.Level.NONE);
		}
		m_bDebugLog = bEnable;
	}
	
	/**
	 * Implemented in native code; a call before the native library is loaded throws
	 * UnsatisfiedLinkError.
	 */
	public static native void onCompletedVideo();
}
