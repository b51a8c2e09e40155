package app.sdk.core.tracker.cart.state.model;

import android.app.Application;
import android.content.Context;

import com.jalrinia.android.tracker.model.NUUser;
import com.jalrinia.android.util.AssetsPropertyReader;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

import ch.qos.logback.classic.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.cart.model.config.AppConfig;
import app.cart.model.session.SessionConfig;
import app.cart.model.state.ConfigState;
import app.storage.FileCache;
import app.task.core.AnalyticsHelper;

/**
 * The tracker's state: session settings and state, the user and where the SDK keeps its files.
 * init reads the host's settings from the asset "nextuser.properties" (api_key, tracking_id,
 * production, log_level, and tracker_url / ai_url to point the SDK at other servers).
 */
public class CartSnapshot {
    public static Logger logger = LoggerFactory.getLogger(CartSnapshot.class);

    public SessionConfig config = new SessionConfig();
    public AppConfig appConfig = new AppConfig();
    public ConfigState state = ConfigState.UNINITIALIZED;
    public Identity identifier = new Identity();
    public String trackingVersion;
    public FileCache fileCache;
    public Context context;
    public NUUser user = new NUUser();

    /**
     * Who the tracker talks for: value is the user id.
     */
    public static class Identity {
        public String value;
        public String cookie;
        public String sessionId;

        public void setUserId(String userId) {
            this.value = userId;
        }

        public void setCookie(String cookie) {
            this.cookie = cookie;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
    }

    public void init(Application application) {
        context = application;
        fileCache = new FileCache(application);
        Properties settings = new Properties();
        try {
            settings.load(new StringReader(AssetsPropertyReader.readFile(application, "nextuser.properties")));
        } catch (IOException e) {
            logger.warn("No nextuser.properties in the application's assets.");
        }
        config.apiKey = settings.getProperty("api_key");
        config.trackingId = settings.getProperty("tracking_id");
        appConfig.production = Boolean.parseBoolean(settings.getProperty("production", "true"));
        appConfig.logLevel = Level.toLevel(settings.getProperty("log_level"), Level.INFO);
        appConfig.trackerUrl = settings.getProperty("tracker_url");
        appConfig.aiUrl = settings.getProperty("ai_url");
        config.deviceCookie = AnalyticsHelper.getPreference(application, "device_cookie_key", null);
    }

    /**
     * True once the session has started for a tracking id.
     */
    public boolean isValid() {
        return isActive() && config.trackingId != null;
    }

    public boolean isActive() {
        return state == ConfigState.INITIALIZED;
    }

    public void setStatus(ConfigState state) {
        this.state = state;
    }

    public Identity getIdentity() {
        return identifier;
    }

    public NUUser getUser() {
        return user;
    }

    public void setUser(NUUser user) {
        this.user = user;
    }

    /**
     * The user as the server took it; null keeps the current one.
     */
    public void updateUser(NUUser user) {
        if (user != null) {
            this.user = user;
        }
    }

    public String getDeviceCookie() {
        return config.deviceCookie;
    }

    public void setDeviceCookie(String deviceCookie) {
        config.deviceCookie = deviceCookie;
    }

    public Context getContext() {
        return context;
    }

    public FileCache getFileCache() {
        return fileCache;
    }
}
