/*
 * Builds and configures a WebView for an HTML in-app message and loads the state's HTML into it
 * when run. Page scripts get a JavaScript bridge that forwards event JSON to the tracker. A web
 * view client built from the same state is attached.
 */
package app.tracker.inapp.view;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;

import app.tracker.inapp.bridge.JsEventBridge;
import app.iam.webview.InAppWebChromeClient;
import app.iam.webview.action.InAppWebViewClient;

import com.jalrinia.android.tracker.iam.view.component.InAppMsgWebView;
import com.jalrinia.android.util.StringUtil;

/**
 * Loader task for initialising/configuring an {@link InAppMsgWebView} as required by the in-app.
 */
public class WebViewLoader implements Runnable
{

    public final InAppViewState state;
    public final Context context;

    public WebViewLoader(InAppViewState state, Context context)
    {
        this.state = state;
        this.context = context;
    }

    @Override
    public void run()
    {
        // A fresh view is created, from the stored context, on each run.
        InAppMsgWebView webView = new InAppMsgWebView(context);
        InAppViewState state = this.state;

        String basePath = null;


        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Fully transparent ARGB color, so only what the page itself draws covers the screen
        // behind.
        webView.setBackgroundColor(0x00000000);
        webView.setWebChromeClient(new InAppWebChromeClient(webView));
        // Page scripts reach JsEventBridge.trackEvent under the name nuInternalBridge; this works
        // only because JavaScript was enabled above.
        webView.addJavascriptInterface(new JsEventBridge(webView.getContext()), "nuInternalBridge");
        webView.setWebViewClient(new InAppWebViewClient(webView.getContext(), state, true));

        String baseUrl = StringUtil.isEmpty(basePath) ? null : "file://" + basePath + "/";
        // Requires state.hasHtml, since getHtmlContent returns null otherwise.
        webView.loadDataWithBaseURL(baseUrl, state.getHtmlContent().getHtml(),
                "text/html", "utf-8", null);
    }

}
