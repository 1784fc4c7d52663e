/*
 * Receives Firebase Cloud Messaging events. New registration tokens are saved in the default
 * shared preferences. Data messages whose language field matches the app's current language become
 * a breaking-news notification. sendNotification builds a NewsItem from the message data and posts
 * a notification that opens NewsDetailActivity with that item. Any exception in message handling
 * is printed and reported to Crashlytics, so it does not leave onMessageReceived.
 */
package waki.mobi.ze.journal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import waki.mobi.ze.journal.data.NewsItem;
import waki.mobi.ze.journal.utils.Language;

public class FCMService extends FirebaseMessagingService {

    /**
     * Constants
     */
    public static final String PROPERTY_REG_ID = "registration_id";

    /**
     * A single fixed id is used for every post, so a new notification replaces the one already
     * shown.
     */
    public static final int NOTIFICATION_ID = 1;
    public static final int CHANNEL_ID = 1;


    /**
     * Notification Manager for posting notification.
     */
    private static NotificationManager mNotificationManager;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The latest token overwrites the value stored under registration_id; apply writes it in
        // the background.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, token);
        editor.apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            if (remoteMessage.getData().size() > 0) {
                Log.d("FCMYEAH", "Message data payload: " + remoteMessage.getData());

                // equalsIgnoreCase returns false for a null argument, so a message without a
                // language field posts nothing.
                if (Language.getLanguage(getApplicationContext()).equalsIgnoreCase(remoteMessage.getData().get("language"))) {
                    // Send a notification that opens the news item.
                    sendNotification(
                            Language.getString(this, Language.BREAKING_NEWS),
                            remoteMessage.getData().get("title"),
                            remoteMessage.getData());
                }


            } else if (remoteMessage.getMessageType() != null &&
                    !remoteMessage.getMessageType().isEmpty()) {

                String messageType = remoteMessage.getMessageType();

                switch (messageType) {
                    case "deleted_messages":
                        sendNotification(
                                Language.getString(this, Language.MESSAGES_DELETED),
                                remoteMessage.getData().toString(),
                                remoteMessage.getData()
                        );
                        break;
                    case "send_error":
                        sendNotification(
                                Language.getString(this, Language.SEND_ERROR),
                                remoteMessage.getData().toString(),
                                remoteMessage.getData()
                        );
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void sendNotification(String title, String msg, Map<String, String> data) {
        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // id and dateTime must be decimal strings, because Long.valueOf throws
        // NumberFormatException for null or non-numeric text; onMessageReceived catches this and
        // reports it.
        String id = data.get("id");
        String dateTime = data.get("dateTime");

        NewsItem item = new NewsItem(
                Long.valueOf(id),
                data.get("title"),
                data.get("categ"),
                data.get("dateTimeString"),
                Long.valueOf(dateTime),
                data.get("imgUrl")
        );

        Intent notificationIntent = new Intent(this, NewsDetailActivity.class);
        // The flag lets NewsDetailActivity tell that it was opened from a notification.
        notificationIntent.putExtra("news", item);
        notificationIntent.putExtra("flag_notification", true);


        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // with the newest item. From Android 12, a PendingIntent must declare its mutability,
        // hence FLAG_IMMUTABLE there.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                        PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, getResources().getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(msg))
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentText(msg);

        mBuilder.setContentIntent(contentIntent);

        // From Android 8 a notification needs a channel, so the builder's channel id is replaced
        // with "1" and that channel is created. Creating an existing channel again leaves it
        // unchanged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.setChannelId(String.valueOf(CHANNEL_ID));
            NotificationChannel mChannel = new NotificationChannel(String.valueOf(CHANNEL_ID), "News Notification", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
}
