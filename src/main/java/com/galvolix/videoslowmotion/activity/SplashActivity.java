/*
 * Decides when to leave the splash screen. If billing already knows the ad-free state, it goes
 * straight to MainActivity. Otherwise it shows the splash, registers for events, starts the
 * billing connection and waits. An ad-ready, ad-failed or ad-free event, or a 5 s fallback, each
 * triggers navigateToMain.
 */
package com.galvolix.videoslowmotion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.ui.ToolbarActivity;
import app.purchase.BillingManager;

import com.galvolix.videoslowmotion.MyApp;
import com.galvolix.videoslowmotion.R;

import events.AdFailedEvent;
import events.AdFreeEvent;
import events.AdReadyEvent;
import events.ConfigEvent;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class SplashActivity extends ToolbarActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable navigateRunnable = new Runnable() {
        @Override
        public void run() {
            navigateToMain();
        }
    };

    /**
     * Several triggers can fire, but the first one finishes the activity, so later ones stop at
     * the isFinishing check. Before leaving, the pending fallback is removed and the event
     * registration dropped.
     */
    private void navigateToMain() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        BillingManager.unregister(this);
        handler.removeCallbacks(navigateRunnable);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BillingManager billingManager = BillingManager.getInstance(this, MyApp.APP_NAME);
        if (billingManager.getAdFreeState() == -1) {
            setContentView(R.layout.activity_splash);
            BillingManager.register(this);
            handler.postDelayed(navigateRunnable, 5000L); // fallback after 5s
            billingManager.startConnection();
        } else {
            navigateToMain();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed here too, so the delayed runnable cannot fire for a destroyed activity;
        // navigateToMain also checks isDestroyed.
        handler.removeCallbacks(navigateRunnable);
        BillingManager.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdReadyEvent event) {
        handler.removeCallbacks(navigateRunnable);
        navigateToMain();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdFailedEvent event) {
        handler.removeCallbacks(navigateRunnable);
        navigateToMain();
    }

    /**
     * ConfigEvent is received but does not affect navigation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConfigEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdFreeEvent event) {
        handler.removeCallbacks(navigateRunnable);
        navigateToMain();
    }
}
