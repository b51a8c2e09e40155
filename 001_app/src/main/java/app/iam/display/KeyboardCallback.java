/*
 * Marker interface with no methods; KeyboardVisibilityListener casts its instance to a concrete
 * state type.
 */
package app.iam.display;

public interface KeyboardCallback {
}
