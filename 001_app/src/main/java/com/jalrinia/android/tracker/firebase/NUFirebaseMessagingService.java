/*
 * Bridges Firebase Cloud Messaging into the tracker. Each incoming data payload is parsed into
 * notification data, serialized to JSON and sent as an explicit broadcast to the tracker's
 * receiver, while a refreshed registration token is handed to the notifications manager. The
 * receiver reads the payload under the data_message_key extra, so the action and key strings here
 * must match what it expects.
 */
package com.jalrinia.android.tracker.firebase;

import app.task.core.AnalyticsHelper;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jalrinia.android.exception.NUUncheckedException;
import com.jalrinia.android.tracker.core.NURemoteMessageBroadcastReceiver;
import com.jalrinia.android.tracker.core.NextUser;
import com.jalrinia.android.tracker.firebase.configuration.NUNotificationData;
import com.jalrinia.android.util.GsonUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Receives a notification from Firebase and broadcasts the parsed remote message locally,
 * to be processed by the registered receiver
 */
public class NUFirebaseMessagingService extends FirebaseMessagingService {

    public static Logger LOGGER = LoggerFactory.getLogger(NUFirebaseMessagingService.class);

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Any parsing or serialization failure is logged and swallowed, so one bad message does
        // not crash the messaging service.
        try {
            LOGGER.debug("Received Firebase Message: " + remoteMessage.getData());
            NUNotificationData nuNotificationData = AnalyticsHelper.parseNotificationData(remoteMessage.getData());

            // Firstly broadcast the remote message locally
            Intent broadcastIntent = new Intent(this, NURemoteMessageBroadcastReceiver.class);
            broadcastIntent.setAction("action_new_rm_msg");
            String serializedData = GsonUtils.serializeJSONObject(nuNotificationData);
            broadcastIntent.putExtra("data_message_key", serializedData);
            sendBroadcast(broadcastIntent);

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
    }

    @Override
    public void onNewToken(String s) {
        // A token refreshed before the tracker is initialized is not queued; the method throws
        // instead.
        if (NextUser.getNotificationsManager().initialized()) {
            NextUser.getNotificationsManager().submitRegistrationToken(s);
        } else
            throw new NUUncheckedException("NextUser not initialized.");
    }
}
