/*
 * Single shared holder for ad state. The latest loaded reward video sits in public fields that
 * activities check, show and clear, and the splash ad is shown only after a given date. Every
 * splash outcome, whether error, skip or timeout, ends in goMain, which opens MainActivity and
 * finishes the launching activity.
 */
package com.bralerix.scanhelper.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.bralerix.scanhelper.activity.MainActivity;
import com.bralerix.scanhelper.util.DateUtil;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * 广告管理：激励视频和开屏广告
 */
public class ADManager {

    private static final String TAG = "ADManager";

    private static ADManager instance;

    public TTRewardVideoAd mttRewardVideoAd;
    /**
     * Never reset to false, so callers also null-check mttRewardVideoAd.
     */
    public boolean mIsLoaded;
    //从后台返回时直接进入主界面
    public boolean mForceGoMain;
    public Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * synchronized limits the lazy creation to a single instance when this is called from several
     * threads.
     */
    public static synchronized ADManager getInstance() {
        if (instance == null) {
            instance = new ADManager();
        }
        return instance;
    }

    /**
     * 加载激励视频
     */
    public void loadRewardVideoAd(Context context) {
        new TTAdNative(context).loadRewardVideoAd(new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "reward video error " + code + " " + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // A later load replaces any stored ad, so only the newest one can be shown.
                mttRewardVideoAd = ad;
                mIsLoaded = true;
            }
        });
    }

    /**
     * 过了 date 才展示开屏广告，广告结束后进入主界面
     */
    public void loadSplash(Context context, String date, final FrameLayout container, final Activity activity) {
        // Until midnight at the start of date, in the default time zone, MainActivity opens with
        // no ad. If date cannot be parsed, the cutoff is 0 and the ad is always requested.
        if (System.currentTimeMillis() <= DateUtil.commonChangeUnixDate("yyyy-MM-dd", date) * 1000L) {
            goMain(container, activity);
            return;
        }
        new TTAdNative(context).loadSplashAd(new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "splash error " + code + " " + message);
                // A failed load goes on to MainActivity without an ad.
                goMain(container, activity);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "splash show");
                    }

                    @Override
                    public void onAdSkip() {
                        goMain(container, activity);
                    }

                    @Override
                    public void onAdTimeOver() {
                        goMain(container, activity);
                    }
                });
                // Clearing first leaves the ad view as the container's only child.
                container.removeAllViews();
                container.addView(ad.getSplashView());
            }
        });
    }

    private void goMain(final FrameLayout container, final Activity activity) {
        // Posting to the main-looper handler runs the navigation on the main thread, whichever
        // thread calls goMain.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, MainActivity.class));
                container.removeAllViews();
                activity.finish();
            }
        });
    }
}
