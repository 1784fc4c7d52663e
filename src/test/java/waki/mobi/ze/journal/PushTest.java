/*
 * Checks push message handling. FCMService stores a new token in the default preferences and posts
 * a notification only when the message's language matches the saved one. GcmIntentService builds
 * the same notification from intent extras. One shared payload and one assertion helper check both
 * paths, so they must produce the same notification.
 */
package waki.mobi.ze.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import waki.mobi.ze.journal.data.NewsItem;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestSupport {
    /**
     * The payload's language is english, so it matches only when English is saved.
     */
    private static final Map<String, String> MESSAGE = Map.of("language", "english", "id", "103", "title", "City club wins the cup",
            "categ", "Sport", "dateTimeString", "15/12/2025 09:00", "dateTime", "1765789200", "imgUrl", "");

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The notification opens the article it names, marked as opened from a notification. */
    private static void assertOpensTheArticle(Notification notification) {
        assertEquals("Breaking news", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("City club wins the cup", notification.extras.getString(Notification.EXTRA_TEXT));
        // The content intent's saved intent shows where tapping the notification leads.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(103, ((NewsItem) open.getParcelableExtra("news")).getId());
        assertTrue(open.getBooleanExtra("flag_notification", false));
    }

    @Test
    public void aNewTokenIsStored() {
        Robolectric.buildService(FCMService.class).create().get().onNewToken("token-1");
        assertEquals("token-1", PreferenceManager.getDefaultSharedPreferences(context()).getString("registration_id", null));
    }

    @Test
    public void aMessageInTheChosenLanguageIsPostedAndOthersAreNot() {
        saveLanguage("Indonesia");
        FCMService service = Robolectric.buildService(FCMService.class).create().get();
        // Indonesian is saved, so the english message is dropped and nothing is posted.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.example").setData(MESSAGE).build());
        assertEquals(0, notifications().size());

        saveLanguage("English");
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.example").setData(MESSAGE).build());
        assertEquals(1, notifications().size());
        assertOpensTheArticle(notifications().get(0));
    }

    @Test
    public void theLegacyServicePostsTheNotificationFromTheExtras() {
        saveLanguage("English");
        Intent work = new Intent();
        // Each payload entry becomes a string extra on the work intent, which is the form
        // GcmIntentService reads.
        MESSAGE.forEach(work::putExtra);
        Robolectric.buildService(GcmIntentService.class).create().get().onHandleWork(work);
        assertEquals(1, notifications().size());
        assertOpensTheArticle(notifications().get(0));
    }
}
