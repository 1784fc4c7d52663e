package waki.mobi.ze.journal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunAsksForTheLanguage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(LanguageActivity.class.getName(), request.intent.getComponent().getClassName());

        ActivityController<LanguageActivity> language = Robolectric.buildActivity(LanguageActivity.class, request.intent).setup();
        language.get().findViewById(android.R.id.content);
        language.get().english(null);
        assertEquals(Activity.RESULT_OK, shadowOf(language.get()).getResultCode());
        assertEquals("English", PreferenceManager.getDefaultSharedPreferences(language.get()).getString("Language", null));
    }
}
