/*
 * Builds on first use and then caches, in static fields, one shared OkHttp client, one Retrofit
 * per base URL, and one service object each for the tracker API and the AI API. createService
 * creates the Retrofit builder and the client the first time it runs, and it answers any class
 * other than NUTrackerService with the AI service. trackerBaseUrl and aiBaseUrl must be set before
 * the Retrofit for that URL is first built, because the cached instance keeps the URL it was built
 * with. getRetrofit relies on createService having already created retrofitBuilder.
 */
package app.net.retrofit;

import app.task.core.TlsSocketFactory;

import android.os.Build;

import com.jalrinia.android.tracker.core.rest.service.NUAIService;
import com.jalrinia.android.tracker.core.rest.service.NUTrackerService;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitClient {
    public static String aiBaseUrl;
    public static String trackerBaseUrl;
    /**
     * At level NONE the interceptor is installed but logs nothing unless its level is changed.
     */
    public static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor()
            .setLevel(HttpLoggingInterceptor.Level.NONE);

    public static OkHttpClient httpClient;

    public static Retrofit.Builder retrofitBuilder;

    public static Retrofit trackerRetrofit;
    public static Retrofit aiRetrofit;
    public static NUTrackerService trackerService;
    public static NUAIService aiService;

    @SuppressWarnings("unchecked")
    public static <S> S createService(Class<S> serviceClass) {
        // The builder and the client attached to it are created once, and later calls reuse them.
        if (retrofitBuilder == null) {
            retrofitBuilder = new Retrofit.Builder()
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create());

            if (httpClient == null) {
                try {
                    // Initialising with a null KeyStore yields the platform's default trust
                    // managers, and anything other than exactly one X509TrustManager is rejected.
                    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    trustManagerFactory.init((KeyStore) null);
                    TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                    if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                        throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
                    }
                    X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // Up to KITKAT the client pairs TlsSocketFactory with the default trust
                    // manager, and newer versions keep OkHttp's default socket factory.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        // Older devices get a custom socket factory
                        builder.sslSocketFactory(new TlsSocketFactory(), trustManager);

                    }
                    if (!builder.interceptors().contains(loggingInterceptor)) {
                        builder.addInterceptor(loggingInterceptor);
                    }

                    // Connect, read and write each time out after five minutes.
                    httpClient = builder
                            .connectTimeout(5, TimeUnit.MINUTES)
                            .readTimeout(5, TimeUnit.MINUTES)
                            .writeTimeout(5, TimeUnit.MINUTES)
                            .build();
                } catch (NoSuchAlgorithmException | KeyStoreException | KeyManagementException e) {
                    // Checked setup errors come out of createService as an unchecked exception.
                    throw new RuntimeException(e);
                }
            }

            // Every Retrofit built from this builder shares the same OkHttp client.
            retrofitBuilder.client(httpClient);
        }

        // The class is compared by identity, so only NUTrackerService itself takes this branch.
        if (serviceClass == NUTrackerService.class) {
            if (trackerService == null) {
                if (trackerRetrofit == null)
                    trackerRetrofit = retrofitBuilder.baseUrl(trackerBaseUrl).build();

                trackerService = trackerRetrofit.create(NUTrackerService.class);
            }
            return (S) trackerService;
        }

        // Any other service class falls through to here and receives the AI service cast to S.
        if (aiService == null) {
            if (aiRetrofit == null)
                aiRetrofit = retrofitBuilder.baseUrl(aiBaseUrl).build();

            aiService = aiRetrofit.create(NUAIService.class);
        }
        return (S) aiService;
    }

    /**
     * Returns, or builds if needed, the Retrofit for the class's base URL without creating a
     * service.
     */
    public static Retrofit getRetrofit(Class<?> serviceClass) {
        if (serviceClass == NUTrackerService.class) {
            if (trackerRetrofit == null) {
                trackerRetrofit = retrofitBuilder.baseUrl(trackerBaseUrl).build();
            }
            return trackerRetrofit;
        }

        if (aiRetrofit == null) {
            aiRetrofit = retrofitBuilder.baseUrl(aiBaseUrl).build();
        }
        return aiRetrofit;
    }
}
