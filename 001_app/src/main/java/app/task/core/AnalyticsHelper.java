/*
 * Static helpers that turn tracker model objects into flat string maps for requests, read API
 * error bodies, keep string preferences, and style or wire Android views. buildPayload is the
 * central path: the TaskType picks a case, data is cast to the type that case expects, and the
 * case writes one or more keyed strings, built with encodeDecimal, addParam, encodeTrackingId and
 * toVariableMap. getPreference and setPreference share the static prefs field, which is opened
 * lazily under the class lock. The view helpers return quietly on a null view or context, while
 * parseColor throws on bad input.
 */
package app.task.core;

import app.cart.CartJob;
import app.cart.NotificationDataToken;
import app.cart.model.session.SessionConfig;
import app.iam.webview.action.ActionHandler;
import app.sdk.core.tracker.cart.state.model.ScreenEvent;
import app.tracker.impl.core.module.model.cart.CartState;
import app.iam.display.ClickRunnableListener;
import app.storage.TaskType;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.jalrinia.android.exception.NUException;
import com.jalrinia.android.exception.NUUncheckedException;
import com.jalrinia.android.infrastructure.rest.retrofit.APIError;
import com.jalrinia.android.tracker.core.internal.model.NUSubscriberDevice;
import com.jalrinia.android.tracker.firebase.configuration.NUNotificationData;
import com.jalrinia.android.tracker.model.NUCartItem;
import com.jalrinia.android.tracker.model.NUEvent;
import com.jalrinia.android.tracker.model.NUGender;
import com.jalrinia.android.tracker.model.NUPurchaseDetails;
import com.jalrinia.android.tracker.model.NUUser;
import com.jalrinia.android.tracker.model.NUUserVariables;
import com.jalrinia.android.util.GsonUtils;
import com.jalrinia.android.util.StringUtil;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Analytics Helper class.
 */
public class AnalyticsHelper {

    /**
     * Set by the first getPreference or setPreference call and reused after that; it is public and
     * static, so assigning it directly skips the synchronized lazy setup.
     */
    public static SharedPreferences prefs;

    /**
     * The task has no id and no data, and its result reports success whatever happens.
     */
    public static ResultTask createTask(TaskType task){
        return new ResultTask(task,null,null);
    }

    /**
     * Uses the converter registered on the given Retrofit instance to read the error body into
     * APIError. An IOException while reading gives an empty APIError instead of an exception;
     * other exceptions propagate to the caller.
     */
    public static APIError parseApiError(Response<?> response, Retrofit retrofitInstance)  {
        APIError error;
        Converter<ResponseBody, APIError> converter = retrofitInstance
                .responseBodyConverter(APIError.class, new Annotation[0]);
        try {
            error = converter.convert(response.errorBody());
        } catch (IOException e) {
            return new APIError();
        }
        return error;
    }

    /**
     * Returns an ActionHandler, typed as CartJob for the caller.
     */
    public static CartJob createActionHandler() {
        return new ActionHandler();
    }

    /**
     * Only the "next_user" entry is read, and Gson turns it into the type supplied by
     * NotificationDataToken. A null or empty map returns null; any exception while parsing is
     * wrapped in NUException with the same message.
     */
    public static NUNotificationData parseNotificationData(Map<String, String> data) throws NUException {
        if (data != null && !data.isEmpty()) {
            try {
                String next_user = data.get("next_user");
                NotificationDataToken typeToken = new NotificationDataToken(null);
                return GsonUtils.deserializeJSONObject(next_user, typeToken.getType());
            } catch (Exception e) {
                throw new NUException(e.getMessage(), e);
            }
        }
        return null;
    }

    public static String encodeDecimal(Double dec) {
        // Double.toString output has each dot replaced, so 12.5 becomes "12_dot_5" and 3.0 becomes
        // "3_dot_0"; a null input gives null.
        return dec != null ? dec.toString().replace(".", "_dot_") : null;
    }

    /**
     * Empty values add nothing, so optional fields leave no trace; otherwise the entry is
     * "key:value" with the value URL-encoded.
     */
    public static void addParam(List<String> list, String value, String key) {
        if (!StringUtil.isEmpty(value)) {
            list.add(key + ":" + StringUtil.toURLEncodedString(value));
        }
    }

    /**
     * Returns the tracking id alone, or id + "+" + Base64 of the activity bytes when activity is
     * non-empty; Base64.DEFAULT wraps lines, so the encoded part ends with a line break.
     */
    public static String encodeTrackingId(SessionConfig tracking) {
        String trackingInfo = tracking.trackingId;
        if (!StringUtil.isEmpty(tracking.activity)) {
            String activity = Base64.encodeToString(tracking.activity.getBytes(), Base64.DEFAULT);
            trackingInfo = trackingInfo + "+" + activity;
        }
        return trackingInfo;
    }

    /**
     * Entries are numbered sv0, sv1, ... in the map's iteration order, each holding "name=value",
     * so {color: red} gives sv0 = "color=red". A null input or null variable map returns null; an
     * empty map returns an empty map.
     */
    public static Map<String, String> toVariableMap(NUUserVariables cart) {
        if (cart != null && cart.getVariables() != null) {
            //Add user variables
            Map<String,String> map = new HashMap<>();
            int cnt = 0;
            for (Map.Entry<String, String> e : cart.getVariables().entrySet()) {
                String key = "sv" + cnt;
                String value = e.getKey() + "=" + e.getValue();
                map.put(key, value);
                cnt++;
            }
            return map;
        }
        return null;
    }

    /**
     * Each case casts data to the type it needs, so a mismatched object throws ClassCastException,
     * and any type without a case throws NUUncheckedException. TRACK_USER_VARIABLES can return
     * null.
     */
    public static Map<String,String> buildPayload(TaskType requestType, Object data, SessionConfig trackingInfo) {
        switch (requestType) {
            case SESSION_INITIALIZATION: {
                Map<String, String> tmp = new HashMap<>();
                // trackingInfo must not be null here. dc is added only when a device cookie is
                // stored, so a restarted app stays the same device.
                tmp.put("tid", encodeTrackingId(trackingInfo));
                if (!StringUtil.isEmpty(trackingInfo.deviceCookie)) {
                    tmp.put("dc", trackingInfo.deviceCookie);
                }
                return tmp;
            }

            case TRACK_SCREEN: {
                final ScreenEvent sev = (ScreenEvent) data;
                Map<String,String> payload = new HashMap<>();
                String pid = StringUtil.isEmpty(sev.appName) ? "" : sev.appName.replace(" ", "");
                String screenCode = String.format("android-%s://%s", pid, sev.screenName);
                payload.put("pv0", screenCode);
                return payload;
            }

            case TRACK_EVENT: {
                final List<NUEvent> events = (List<NUEvent>) data;
                Map<String,String> payload = new HashMap<>();
                // At most the first ten events are sent, as keys a0 to a9; any later events are
                // dropped.
                int max = events.size() > 10 ? 10 : events.size();
                for (int x = 0; x < max; x++) {
                    NUEvent e = events.get(x);
                    // A null event or one without a name still gets its key with an empty value,
                    // so each aN stays aligned with list position N.
                    String content = "";
                    if (e != null && !StringUtil.isEmpty(e.getEventName())) {
                        if (e.getParameters() != null && !e.getParameters().isEmpty()) {
                            //Finding last non empty parameter
                            Integer index = null;
                            for (int i = e.getParameters().size() - 1; i>=0; i--) {
                                String tmp = e.getParameters().get(i);
                                if (!StringUtil.isEmpty(tmp)) {
                                    index = i;
                                    break;
                                }
                            }
                            if (index != null) {
                                // Trailing empty parameters are cut, but empty ones before the
                                // last non-empty one still leave a bare comma: name "buy" with
                                // ["x", "", "y", ""] gives "buy,x,,y".
                                List<String> sub = e.getParameters().subList(0, index+1);
                                StringBuilder sb = new StringBuilder();
                                for (String s : sub) {
                                    sb.append(",");
                                    final String encoded = StringUtil.toURLEncodedString(s);
                                    if (!StringUtil.isEmpty(encoded)) {
                                        sb.append(encoded);
                                    }
                                }
                                content = e.getEventName() + sb.toString();
                            } else {
                                content = e.getEventName();
                            }
                        } else {
                            content = e.getEventName();
                        }
                    }
                    String key = "a" + x;
                    payload.put(key, content);
                }
                return payload;
            }

            case TRACK_PURCHASE: {
                CartState state = (CartState) data;
                Map<String,String> tmp = new HashMap<>();
                String key =  "pu0";
                StringBuilder sb = new StringBuilder();
                for (NUCartItem product : state.items) {
                    // One item without a name aborts the whole purchase payload.
                    if (!StringUtil.isEmpty(product.getName())) {
                        String name = StringUtil.toURLEncodedString(product.getName());

                        String prod;
                        if (StringUtil.isEmpty(name)) {
                            prod = "";
                        } else {
                            List<String> prodParams = new ArrayList();
                            addParam(prodParams, product.getId(), "SKU");
                            addParam(prodParams, product.getCategory(), "category");
                            // A price or quantity of zero is left out, the same as a missing one.
                            if (product.getPrice() != 0)
                                prodParams.add("price:" + encodeDecimal(product.getPrice()));
                            if (product.getQuantity() != 0)
                                prodParams.add("quantity:" + product.getQuantity());
                            addParam(prodParams, product.getDescription(), "description");
                            // For name "Shoe", id "S1", price 9.5 and quantity 2 this gives
                            // "Shoe=SKU:S1;price:9_dot_5;quantity:2".
                            prod = name + "=" + StringUtil.join(prodParams, ";");
                        }
                        sb.append(",").append(prod);
                    } else {
                        throw new NUUncheckedException("Cart Item name must be defined!");
                    }
                }
                // Purchase details become one more comma-separated entry named "_", with fields
                // joined by ";"; incomplete is always written, as 1 or 0.
                if (state.purchaseDetails != null) {
                    sb.append(",");
                    NUPurchaseDetails details = state.purchaseDetails;
                    List<String> purchaseParams = new ArrayList();
                    if (details.getDiscount() != null) {
                        purchaseParams.add("discount:" + encodeDecimal(details.getDiscount()));
                    }
                    if (details.getShipping() != null) {
                        purchaseParams.add("shipping:" + encodeDecimal(details.getShipping()));
                    }
                    if (details.getTax() != null) {
                        purchaseParams.add("tax:" + encodeDecimal(details.getTax()));
                    }
                    addParam(purchaseParams, details.getCurrency(), "currency");
                    purchaseParams.add("incomplete:" + (details.isIncomplete() ? "1" : "0"));
                    addParam(purchaseParams, details.getPaymentMethod(), "method");
                    addParam(purchaseParams, details.getAffiliation(), "affiliation");
                    addParam(purchaseParams, details.getState(), "state");
                    addParam(purchaseParams, details.getCity(), "city");
                    addParam(purchaseParams, details.getZip(), "zip");
                    sb.append("_=" + StringUtil.join(purchaseParams, ";"));
                }
                // The value is the cart id followed by each comma-prefixed item, then the details
                // entry, e.g. "c42,Shoe=...,_=incomplete:0".
                tmp.put(key, state.cartId + sb.toString());
                return tmp;
            }

            case TRACK_USER: {
                NUUser user = (NUUser) data;
                Map<String,String> map = new HashMap<>();
                String key = "s";
                //Process regular variables
                List<String> entries = new ArrayList<>();
                try {
                    // Every non-null declared field except userVariables becomes name=value, using
                    // the SerializedName value when present; empty strings are skipped, and gender
                    // is written 0 for MALE and 1 for any other value. The JVM does not promise an
                    // order for getDeclaredFields.
                    for (Field field : user.getClass().getDeclaredFields()) {
                        field.setAccessible(true);
                        if (!field.getName().equals("userVariables")) {
                            Object value = field.get(user);
                            if (value != null) {
                                if (value instanceof String && StringUtil.isEmpty((String) value)) {
                                    continue;
                                }
                                StringBuilder sb2 = new StringBuilder();
                                if (field.getName().equals("gender")) {
                                    NUGender gender = (NUGender) value;
                                    sb2.append("gender=").append(gender.equals(NUGender.MALE) ? "0" : "1");
                                } else {
                                    SerializedName name = field.getAnnotation(SerializedName.class);
                                    String nameValue = name == null ? field.getName() : name.value();
                                    sb2.append(nameValue).append("=").append(value);
                                }
                                entries.add(sb2.toString());
                            }
                        }
                    }
                } catch (IllegalAccessException e) {
                    throw new NUUncheckedException(e.getMessage());
                }
                // The "s" entry joins the fields with commas, e.g. "name=Ann,gender=1"; user
                // variables are then added as separate sv keys.
                map.put(key, StringUtil.join(entries, ","));
                //Process user variables
                if (user.getUserVariables()!= null
                        &&  user.getUserVariables().getVariables()!= null
                        && !user.getUserVariables().getVariables().isEmpty()) {
                    Map<String, String> variables = toVariableMap(user.getUserVariables());
                    map.putAll(variables);
                }
                return map;
            }

            case TRACK_USER_VARIABLES: {
                return toVariableMap((NUUserVariables) data);
            }

            case TRACK_USER_DEVICE: {
                NUSubscriberDevice device = (NUSubscriberDevice)data;
                Map<String,String> map = new HashMap<>();
                String key = "sd";
                //Process regular variables
                List<String> entries = new ArrayList<>();
                try {
                    // Same reflection scheme as for the user, but empty strings are kept, and the
                    // mobile and tablet fields are cast to Boolean and written as 1 or 0.
                    for (Field field : device.getClass().getDeclaredFields()) {
                        field.setAccessible(true);
                        Object value = field.get(device);
                        if (value != null) {
                            String name;
                            SerializedName annotation = field.getAnnotation(SerializedName.class);
                            name = annotation == null ? field.getName() : annotation.value();
                            StringBuilder builder = new StringBuilder();
                            if (field.getName().equals("mobile") || field.getName().equals("tablet")) {
                                builder.append(name).append("=").append((Boolean)value ? "1" : "0");
                            } else {
                                builder.append(name).append("=").append(value);
                            }
                            entries.add(builder.toString());
                        }
                    }

                } catch (IllegalAccessException e) {
                    throw new NUUncheckedException(e.getMessage());
                }
                map.put(key, StringUtil.join(entries, ","));
                return map;
            }

            default: {
                throw new NUUncheckedException("Unsupported payload generation!");
            }
        }
    }

    /**
     * Synchronized on the class, like setPreference, so the lazy open happens once; the
     * "nu.android" file is private to the app.
     */
    public static synchronized String getPreference(Context context, String key, String defVal){
        if (prefs == null) {
            prefs = context.getSharedPreferences("nu.android", Context.MODE_PRIVATE);
        }
        return prefs.getString(key, defVal);
    }

    public static synchronized void setPreference(Context context, String key, String val){
        if (prefs == null) {
            prefs = context.getSharedPreferences("nu.android", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, val);
        // apply writes to disk in the background, but the new value is in memory at once, so a
        // following getPreference already sees it.
        editor.apply();
    }

    /**
     * An empty argb uses defColor; otherwise the string is parsed and a bad one throws. A parsed
     * 0, such as "#00000000", also falls back to defColor. A GradientDrawable has its fill
     * replaced, while any other drawable gets a MULTIPLY color filter.
     */
    public static void applyColor(Drawable drawable, String argb, int defColor) {
        if (drawable == null) {
            return;
        } else {
            Integer color = StringUtil.isEmpty(argb) ? defColor : parseColor(argb);
            if (drawable instanceof GradientDrawable) {
                GradientDrawable shape = (GradientDrawable) drawable;
                if (color != 0) {
                    shape.setColor(color);
                } else {
                    shape.setColor(defColor);
                }
            } else {
                if (color != 0) {
                    drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                } else {
                    drawable.setColorFilter(defColor, PorterDuff.Mode.MULTIPLY);
                }
            }
        }
    }

    /**
     * Color.parseColor accepts forms like #RRGGBB and #AARRGGBB; any failure is rethrown as
     * NUUncheckedException naming the input.
     */
    public static int parseColor(String num) {
        try {
            return Color.parseColor(num);
        } catch (Exception err) {
            throw new NUUncheckedException("Un-parsable color:" + num);
        }
    }

    /**
     * Nothing changes when the view or the action is null; otherwise any earlier click listener on
     * the view is replaced.
     */
    public static void setClickAction(View view, Runnable clickAction) {
        if (clickAction == null || view == null) {
            return;
        }
        ClickRunnableListener listener = new ClickRunnableListener(clickAction);
        view.setOnClickListener(listener);
    }

    /**
     * The view is always made visible. interactive sets both clickable and focusable, and onScreen
     * requests focus even when interactive is false.
     */
    public static void setViewInteractive(View view, boolean interactive, boolean onScreen) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setClickable(interactive);
        view.setFocusable(interactive);
        if (onScreen) {
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
    }

    public static void setTextSizeDimen(final Context context, final TextView field, final int resourceId) {
        if (field == null || context == null) {
            return;
        }
        // getDimension already returns pixels scaled for the screen, so the PX unit keeps them
        // from being scaled twice.
        field.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(resourceId));
    }

    public static void setTextSize(final TextView field, float size) {
        if (field == null) {
            return;
        }
        // The size is in sp, so it follows the user's font scale setting.
        field.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
