package waki.mobi.ze.journal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;
import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import waki.mobi.ze.journal.comm.ImageCacheManager;
import waki.mobi.ze.journal.data.NewsCategories;
import waki.mobi.ze.journal.database.DBAdapter;

/**
 * Base of the tests, and helpers of the tests and of the start command: the news server, waiting,
 * what a screen shows. Robolectric keeps the app's singletons between tests: they are reset after
 * each one. Firebase stays initialized with the first test's application.
 */
public class AppTestSupport {
    private static NewsServer server;

    /**
     * The news server stand-in, started once on a free port, with the JVM's proxy pointing at it
     * and the requests of earlier tests forgotten.
     */
    public static synchronized NewsServer server() throws Exception {
        if (server == null) {
            server = new NewsServer(0);
        }
        server.requests.clear();
        return server.useAsProxy();
    }

    @After
    public void resetSingletons() throws Exception {
        // the tasks a test leaves queued end first, so that their requests don't reach the next test
        FutureTask<Void> queued = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(queued);
        queued.get(20, TimeUnit.SECONDS);
        DBAdapter.dbadapter = null;
        NewsCategories.getInstance().clear();
        Field manager = ImageCacheManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void saveLanguage(String language) {
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("Language", language).commit();
    }

    public static void setOffline() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs the main looper while background work goes on, until the condition holds (20 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the activity starts one of that class, and returns its Intent. */
    public static Intent waitForStart(Activity activity, Class<?> started) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(started.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The texts a person sees on the screen, one line a view, list rows indented. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out, "  ");
        return out.toString();
    }

    private static void texts(View view, StringBuilder out, String indent) {
        // gone, or laid out with no width (the word of a gone arrow)
        if (view.getVisibility() != View.VISIBLE || view.isLaidOut() && view.getWidth() == 0) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(((TextView) view).getText().toString().replace("\n", " ")).append('\n');
        }
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                StringBuilder row = new StringBuilder();
                texts(adapter.getView(i, null, (ViewGroup) view), row, "");
                if (row.length() > 0) out.append(indent).append("- ").append(row.toString().trim().replace("\n", " | ")).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // of a pager, only the page on screen
                if (group instanceof ViewPager
                        && group.getChildAt(i).getLeft() != ((ViewPager) group).getCurrentItem() * group.getWidth()) {
                    continue;
                }
                texts(group.getChildAt(i), out, indent);
            }
        }
    }
}
