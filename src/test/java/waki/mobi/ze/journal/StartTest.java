/*
 * Covers app start through SplashActivity: the first-run language choice, the Remote Config
 * version check and its update dialog, the periodic clearing of the image cache and resending a
 * stored push registration id. The version tests put values straight into Firebase Remote Config's
 * activated cache by reflection. The @After method empties that cache again, so one test's values
 * never reach the next.
 */
package waki.mobi.ze.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import newsserver.NewsServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void firstRunAsksForTheLanguageAndTappingEnglishStoresIt() {
        // The launcher intent must point at the splash screen.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // With no language saved yet, the splash asks for one through startActivityForResult.
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(LanguageActivity.class.getName(), request.intent.getComponent().getClassName());

        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, request.intent).setup().get();
        // The first child of the content view holds the language buttons, and its first button
        // stores English.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) language.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(language).getResultCode());
        assertEquals("English", PreferenceManager.getDefaultSharedPreferences(language).getString("Language", null));
    }

    private static ConfigCacheClient activatedConfigs() throws Exception {
        // activatedConfigsCache is private in the library, so it is read through reflection.
        Field field = FirebaseRemoteConfig.class.getDeclaredField("activatedConfigsCache");
        field.setAccessible(true);
        return (ConfigCacheClient) field.get(FirebaseRemoteConfig.getInstance());
    }

    @After
    public void forgetTheActivatedConfig() throws Exception {
        // Runs after each test so that activated values never carry over into another test.
        activatedConfigs().clear();
    }

    /** The version check reads Remote Config's activated values: the test puts its own there. */
    private static SplashActivity startWithVersion(String versionCode, String forceUpdate) throws Exception {
        Task<ConfigContainer> put = activatedConfigs().put(ConfigContainer.newBuilder()
                .replaceConfigsWith(Map.of("version_code", versionCode, "force_update", forceUpdate)).build());
        // The put completes asynchronously, so the splash must not start before the values are in
        // place.
        waitFor(put::isComplete);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The update prompt is a MaterialDialog, shown only after the version check has run.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        return splash;
    }

    @Test
    public void aNewerVersionAsksForTheUpdateAndForceUpdateOnlyLetsTheUserClose() throws Exception {
        saveLanguage("English");
        // With force_update true the only way out is Close, which ends the splash instead of
        // continuing.
        SplashActivity splash = startWithVersion("54", "true");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("New version available", dialog.getContentView().getText().toString());
        assertEquals("Close", dialog.getActionButton(DialogAction.NEGATIVE).getText().toString());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aNewerVersionWithoutForceUpdateCanBeSkipped() throws Exception {
        server();
        saveLanguage("English");
        SplashActivity splash = startWithVersion("54", "false");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Without force update the negative button reads Skip, and the app goes on to the news
        // list.
        assertEquals("Skip", dialog.getActionButton(DialogAction.NEGATIVE).getText().toString());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        waitForStart(splash, NewsListActivity.class);
    }

    @Test
    public void theImageCacheIsClearedAfterFourteenDays() throws Exception {
        server();
        saveLanguage("English");
        File cached = new File(context().getExternalFilesDir(null), "2025-12-101.png");
        // One day in milliseconds: 24 * 60 * 60 is 86,400, times 1000L gives 86,400,000 as a long.
        long day = 24 * 60 * 60 * 1000L;
        // Thirteen days since the last clear keeps the file; fifteen days passes the fourteen-day
        // limit and deletes it.
        for (int days : new int[]{13, 15}) {
            // The file may remain from the previous pass, so an existing file also counts.
            assertTrue(cached.createNewFile() || cached.exists());
            PreferenceManager.getDefaultSharedPreferences(context()).edit()
                    .putLong("clearTime", System.currentTimeMillis() - days * day).commit();
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitForStart(splash, NewsListActivity.class);
            assertEquals(days > 14, !cached.exists());
        }
        // The pass that cleared the cache also reset clearTime to about now, less than a day ago.
        long cleared = PreferenceManager.getDefaultSharedPreferences(context()).getLong("clearTime", 0);
        assertFalse(System.currentTimeMillis() - cleared > day);
    }

    @Test
    public void aStoredRegistrationIdGoesToTheChosenSiteAndLeavesTheOthers() throws Exception {
        NewsServer server = server();
        saveLanguage("English");
        // A stored registration id and app version make the start send the id to the saved
        // language's site and remove it from the other sites.
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putString("registration_id", "reg-abc").putInt("appVersion", 53).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitForStart(splash, NewsListActivity.class);
        // The server records registration ids as language:id.
        waitFor(() -> server.registrationIds.contains("en:reg-abc"));
        assertTrue(server.requests.contains("GET http://news.example/app_mobile/index.php?c=api&m=delete_gcm_id&GCMRegID=reg-abc"));
        assertTrue(server.requests.contains("GET http://news.example/id/app_mobile/index.php?c=api&m=delete_gcm_id&GCMRegID=reg-abc"));
        // Nothing on this start path opens a dialog.
        assertNull(ShadowDialog.getLatestDialog());
        // the push token stays off the clipboard, which other apps read
        assertFalse(context().getSystemService(ClipboardManager.class).hasPrimaryClip());
    }
}
