/*
 * Classifies a message as a push, an in-app message, or unknown.
 */
package app.storage;

public enum MessageType {
    PUSH,
    IN_APP_MESSAGE,
    UNKNOWN
}
