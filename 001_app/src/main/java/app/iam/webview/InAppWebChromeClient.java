/*
 * Sends console output from the in-app message web content to the InAppMsgWebView logger at debug
 * level; the constructor argument is not kept.
 */
package app.iam.webview;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.jalrinia.android.tracker.iam.view.component.InAppMsgWebView;

public class InAppWebChromeClient extends WebChromeClient {

    public InAppWebChromeClient(InAppMsgWebView ignore) {}

    // Logs console messages from in-app html content
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        InAppMsgWebView.logger.debug("Html In-app log. Line: " + consoleMessage.lineNumber() + ". SourceId: " + consoleMessage.sourceId() + ". Log Level: " + consoleMessage.messageLevel() + ". Message: " + consoleMessage.message());
        // Returning true marks the message as handled, so WebView does not apply its own default
        // console logging.
        return true;
    }
}
