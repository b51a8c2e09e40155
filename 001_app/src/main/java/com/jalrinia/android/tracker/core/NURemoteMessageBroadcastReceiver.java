/*
 * Routes each broadcast by its action string and decodes its JSON extras with GsonUtils. Remote
 * notifications track their delivered actions and are then passed to the shared
 * NotificationHelper. In-app message notices record their SHA under the cache's shaLock before
 * dispatching a NEW_INSTANT_IAM task. Tap and delete broadcasts track the attached events.
 * Broadcasts with any other action are ignored.
 */
package com.jalrinia.android.tracker.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.jalrinia.android.tracker.firebase.configuration.NUNotificationData;
import com.jalrinia.android.tracker.firebase.configuration.NURemoteMessageType;
import com.jalrinia.android.tracker.model.NUEvent;
import com.jalrinia.android.util.GsonUtils;
import com.jalrinia.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.cart.Dispatcher;
import app.cart.InAppMessageCache;
import app.cart.NotificationDataToken;
import app.cart.NotificationHelper;
import app.cart.TrackerManager;
import app.storage.TaskType;

/**
 * Handles the SDK's push broadcasts: a new remote message ("action_new_rm_msg") is shown as a
 * notification or fetched as an in-app message; a tap on or deletion of a notification
 * ("nu_pn_tap", "nu_pn_delete") is tracked, and a tap opens the app.
 */
public class NURemoteMessageBroadcastReceiver extends BroadcastReceiver {
    public static Logger logger = LoggerFactory.getLogger(NURemoteMessageBroadcastReceiver.class);
    public static NotificationHelper notificationHelper = new NotificationHelper();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("action_new_rm_msg".equals(action)) {
            // NotificationDataToken supplies the generic type that Gson needs to build
            // NUNotificationData from the JSON text.
            NUNotificationData data = GsonUtils.deserializeJSONObject(intent.getStringExtra("data_message_key"), new NotificationDataToken(this).getType());
            // A payload that fails to decode, or that carries no type, stops here, so neither
            // branch below acts on partial data.
            if (data == null || data.getType() == null) {
                return;
            }
            if (data.getType() == NURemoteMessageType.REMOTE_NOTIFICATION) {
                if (data.getDeliveredTrackActions() != null) {
                    NextUser.getTracker().trackEvents(data.getDeliveredTrackActions());
                }
                notificationHelper.show(context, data);
            } else if (data.getType() == NURemoteMessageType.MOBILE_IN_APP_MSG_NOTIFICATION && !StringUtil.isEmpty(data.getShaKey())) {
                // The SHA is kept until the message arrives, so a failed fetch is tried again at
                // the next session start.
                InAppMessageCache cache = TrackerManager.getInstance().getModule(InAppMessageCache.class);
                // The read, check and write of the SHA list run under the cache's lock, so two
                // broadcasts arriving together cannot overwrite each other's entry. The contains
                // check keeps a SHA delivered twice stored only once.
                synchronized (cache.shaLock) {
                    List<String> shas = cache.readShas();
                    shas = shas != null ? shas : new ArrayList<String>();
                    if (!shas.contains(data.getShaKey())) {
                        shas.add(data.getShaKey());
                        cache.writeShas(shas);
                    }
                }
                // The Dispatcher turns this type into an InAppMessageTask that expects an
                // NUInAppMessageResponse and takes the SHA as its payload.
                Dispatcher.dispatch(TaskType.NEW_INSTANT_IAM, data.getShaKey());
            }
        } else if ("nu_pn_tap".equals(action) || "nu_pn_delete".equals(action)) {
            List<NUEvent> events = GsonUtils.deserializeJSONObject(intent.getStringExtra("notification_track_event_key"), new TypeToken<List<NUEvent>>() {
            }.getType());
            // Both tap and delete broadcasts track their events; a missing or empty list skips the
            // tracker call.
            if (events != null && !events.isEmpty()) {
                NextUser.getTracker().trackEvents(events);
            }
            if ("nu_pn_tap".equals(action)) {
                // getLaunchIntentForPackage returns null when the package has no launcher
                // activity, so the app is then not opened.
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (launch != null) {
                    // A receiver's context is not an Activity, so starting an activity from it
                    // needs FLAG_ACTIVITY_NEW_TASK.
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launch);
                }
            }
        }
    }
}
