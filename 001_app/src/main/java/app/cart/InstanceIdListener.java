/*
 * Receives the result of a Firebase instance ID request and passes the device token to the
 * TrackerManager it was built with. A failed task is logged and otherwise ignored, and a
 * successful task with a null result does nothing.
 */
package app.cart;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

public class InstanceIdListener implements OnCompleteListener<InstanceIdResult> {
    public final TrackerManager registrar;
    public InstanceIdListener(TrackerManager registrar) {
        this.registrar = registrar;
    }

    public void onComplete(@NonNull Task<InstanceIdResult> task) {
        if (!task.isSuccessful()) {
            TrackerManager.logger.warn("FCM getInstanceId failed", task.getException());
            return;
        }

        // Get new Instance ID token
        if (task.getResult() != null) {
            String fcmDeviceToken = task.getResult().getToken();
            registrar.submitRegistrationToken(fcmDeviceToken);
        }
    }
}
