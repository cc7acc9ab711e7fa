package com.telvivo.myads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.Date;

import ads.AdsSdk;
import ads.ContentCallback;
import ads.LoadError;
import ads.LoadRequest;
import ads.ShowError;
import adsinit.InitStatus;
import app.BaseApplication;
import appopen.OpenAd;
import com.telvivo.multicollage.art.R;

/** AdsApplication for checking for app opens. */
public class AdsApplication extends BaseApplication
        implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
  /**
   * Must be assigned before any activity starts or the app comes to the foreground.
   * onActivityStarted, onMoveToForeground and showAppOpenAd use it without a null check.
   */
  public static AppOpenAdManager appOpenAdManager;
  private Activity currentActivity;

  /** Defines what to do once showing the app open ad is finished or skipped. */
  public interface OnShowAdCompleteListener {
    void onShowAdComplete();
  }

  /**
   * Inner class that loads and shows app open ads.
   */
  public class AppOpenAdManager {

    private OpenAd appOpenAd = null;
    private boolean isLoadingAd = false;
    private boolean isShowingAd = false;
    private String adUnitId = "";
    private long loadTime = 0;

    public AppOpenAdManager(String adUnitId) {
      this.adUnitId = adUnitId;
    }

    private void loadAd(Context context) {
      // Keeps at most one load in flight and skips loading while a fresh ad is already held.
      if (isLoadingAd || isAdAvailable()) {
        return;
      }
      isLoadingAd = true;
      LoadRequest request = new LoadRequest.Builder().build();
      OpenAd.load(
              context,
              this.adUnitId,
              request,
              1,
              new OpenAd.LoadCallback() {
                @Override
                public void onLoadFailed(LoadError loadAdError) {
                  // A failed load only clears the flag. The next retry happens when a show is
                  // requested and no ad is available.
                  isLoadingAd = false;
                  Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
                }

                @Override
                public void onLoaded(OpenAd ad) {
                  appOpenAd = ad;
                  isLoadingAd = false;
                  loadTime = (new Date()).getTime();
                  Log.d("AppOpenAdManager", "onAdLoaded.");
                }
              });
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    private void showAdIfAvailable(final Activity activity) {
      showAdIfAvailable(
              activity,
              new OnShowAdCompleteListener() {
                @Override
                public void onShowAdComplete() {
                }
              });
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    private void showAdIfAvailable(
            final Activity activity,
            OnShowAdCompleteListener onShowAdCompleteListener) {
      // Only show ad if there is not already an app open ad currently showing
      // and an ad is available.
      if (isShowingAd) {
        Log.d("AppOpenAdManager", "The app open ad is already showing.");
        return;
      }

      // If the app open ad is not available yet, invoke the callback then load the ad.
      if (!isAdAvailable()) {
        Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
        // The caller is released right away instead of waiting for the load to finish.
        onShowAdCompleteListener.onShowAdComplete();
        loadAd(activity);
        return;
      }

      Log.d("AppOpenAdManager", "Will show ad.");
      appOpenAd.setContentCallback(
              new ContentCallback() {
                @Override
                public void onDismissed() {
                  // Called when fullscreen content is dismissed.
                  // Set the reference to null so isAdAvailable() returns false.
                  AdsApplication.AppOpenAdManager.this.appOpenAd = null;
                  isShowingAd = false;

                  Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
                  // appOpenAd is already null here, so loadAd passes its guard and preloads the
                  // next ad.
                  onShowAdCompleteListener.onShowAdComplete();
                  loadAd(activity);
                }

                @Override
                public void onFailedToShow(ShowError adError) {
                  // Called when fullscreen content failed to show.
                  // Set the reference to null so isAdAvailable() returns false.
                  AdsApplication.AppOpenAdManager.this.appOpenAd = null;
                  isShowingAd = false;

                  Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                  onShowAdCompleteListener.onShowAdComplete();
                  loadAd(activity);
                }

                @Override
                public void onShowed() {
                  // Called when fullscreen content is shown.
                  Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                }
              });
      // Set before show() so that a foreground event or activity start during the ad neither shows
      // it again nor replaces currentActivity.
      isShowingAd = true;
      appOpenAd.show(activity);
    }

    /** Check if ad was loaded less than the given number of hours ago. */
    private boolean wasLoadedWithinHours(long hours) {
      // Example: with 4 hours the limit is 14,400,000 ms, so an ad loaded at time t is usable
      // until t + 14,399,999 ms.
      long dateDifference = (new Date()).getTime() - this.loadTime;
      long numMilliSecondsPerHour = 3600000;
      return (dateDifference < (numMilliSecondsPerHour * hours));
    }

    /** Check if ad exists and can be shown. */
    private boolean isAdAvailable() {
      // The null check comes first, so the initial loadTime of 0 never matters on its own.
      return appOpenAd != null && wasLoadedWithinHours(4);
    }
  }

  /**
   * Static entry point for activities that want to be told when the ad is done or skipped.
   */
  public static void showAppOpenAd(final  Activity activity , OnShowAdCompleteListener onShowAdCompleteListener){
    appOpenAdManager.showAdIfAvailable(activity,onShowAdCompleteListener);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    appOpenAdManager = new AppOpenAdManager(getString(R.string.ad_unit_app_open));

    this.registerActivityLifecycleCallbacks(this);
    AdsSdk.initialize(
        this,
        initializationStatus -> onAdsInitialized(initializationStatus));

    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
  }



  private static void onAdsInitialized(InitStatus status){

  }


  /**
   * LifecycleObserver method that shows the app open ad when the app moves to foreground.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  protected void onMoveToForeground() {
    // Show the ad (if available) when the app moves to foreground.
    appOpenAdManager.showAdIfAvailable(currentActivity);
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

  @Override
  public void onActivityStarted(Activity activity) {
    // Updating the currentActivity only when an ad is not showing.
    if (!appOpenAdManager.isShowingAd) {
      currentActivity = activity;
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {
    // Unlike onActivityStarted, this updates even while an ad is showing.
    currentActivity = activity;
  }

  @Override
  public void onActivityStopped(Activity activity) {}

  @Override
  public void onActivityPaused(Activity activity) {}

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

  @Override
  public void onActivityDestroyed(Activity activity) {
    // Clears the field on any destroy, even for an activity that isn't current. A later foreground
    // event may then pass null.
    currentActivity = null;
  }
}
