/*
 * A Gson TypeToken subclass whose type argument lets Gson deserialize NUNotificationData at
 * runtime.
 */
package app.cart;

import com.google.gson.reflect.TypeToken;
import com.jalrinia.android.tracker.core.NURemoteMessageBroadcastReceiver;
import com.jalrinia.android.tracker.firebase.configuration.NUNotificationData;

public class NotificationDataToken extends TypeToken<NUNotificationData> {
    public NotificationDataToken(NURemoteMessageBroadcastReceiver receiver) {
    }
}
