package com.jalrinia.android.tracker;

import android.app.Application;

import com.jalrinia.android.tracker.model.NUEvent;
import com.jalrinia.android.tracker.model.NUUser;
import com.jalrinia.android.tracker.model.NUUserVariables;

import java.util.List;

/**
 * The tracker as the host application sees it. The track calls return true when the payload was
 * sent at once and false when it was queued or dropped.
 */
public interface NUTracker {

    void initialize(Application application);

    boolean trackUser(NUUser user);

    boolean trackUserVariables(NUUserVariables variables);

    NUUser getUser();

    void setUser(NUUser user);

    boolean trackScreen(String screenName);

    boolean trackEvent(NUEvent event);

    boolean trackEvents(List<NUEvent> events);

    boolean hasSession();

    void viewedProduct(String productId);

    void disable();

    void registerObserver(NUActionObserver observer);

    void unregisterObserver(NUActionObserver observer);
}
