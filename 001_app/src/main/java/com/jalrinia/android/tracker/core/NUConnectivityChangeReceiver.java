package com.jalrinia.android.tracker.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrinia.android.util.NetworkUtil;

import app.cart.TrackerManager;
import app.cart.TrackingController;

/**
 * When the network comes back, starts the tracker session again if it is not running.
 */
public class NUConnectivityChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TrackingController controller = TrackerManager.getInstance().getModule(TrackingController.class);
        if (controller.config != null && NetworkUtil.hasNetwork(context)) {
            controller.startConfig(controller.config);
        }
    }
}
