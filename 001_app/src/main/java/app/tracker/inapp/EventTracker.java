package app.tracker.inapp;

import com.jalrinia.android.tracker.core.NextUser;
import com.jalrinia.android.tracker.model.NUEvent;
import com.jalrinia.android.util.StringUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Utility class to send events using {@link NextUser#getTracker()} with preset event
 * parameters contained within {@link #events}.
 */
public class EventTracker
{

    /* Set by constructor or #setEvents. */
    public List<String> events;

    public EventTracker()
    {
    }

    public EventTracker(String csvEvents)
    {
        setEvents(csvEvents);
    }

    /**
     * Null or empty input leaves events as it was, null if never set. "a,b" gives a fixed-size
     * list ["a","b"]; trailing empty items are dropped.
     */
    public void setEvents(String csvEvents)
    {
        if (!StringUtil.isEmpty(csvEvents))
            events = Arrays.asList(csvEvents.split(","));
    }

    public void sendEvent(String tag)
    {
        NextUser.getTracker().trackEvent(new NUEvent(tag, events));
    }

}
