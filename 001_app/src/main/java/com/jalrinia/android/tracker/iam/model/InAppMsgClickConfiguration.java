/*
 * Read-only view of a control's action, its optional value and the tracking events to emit.
 */
package com.jalrinia.android.tracker.iam.model;

import com.jalrinia.android.tracker.model.NUEvent;

import java.io.Serializable;
import java.util.List;

public interface InAppMsgClickConfiguration extends Serializable {
    InAppMsgAction getAction();

    String getValue();

    List<NUEvent> getTrackEvents();
}
