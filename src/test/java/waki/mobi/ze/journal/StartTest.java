package waki.mobi.ze.journal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void firstRunAsksForTheLanguageAndTappingEnglishStoresIt() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(LanguageActivity.class.getName(), request.intent.getComponent().getClassName());

        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, request.intent).setup().get();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) language.findViewById(android.R.id.content)).getChildAt(0);
        View english = buttons.getChildAt(0);
        english.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(language).getResultCode());
        assertEquals("English", PreferenceManager.getDefaultSharedPreferences(language).getString("Language", null));
    }
}
