/*
 * Three preparation stages; InAppViewState starts each instance at UNPREPARED.
 */
package app.tracker.inapp.view;

public enum PrepareState {

    PREPARED, PREPARING, UNPREPARED;

}
