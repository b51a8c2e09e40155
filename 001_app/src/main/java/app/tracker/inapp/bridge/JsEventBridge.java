/*
 * Exposes one method to page JavaScript that turns an event JSON string into an event via Gson and
 * passes it to the shared tracker. Empty input and any parse or tracking failure are only logged
 * at debug level, so the page never sees an error.
 */
package app.tracker.inapp.bridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.jalrinia.android.tracker.core.NextUser;
import com.jalrinia.android.tracker.model.NUEvent;
import com.jalrinia.android.util.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Programmatic bridge for JavaScript event.
 */
public class JsEventBridge
{

	public static Logger log;

	static
	{
		log = LoggerFactory.getLogger(JsEventBridge.class);
	}

	public Gson gson;


	public JsEventBridge(Context context)
	{
		gson = new Gson();
	}

	/**
	 * Callable from page scripts once this object is added to a WebView as a JavaScript interface.
	 */
	@JavascriptInterface
	public void trackEvent(String eventStr) {
		if (StringUtil.isEmpty(eventStr))
		{
			log.debug("Empty event json received.");
			return;
		}
		try {
			NUEvent event = gson.fromJson(eventStr, NUEvent.class);
			NextUser.getTracker().trackEvent(event);
		}
		catch (Exception e) {
			log.debug("Could not track event:", e);
		}
	}

}
