/*
 * Holds a deep link's target URI, an optional extras bundle and a silent flag, all set in the
 * constructor; extras cannot be reassigned afterwards.
 */
package app.link;

import app.storage.MessageType;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeepLink {
    public static Logger LOG = LoggerFactory.getLogger(DeepLink.class);
    public final Bundle extras;
    public Uri uri;
    public boolean silent;

    public DeepLink(@NonNull Uri uri, Bundle extras, boolean silent, @NonNull MessageType type) {
        this.uri = uri;
        this.extras = extras;
        this.silent = silent;
    }

}
