/*
 * Rewarded video ads run on top of the banner-ad base screen, except when eliminarPublicidad is 2.
 * The ad instance is fetched on a worker thread, and the listener and first load run back on the
 * UI thread. The resume, pause and destroy lifecycle calls are forwarded to the ad once it exists.
 * onRewarded only records that a reward was earned. When the ad closes, that flag decides whether
 * to open one of the two protected routine fields, and the next ad is then requested.
 */
package com.evmerel.totalgym.activities.interfaces;

import android.os.Bundle;

import com.evmerel.totalgym.model.classes.Rutina;
import com.evmerel.totalgym.model.classes.RutinaGuiada;
import com.evmerel.totalgym.navigation.Navigator;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class RewardedAdsActivity extends AdsBannerActivity implements RewardedVideoAdListener {
    protected RewardedVideoAd rewardedVideoAd;
    /**
     * Set by onRewarded and cleared when the ad closes, so each earned reward leads to at most one
     * navigation.
     */
    private boolean rewardedEarned = false;
    /** Set by onDestroy, so an instance created after it is destroyed at once and never loaded. */
    private boolean destroyed = false;
    /**
     * Read when a rewarded ad closes. It wins over rutinaGuiadaRequestedForReward whenever it is
     * not null.
     */
    protected Rutina rutinaRequestedForReward;
    protected RutinaGuiada rutinaGuiadaRequestedForReward;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When eliminarPublicidad is 2, no ad instance is ever created and rewardedVideoAd stays
        // null for the whole life of the screen.
        if (eliminarPublicidad != 2){
        // The instance is assigned on a worker thread, so lifecycle callbacks can run while it is
        // still null. That is why they check for null. The listener and the load run back on the
        // UI thread, unless the screen has been destroyed by then.
        new Thread(new Runnable() {
            @Override
            public void run() {
                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(RewardedAdsActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {rewardedVideoAd.destroy(RewardedAdsActivity.this); return;}
                        rewardedVideoAd.setRewardedVideoAdListener(RewardedAdsActivity.this);
                        loadRewardedVideoAd();
                    }
                });
            }
        }).start();
        }
    }

    private void loadRewardedVideoAd() {
        // Requests a fresh ad with a default request. It runs after setup and again after every
        // close, because a shown rewarded ad can't be shown twice.
        rewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdRequest.Builder().build());
    }

    @Override
    public void onResume() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(this);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause(this);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        if (rewardedVideoAd != null){rewardedVideoAd.destroy(this);}
        super.onDestroy();
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Closing the ad before it rewards leaves the user on this screen, because rewardedEarned
        // is still false.
        if (rewardedEarned){
            rewardedEarned = false;
            // If this field is null, the guided routine is opened whether or not
            // rutinaGuiadaRequestedForReward was set.
            if (rutinaRequestedForReward != null)
                Navigator.startActivityListaDiasPorRutinaFromRewardedAd(this,rutinaRequestedForReward);
            else
                Navigator.startActivityRutinaGuiadaFromRewardedAd(this,rutinaGuiadaRequestedForReward);
        }
        // Runs on every close, rewarded or not, so a new ad starts loading for the next request.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        rewardedEarned = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }
}
