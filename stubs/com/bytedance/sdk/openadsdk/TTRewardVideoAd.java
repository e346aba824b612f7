/*
 * Stand-in for the ad SDK's reward video (stubs/: the ad service is not rebuilt here). Showing
 * it plays no video: later on the main looper it calls the listener's show, complete, reward
 * and close in turn.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, final String scenesName) {
        final RewardAdInteractionListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onAdShow();
                l.onVideoComplete();
                // With no video shown, the reward is always verified, with amount 1 and named by
                // scenesName; activity and scenes are ignored.
                l.onRewardVerify(true, 1, scenesName, 0, "");
                l.onAdClose();
            }
        });
    }
}
