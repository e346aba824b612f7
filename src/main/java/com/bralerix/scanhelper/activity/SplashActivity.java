/*
 * Shows a splash screen and asks the shared ADManager to load a splash ad into its container once
 * layout has run. onStop checks whether the app is still in the foreground. If it is not, it sets
 * the manager's mForceGoMain flag, and the next onResume then opens MainActivity and finishes.
 * onDestroy drops every pending callback on the manager's handler, and the Home key is swallowed
 * while Back works as usual.
 */
package com.bralerix.scanhelper.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.bralerix.scanhelper.R;
import com.bralerix.scanhelper.ad.ADManager;

import java.util.List;

/**
 * 说明：开屏广告页面
 */
public class SplashActivity extends Activity {

    public FrameLayout mSplashContainer;//开屏广告的容器

    private Context mContext;

    private ADManager adManager;

    /**
     * Starts true, so the first onResume after launch never takes the jump to MainActivity.
     */
    private boolean isCurrentRunningForeground = true;//应用是否在前台

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash);

        mContext = this;

        mSplashContainer = findViewById(R.id.splash_container);

        adManager = ADManager.getInstance();

        // 在布局渲染完成后执行某些操作
        mSplashContainer.post(new Runnable() {
            @Override
            public void run() {
                // 初始化开屏广告视图
                adManager.loadSplash(mContext, "2022-01-27", mSplashContainer, SplashActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        //判断是否从后台返回
        if (!isCurrentRunningForeground) {
            Log.e("TTMediationSDK", "adManager.mForceGoMain = " + adManager.mForceGoMain);
            // A return from background jumps only when the flag is set; otherwise the splash stays
            // and the ad flow goes on.
            if (adManager.mForceGoMain) {
                //跳转到下一个界面
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);

                // Removes the ad views before the activity finishes.
                mSplashContainer.removeAllViews();
                SplashActivity.this.finish();
            }
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //保存应用状态
        isCurrentRunningForeground = isRunningForeground();
        if (!isCurrentRunningForeground) {
            //从前台到后台 强制跳转到主界面
            adManager.mForceGoMain = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Passing null below removes every pending callback and message, so no delayed splash
        // action runs after this activity is gone.
        super.onDestroy();
        //清除所有消息 移除所有消息
        adManager.mHandler.removeCallbacksAndMessages(null);
    }

    /*
    拦截home键，返回键照常处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the default handling, Home returns true to mark it consumed, and any other
        // key falls through to the default.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (keyCode == KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
            else {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 判断当前应用程序处于前台还是后台
     */
    public boolean isRunningForeground() {
        //获得ActivityManager服务的对象
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        //获得ActivityManager服务的对象中的getRunningAppProcesses()方法的调用列表
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        //判断本进程是否为前台进程
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // Returns true only when a foreground-importance process has this app's process name;
            // an empty list gives false.
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (info.processName.equals(getApplicationInfo().processName)) {
                    return true;
                }
            }
        }
        return false;
    }

}
