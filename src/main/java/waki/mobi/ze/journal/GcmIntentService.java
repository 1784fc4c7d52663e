/*
 * Posts breaking-news notifications from work queued through enqueueWork. onHandleWork stores the
 * intent extras in a field and, when the language extra matches the app's current language, calls
 * sendNotification. sendNotification reads the news fields from that stored field, so it must run
 * after the extras are set. The notification opens NewsDetailActivity with the item and the
 * notification flag.
 */
package waki.mobi.ze.journal;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import waki.mobi.ze.journal.data.NewsItem;
import waki.mobi.ze.journal.utils.Language;

public class GcmIntentService extends JobIntentService {

    private static final String TAG = "sandy";

    public static final int NOTIFICATION_ID = 1;
    /**
     * JobIntentService needs the same job id for every enqueue of this class, so all calls go
     * through enqueueWork below.
     */
    static final int SERVICE_JOB_ID = 50;   // Code that represents JobService call for this service.

    private Bundle extras;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, GcmIntentService.class, SERVICE_JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        extras = intent.getExtras();
        // As FCMService: only a message in the chosen language is posted.
        if (extras != null && Language.getLanguage(this).equalsIgnoreCase(extras.getString("language"))) {
            sendNotification(Language.getString(this, Language.BREAKING_NEWS), extras.getString("title"));
        }
    }

    private void sendNotification(String title, String msg) {
        NotificationManager mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Long.valueOf throws NumberFormatException if id or dateTime is missing or not numeric,
        // and nothing here catches it.
        String id = extras.getString("id");
        String dateTime = extras.getString("dateTime");

        NewsItem item = new NewsItem(
                Long.valueOf(id),
                extras.getString("title"),
                extras.getString("categ"),
                extras.getString("dateTimeString"),
                Long.valueOf(dateTime),
                extras.getString("imgUrl")
        );

        Intent notificationIntent = new Intent(this, NewsDetailActivity.class);
        notificationIntent.putExtra("news", item);
        notificationIntent.putExtra("flag_notification", true);


        // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent and swaps in the newest
        // item's extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(msg))
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentText(msg);

        mBuilder.setContentIntent(contentIntent);
        // NOTIFICATION_ID matches FCMService's value, so a notification from either path replaces
        // the other.
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
}
