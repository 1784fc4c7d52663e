/*
 * Application class that starts Firebase, the Facebook SDK and its app-event logging at launch,
 * and installs MultiDex in attachBaseContext before onCreate runs. Its static helpers pick server
 * URLs, page links, profile IDs and button text from the language stored by Language. Each helper
 * maps "English" and "Indonesia" to their own values and falls back to a third value for any other
 * language.
 */
package waki.mobi.ze.journal;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;

import waki.mobi.ze.journal.utils.Language;

public class ZEJournal extends MultiDexApplication {

    public static final String URL_LIKE = "http://www.news-portal.example/index.php/news/show_detail/";
    public static final String SERVER_URL = "http://news-portal.example";
    public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

    public static String getUrlFollow(Context context) {
        String lang = Language.getLanguage(context);
        if (lang.equals("English"))
            return "http://news-portal.example/en/index.php/news/follow_button";
        else if (lang.equals("Indonesia"))
            return "http://news-portal.example/id/index.php/news/follow_button";
        else
            return "http://news-portal.example/index.php/news/follow_button";
    }

    public static String getUrlLikePageFB(Context context) {
        String lang = Language.getLanguage(context);
        if (lang.equals("English"))
            return "https://www.facebook.com/example-page-international/";
        else if (lang.equals("Indonesia"))
            return "https://www.facebook.com/example-page-indonesia/";
        else
            return "https://www.facebook.com/example-page/";
    }

    public static String getGPlusProfile(Context context) {
        String lang = Language.getLanguage(context);
        if (lang.equals("English"))
            return "GPLUS_PROFILE_ID_EN";
        else if (lang.equals("Indonesia"))
            return "GPLUS_PROFILE_ID_ID";
        else
            return "GPLUS_PROFILE_ID";
    }

    public static String followText(Context context) {
        String lang = Language.getLanguage(context);
        if (lang.equals("English"))
            return "Follow";
        else if (lang.equals("Indonesia"))
            return "Ikuti";
        else
            return "Partager";
    }

    public static String getServerUrl(Context context) {
        String url = "";
        String lang = Language.getLanguage(context);
        if (lang.equals("English"))
            url = "http://news-portal.example/en/app_mobile/index.php";
        else if (lang.equals("Indonesia"))
            url = "http://news-portal.example/id/app_mobile/index.php";
        else
            url = "http://news-portal.example/app_mobile/index.php";
        return url;
    }

    /**
     * Takes short codes rather than the stored language names: "en" and "id" match, and anything
     * else, including "English", gets the root endpoint. A null argument throws
     * NullPointerException, because a switch on a String dereferences it.
     */
    public static String getServerUrl(String lang) {
        String url = "";
        switch (lang) {
            case "en":
                url = "http://news-portal.example/en/app_mobile/index.php";
                break;
            case "id":
                url = "http://news-portal.example/id/app_mobile/index.php";
                break;
            default:
                url = "http://news-portal.example/app_mobile/index.php";
        }
        return url;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the SDKs below start. Activities such as SplashActivity use
        // FirebaseRemoteConfig and Crashlytics.
        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called here because secondary dex files have to be loaded before any code in them is
        // used, which includes this class's own onCreate.
        MultiDex.install(this);
    }
}
