package app.storage;

/**
 * CartManager uses TRACK_PURCHASE for checkout and TRACK_USER_VARIABLES for cart sync.
 */
public enum TaskType {
    
    // Application Tasks
    APPLICATION_INITIALIZATION,
    
    // Session Tasks
    SESSION_INITIALIZATION,
    
    // In-App Message Tasks
    NEW_INSTANT_IAM,
    IAM_CHECK_EVENT,
    
    // Data Tasks
    TRACK_EVENT,
    TRACK_SCREEN,
    TRACK_PURCHASE,
    IMAGE_DOWNLOAD,
    REGISTER_DEVICE_TOKEN,
    UNREGISTER_DEVICE_TOKENS,
    TRACK_USER,
    TRACK_USER_VARIABLES,
    TRACK_USER_DEVICE,
    
    // In-App Message Tasks
    CHECK_IAM_CACHES,
    DISPLAY_PENDING_IAM,
    TASK_TYPE_NONE
}
