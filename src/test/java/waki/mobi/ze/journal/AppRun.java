/*
 * Walks the app's start flow in order: the splash screen, the language screen, then the home
 * screen. Each step builds the next activity from the intent the previous one started.
 */
package waki.mobi.ze.journal;

import static org.robolectric.Shadows.shadowOf;
import static waki.mobi.ze.journal.AppTestSupport.waitForStart;
import static waki.mobi.ze.journal.AppTestSupport.screen;
import static waki.mobi.ze.journal.AppTestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start command (see README): starts the news server stand-in and launches the app under
 * Robolectric from the manifest's launcher activity, as Android would, printing each screen. The
 * language tapped on the first screen is -Dapp.language (English, Français or Indonesia).
 * Not a test: its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        // The server starts before any activity, so the app's first requests already reach it.
        AppTestSupport.server();
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        show("SplashActivity", splash);

        // The splash screen starts the language screen for a result. That result is passed back by
        // hand with receiveResult after the tap.
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        Activity language = Robolectric.buildActivity(LanguageActivity.class, request.intent).setup().get();
        show("LanguageActivity", language);
        String choice = System.getProperty("app.language", "English");
        System.out.println(">> tap \"" + choice + "\"");
        // The search is depth first and clicks the first Button whose text equals choice exactly.
        // If no button matches, nothing is clicked.
        tap(language.getWindow().getDecorView(), choice);
        shadowOf(splash).receiveResult(request.intent, shadowOf(language).getResultCode(), shadowOf(language).getResultIntent());

        // waitForStart drains the splash screen's started intents until one is for
        // NewsListActivity.
        Activity home = Robolectric.buildActivity(NewsListActivity.class, waitForStart(splash, NewsListActivity.class)).setup().get();
        waitFor(() -> {
            ListView list = home.findViewById(android.R.id.list);
            // Holds once the list has a row beyond its footers, meaning at least one news item has
            // loaded.
            return list != null && list.getAdapter().getCount() > list.getFooterViewsCount();
        });
        show("NewsListActivity", home);
        System.out.println(">> tap the right arrow");
        home.findViewById(R.id.btnRightArrow).performClick();
        // Advances the main looper's clock by one second, so work posted with a delay after the
        // tap runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // screen joins a row's lines with " | ", so this holds once a list row with two or more
        // text lines is shown.
        waitFor(() -> screen(home).contains(" | "));
        show("NewsListActivity, next category", home);
    }

    private static android.content.Context context() {
        return AppTestSupport.context();
    }

    private static void show(String name, Activity activity) {
        System.out.println("== " + name + " ==");
        System.out.print(screen(activity));
    }

    private static boolean tap(View view, String text) {
        // Returns as soon as one button is clicked, which stops the search in the parents as well.
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
