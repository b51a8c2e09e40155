/*
 * Initializes the tracker at application start as a task. execute sets the root logback level from
 * the snapshot's app config, checks that the tracker manager holds an application with a context,
 * registers a connectivity-change receiver on it, and then applies the config to the
 * RetrofitClient statics. applyConfig is static, so it can also be called without running the
 * task; it writes the tracker and AI base URLs and the HTTP logging level. An exception raised
 * along the way is caught and turned into a failed InitResult carrying its message instead of
 * being propagated.
 */
package app.download;

import app.cart.model.config.AppConfig;
import app.sdk.core.tracker.cart.state.model.CartSnapshot;
import app.cart.TrackerManager;
import app.net.retrofit.RetrofitClient;
import app.storage.TaskType;
import app.task.core.TaskBase;
import app.task.core.TaskResult;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;

import com.jalrinia.android.exception.NUException;
import com.jalrinia.android.tracker.core.NUConnectivityChangeReceiver;

import okhttp3.logging.HttpLoggingInterceptor;

import org.slf4j.LoggerFactory;

public class ApplicationInitTask extends TaskBase {

    public CartSnapshot config;

    public ApplicationInitTask(CartSnapshot config){
        this.config = config;
    }

    public static void applyConfig(CartSnapshot config){
        AppConfig appConfig = config.appConfig;

        // An explicit URL in the config wins; otherwise the production flag picks the production
        // or development host, so a null trackerUrl with production false yields the development
        // host.
        RetrofitClient.trackerBaseUrl = appConfig.trackerUrl != null ? appConfig.trackerUrl : appConfig.production ? "https://track.tracker-api.example" :  "https://track-dev.tracker-api.example";
        RetrofitClient.aiBaseUrl = appConfig.aiUrl != null ? appConfig.aiUrl : appConfig.production ? "https://ai.tracker-api.example" :  "https://ai-dev.tracker-api.example";

        HttpLoggingInterceptor.Level httpLogLevel = HttpLoggingInterceptor.Level.NONE;
        // Maps the logback level onto the OkHttp interceptor detail: ALL logs bodies, DEBUG
        // headers, INFO basic request lines, and any other level, such as WARN, leaves it at NONE;
        // logLevel must be non-null or equals throws.
        if(appConfig.logLevel.equals(Level.ALL)){
            httpLogLevel = HttpLoggingInterceptor.Level.BODY;
        }else if(config.appConfig.logLevel.equals(Level.DEBUG)){
            httpLogLevel = HttpLoggingInterceptor.Level.HEADERS;
        }else if(config.appConfig.logLevel.equals(Level.INFO)){
            httpLogLevel = HttpLoggingInterceptor.Level.BASIC;
        }
        // The interceptor is a static on RetrofitClient, so the level set here is global rather
        // than per task.
        RetrofitClient.loggingInterceptor.setLevel(httpLogLevel);
    }

    @Override
    public TaskResult execute() {
        InitResult initResult = new InitResult();
        try {
            Level logLevel = null;
            Application application = TrackerManager.getInstance().application;

            // Apply logging config
            logLevel = config.appConfig.logLevel;
            // The cast to the logback Logger is what exposes setLevel; this runs before the
            // context check, so the level is applied even when initialization then fails.
            Logger rootLogger = (Logger)LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
            rootLogger.setLevel(logLevel);

            // A missing application or context stops before the receiver is registered or the URLs
            // are set, giving a failed result with this message.
            if (application == null || application.getApplicationContext() == null) {
                throw new NUException("Please provide a valid application context...");
            }

            // register connectivity change receiver
            NUConnectivityChangeReceiver trackerConnectivityChangeReceiver = new NUConnectivityChangeReceiver();
            IntentFilter trackerIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

            // Each run of execute registers a new receiver instance for CONNECTIVITY_ACTION
            // broadcasts.
            application.registerReceiver(trackerConnectivityChangeReceiver, trackerIntentFilter);

            // Runs last, so the base URLs only change once the receiver has been registered.
            applyConfig(config);

            initResult.config = config;
            initResult.success = true;

        } catch (Exception e){
            initResult.success = false;
            initResult.errorMessage = e.getMessage();
        }
        return initResult;
    }

    @Override
    public TaskType getTaskType() {
        return TaskType.APPLICATION_INITIALIZATION;
    }

    /**
     * Returned by execute; config is set only on success, and errorMessage only on failure, where
     * it holds the caught exception's message, which may be null.
     */
    public class InitResult implements TaskResult {

        public CartSnapshot config;
        public boolean success;
        public String errorMessage;

        @Override
        public boolean isSuccess() {
            return success;
        }

        @Override
        public String getErrorMessage() {
            return errorMessage;
        }

    }
}
