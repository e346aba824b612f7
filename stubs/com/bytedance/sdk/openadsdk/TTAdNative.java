/*
 * Stand-in for the ad SDK's loader (stubs/: the ad service is not rebuilt here). Like the real
 * SDK it answers later on the main looper: an ad while a network is connected, an error
 * without one.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class TTAdNative {

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(TTSplashAd ad);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TTAdNative(Context context) {
        this.context = context;
    }

    public void loadRewardVideoAd(final RewardVideoAdListener listener) {
        // No ad is fetched: a connected network alone decides success. The SDK's load calls also
        // take an AdSlot, and its splash load takes a timeout.
        final boolean online = isOnline();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (online) {
                    listener.onRewardVideoAdLoad(new TTRewardVideoAd());
                } else {
                    listener.onError(-1, "network unavailable");
                }
            }
        });
    }

    public void loadSplashAd(final SplashAdListener listener) {
        final boolean online = isOnline();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (online) {
                    listener.onSplashAdLoad(new TTSplashAd(context));
                } else {
                    listener.onError(-1, "network unavailable");
                }
            }
        });
    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
