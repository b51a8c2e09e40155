package com.jalrinia.android.tracker.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cart.InAppMessageHandler;
import app.cart.TrackerManager;
import app.net.retrofit.RetrofitClient;

@RunWith(RobolectricTestRunner.class)
public class NextUserTest {

    @Test
    public void initializeRunsTheApplicationInitTask() throws Exception {
        Application application = RuntimeEnvironment.getApplication();

        NextUser.getTracker().initialize(application);

        assertTrue(NextUser.getNotificationsManager().initialized());
        // The init task runs on the executor; on success the in-app modules are created.
        for (int i = 0; i < 100 && TrackerManager.getInstance().getModule(InAppMessageHandler.class) == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull(TrackerManager.getInstance().getModule(InAppMessageHandler.class));
        assertNotNull(RetrofitClient.trackerBaseUrl);
    }
}
