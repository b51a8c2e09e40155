package com.jalrinia.android.tracker;

/**
 * Told about each finished tracker action, with the data it carried and whether it succeeded.
 */
public interface NUActionObserver {

    void onAction(NUActionEvent event, Object data, boolean success);
}
