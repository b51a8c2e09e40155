/*
 * Builds and posts push notifications from NUNotificationData and keeps one group summary
 * notification in step with them. show() takes the cached channel and group settings from
 * getConfig(). It has buildNotification() assemble the notification with tap and delete broadcasts
 * to NURemoteMessageBroadcastReceiver, posts it under the integer parsed from the notification
 * tag, then calls updateSummary(). Before API 23 the posted ids are also kept in a comma-joined
 * preference, since getActiveNotifications exists only from API 23, and the summary count comes
 * from that set. The summary always uses id Integer.MAX_VALUE and is cancelled when the count is
 * zero.
 */
package app.cart;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.jalrinia.android.R;
import com.jalrinia.android.exception.NUException;
import com.jalrinia.android.tracker.core.NURemoteMessageBroadcastReceiver;
import com.jalrinia.android.tracker.firebase.configuration.AndroidConfig;
import com.jalrinia.android.tracker.firebase.configuration.AndroidNotification;
import com.jalrinia.android.tracker.firebase.configuration.NUNotificationData;
import com.jalrinia.android.tracker.firebase.configuration.PushNotificationCustomConfiguration;
import com.jalrinia.android.util.AndroidUtil;
import com.jalrinia.android.util.GsonUtils;
import com.jalrinia.android.util.StringUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.storage.FileCache;
import app.task.core.AnalyticsHelper;
import app.cart.model.image.ImageRequest;

public class NotificationHelper {
    public static Logger logger = LoggerFactory.getLogger(NotificationHelper.class);
    /**
     * Created on first use of a large icon URL in buildNotification and reused for later
     * notifications.
     */
    public ImageCache imageCache;
    public PushNotificationCustomConfiguration config;
    /**
     * Filled only inside getConfig's first call, so updateSummary formats correctly only after
     * getConfig has run, which show() ensures.
     */
    public String summaryFormat;

    public void show(Context context, NUNotificationData notificationData) {
        try {
            // A null result means the data lacked an Android config or notification, or no builder
            // could be made; nothing is posted then.
            Notification notification = buildNotification(context, notificationData, getConfig(context));
            if (notification == null)
                return;
            // buildNotification has already parsed this tag, so it is a valid int here. The same
            // number serves as the notification id and as the request code of both PendingIntents.
            int notificationId = Integer.parseInt(notificationData.getAndroidConfig().getNotification().getTag());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Set<String> activeIDS = getActiveIds(context);
                activeIDS.add(String.valueOf(notificationId));
                AnalyticsHelper.setPreference(context, "active_notifications_ids_key", StringUtil.join(activeIDS, ","));
            }

            NotificationManagerCompat.from(context).notify(notificationId, notification);
            // getConfig returns the instance cached by the call above.
            updateSummary(context, getConfig(context), notificationData.getAndroidConfig().getNotification());
        } catch (NUException e) {
            logger.error(e.getMessage(), e);
        }

    }

    /**
     * Returns a new mutable set on each call, so show() can add to it. A missing or empty
     * preference gives an empty set, and "3,7" gives {"3", "7"}.
     */
    public final Set<String> getActiveIds(Context context) {
        String joined = AnalyticsHelper.getPreference(context, "active_notifications_ids_key", null);
        if (StringUtil.isEmpty(joined))
            return new HashSet<>();

        return new HashSet<>(Arrays.asList(joined.split(",")));
    }

    /**
     * The configuration is built once from string resources and then reused, so changes to those
     * resources after the first call are not picked up.
     */
    public final PushNotificationCustomConfiguration getConfig(Context context) {
        if (config == null) {
            config = new PushNotificationCustomConfiguration();
            config.setChannelID(context.getString(R.string.pn_channel_name));
            config.setChannelDescription(context.getString(R.string.pn_channel_description));
            config.setGroupID(context.getString(R.string.nu_notifications_group));

            summaryFormat = context.getString(R.string.pn_summary_format);
        }

        return config;
    }

    /**
     * Returns null when the data has no Android config or notification, or when no builder is
     * available. Any exception during building, such as a non-numeric tag or an unparsable color,
     * is rethrown as NUException.
     */
    public final Notification buildNotification(Context context, NUNotificationData notificationData, PushNotificationCustomConfiguration config) throws NUException {
        try {

            AndroidConfig androidConfig = notificationData.getAndroidConfig();
            if (androidConfig == null)
                return null;

            AndroidNotification androidNotification = androidConfig.getNotification();
            if (androidNotification == null)
                return null;

            NotificationCompat.Builder builder = createBuilder(context, config.getChannelID(), config.getChannelDescription());
            if (builder == null)
                return null;

            builder.setAutoCancel(true);
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

            /////////////  Sound
            if (config.getSound() == null) {
                Uri defaultSound;
                defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                builder.setSound(defaultSound);
            } else {
                builder.setSound(config.getSound());
            }

            /////////////  VibratePattern
            if (config.getVibratePattern() == null) {
                // Off and on durations in milliseconds: a 0 ms delay, then three 100 ms vibrations
                // separated by 100 ms pauses.
                builder.setVibrate(new long[]{0L, 100L, 100L, 100L, 100L, 100L});
            } else {
                builder.setVibrate(config.getVibratePattern());
            }

            builder.setOnlyAlertOnce(true);
            //////Grouping
            builder.setGroup(config.getGroupID());

            List<?> tapActions = notificationData.getClickedTrackActions();
            // A non-numeric tag throws here, and the exception surfaces as NUException.
            int tapRequestCode = Integer.parseInt(androidNotification.getTag());

            Intent tapIntent = new Intent(context, NURemoteMessageBroadcastReceiver.class);
            tapIntent.setAction("nu_pn_tap");
            // Tap and delete intents both carry the id under the same extra key; only the action
            // tells the receiver which event happened.
            tapIntent.putExtra("deleted_notification_ids_key", tapRequestCode);
            tapIntent.putExtra("notification_track_event_key", GsonUtils.serializeJSONObject(tapActions));

            // With FLAG_UPDATE_CURRENT, an existing PendingIntent for the same code and action is
            // kept and its extras are replaced with the new ones. The delete intent uses
            // FLAG_CANCEL_CURRENT and always carries the new extras.
            PendingIntent contentIntent = PendingIntent.getBroadcast(context,
                    tapRequestCode, tapIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(contentIntent);

            List<?> dismissActions = notificationData.getDismissedTrackActions();
            int dismissRequestCode = Integer.parseInt(androidNotification.getTag());

            Intent deleteIntent = new Intent(context, NURemoteMessageBroadcastReceiver.class);
            deleteIntent.setAction("nu_pn_delete");
            deleteIntent.putExtra("deleted_notification_ids_key", dismissRequestCode);
            deleteIntent.putExtra("notification_track_event_key", GsonUtils.serializeJSONObject(dismissActions));

            PendingIntent deleteContentIntent = PendingIntent.getBroadcast(context,
                    dismissRequestCode, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            builder.setDeleteIntent(deleteContentIntent);
            /////////// ContentTitle
            if (!StringUtil.isEmpty(androidNotification.getTitleLocKey()))
                builder.setContentTitle(AndroidUtil.buildStringByResourceName(context, androidNotification.getTitleLocKey(), androidNotification.getTitleLocArgs()));
            else
                builder.setContentTitle(androidNotification.getTitle());

            /////////// ContentText
            CharSequence bodyText;
            // A localization key takes precedence over the literal body. The same text also fills
            // the BigTextStyle, so the expanded view shows the full body.
            if (!StringUtil.isEmpty(androidNotification.getBodyLocKey()))
                bodyText = AndroidUtil.buildStringByResourceName(context, androidNotification.getBodyLocKey(), androidNotification.getBodyLocArgs());
            else
                bodyText = androidNotification.getBody();

            builder.setContentText(bodyText);
            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            bigText.bigText(bodyText);
            builder.setStyle(bigText);

            ////////// setSmallIcon
            int smallIconRes = getSmallIconRes(context, androidNotification);
            // The icon comes from getSmallIconRes, so a missing icon name falls back to the
            // application icon.
            builder.setSmallIcon(smallIconRes);

            ////////// setLargeIcon
            if (androidConfig.getData() != null && (androidConfig.getData().containsKey("big_icon_url") && !StringUtil.isEmpty(androidConfig.getData().get("big_icon_url")))) {

                ImageRequest request = new ImageRequest();
                // Both limits are the large_icon_size integer, so the icon is bounded to a square,
                // and crop makes loadBitmap choose the larger downsampling ratio.
                request.maxHeight = request.maxWidth = context.getResources().getInteger(R.integer.large_icon_size);
                request.crop = true;
                request.url = androidConfig.getData().get("big_icon_url");
                if (imageCache == null)
                    imageCache = new ImageCache(new FileCache(context));

                if (imageCache.loadBitmap(request) != null)
                    builder.setLargeIcon(imageCache.loadBitmap(request));
            }

            ///////  Color
            if (!StringUtil.isEmpty(androidNotification.getColor()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                builder.setColor(Color.parseColor(androidNotification.getColor()));

            return builder.build();

        } catch (Exception ex) {
            throw new NUException(ex.getMessage(), ex);
        }
    }

    /**
     * With no notification or an empty icon name, the application icon is used; otherwise a
     * drawable is looked up by that name.
     */
    public final int getSmallIconRes(Context context, AndroidNotification androidNotification) throws PackageManager.NameNotFoundException {
        int smallIconRes;
        if (androidNotification == null || StringUtil.isEmpty(androidNotification.getIcon()))
            smallIconRes = AndroidUtil.getApplicationIconResId(context);
        else
            smallIconRes = AndroidUtil.getResourceIdByName(context, androidNotification.getIcon(), "drawable");

        return smallIconRes;
    }

    /**
     * From API 26 a notification needs a channel, so the channel is created on every call with its
     * id also used as its display name. null is returned only when the NotificationManager service
     * is unavailable.
     */
    public final NotificationCompat.Builder createBuilder(Context context, String channelID, String channelDescription) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelID, channelID, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(channelDescription);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null)
                return null;

            notificationManager.createNotificationChannel(notificationChannel);

            return new NotificationCompat.Builder(context, channelID);
        } else {
            return new NotificationCompat.Builder(context, channelID);
        }
    }

    /**
     * Counts the active notifications, excluding the summary itself, and posts or removes the
     * group summary. Any failure is rethrown as NUException.
     */
    public final void updateSummary(Context context, PushNotificationCustomConfiguration config, AndroidNotification androidNotification) throws NUException {
        try {

            // short pause before the active notifications are counted
            Thread.sleep(100);

            int notificationsCount = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {

                    boolean isSummaryIncluded = false;

                    StatusBarNotification[] notifications = notificationManager.getActiveNotifications();

                    for (StatusBarNotification notification : notifications) {
                        // The summary is recognised only by its fixed id Integer.MAX_VALUE.
                        if (notification.getId() == Integer.MAX_VALUE) {
                            isSummaryIncluded = true;
                            break;
                        }
                    }
                    // For example, four active notifications including the summary give a count of
                    // 3; four without it give 4.
                    notificationsCount = (isSummaryIncluded ? notifications.length - 1 : notifications.length);
                }
            } else {
                // Before API 23 the count is the size of the stored id set that show() adds to.
                notificationsCount = getActiveIds(context).size();

            }

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

            // One or more notifications keeps a summary posted; zero removes it.
            if (notificationsCount >= 1) {
                // The count is passed as a String, so the format's placeholder must accept a
                // string argument.
                String summaryDescription = String.format(summaryFormat, String.valueOf(notificationsCount));
                NotificationCompat.Builder builder = createBuilder(context, config.getChannelID(), config.getChannelDescription());
                if (builder == null)
                    return;

                builder.setSmallIcon(getSmallIconRes(context, androidNotification));
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle()
                        .setSummaryText(summaryDescription);

                builder.setStyle(bigTextStyle);
                builder.setGroup(config.getGroupID());
                builder.setGroupSummary(true);

                // Posting again under the same id replaces the previous summary instead of adding
                // a second one.
                notificationManager.notify(Integer.MAX_VALUE, builder.build());
            } else {
                notificationManager.cancel(Integer.MAX_VALUE);
            }
        } catch (Exception e) {
            throw new NUException(e.getMessage(), e);
        }

    }
}
