/*
 * Tests the home screen that NewsListActivity builds from the fake NewsServer. It covers
 * categories and news from the server, the same list rebuilt from the cache offline, paging by
 * index offset, refreshing one category, restarting after a language change, the social widgets,
 * the subscription forms and the failure path of HttpRequest. startHome goes through the splash
 * screen as a real launch does, while other tests build NewsListActivity directly. The titles and
 * count helpers are shared, and FormsTest uses titles to fill the cache before an offline search.
 */
package waki.mobi.ze.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.share.widget.LikeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import newsserver.NewsServer;
import waki.mobi.ze.journal.api.ApiZeJournal;
import waki.mobi.ze.journal.api.HttpRequest;
import waki.mobi.ze.journal.api.ServiceGenerator;
import waki.mobi.ze.journal.data.NewsItem;
import waki.mobi.ze.journal.fragments.NewsListFragment;
import waki.mobi.ze.journal.fragments.SubscriptionDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

    /**
     * Runs the splash, waits until it starts NewsListActivity, and builds that activity from the
     * intent the splash sent, so that intent's extras are kept.
     */
    static NewsListActivity startHome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return Robolectric.buildActivity(NewsListActivity.class, waitForStart(splash, NewsListActivity.class)).setup().get();
    }

    /** The titles of the news list on screen, once it holds at least that many. */
    static List<String> titles(NewsListActivity home, int atLeast) throws Exception {
        // The list fills asynchronously, and footer views are not news items, so they are left out
        // of the count.
        waitFor(() -> {
            ListView list = home.findViewById(android.R.id.list);
            return list != null && list.getAdapter().getCount() - list.getFooterViewsCount() >= atLeast;
        });
        ListView list = home.findViewById(android.R.id.list);
        List<String> titles = new ArrayList<>();
        // Every adapter item before the footers is a NewsItem.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((NewsItem) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    /**
     * Counts the recorded requests that contain the fragment, so a repeated request counts more
     * than once.
     */
    static long count(NewsServer server, String request) {
        return server.requests.stream().filter(r -> r.contains(request)).count();
    }

    @Test
    public void homeShowsTheServersCategoriesAndNewsThenTheCacheOffline() throws Exception {
        server();
        saveLanguage("English");
        NewsListActivity home = startHome();

        ViewPager pager = home.findViewById(R.id.viewPager);
        // Four pages, one per served category, matching the four menu entries checked next.
        assertEquals(4, pager.getAdapter().getCount());
        GridView grid = home.findViewById(R.id.gvMenu);
        assertEquals("[Highlights, Politics, Economy, Sport]", List.of(grid.getAdapter().getItem(0), grid.getAdapter().getItem(1),
                grid.getAdapter().getItem(2), grid.getAdapter().getItem(3)).toString());
        List<String> online = titles(home, 5);
        assertEquals(List.of("Parliament passes the budget", "Harbour trade grows again", "City club wins the cup",
                "New mayor takes office", "Rice prices fall"), online.subList(0, 5));
        // Waiting for seven titles lets the next page of news arrive, so the offline run compares
        // the whole cached list.
        online = titles(home, 7);

        setOffline();
        // Offline, a fresh home must rebuild the same pages and titles from the cache.
        NewsListActivity offline = startHome();
        assertEquals(4, ((ViewPager) offline.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(online, titles(offline, 7));
    }

    @Test
    public void theListAsksForTheNextOffsetAndStopsAtTheEnd() throws Exception {
        NewsServer server = server();
        saveLanguage("Indonesia");
        NewsListActivity home = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        titles(home, 6);
        ListView list = home.findViewById(android.R.id.list);
        // Position 5 is requested three times, yet the index=6 request must happen once, and the
        // totals below allow three list requests in all, so no page is fetched after that one.
        for (int i = 0; i < 3; i++) {
            list.getAdapter().getView(5, null, list);
            waitFor(() -> count(server, "m=news_list&index=6") == 1);
            // The sleep and the trivial wait let any extra request land before the next pass.
            Thread.sleep(300);
            waitFor(() -> true);
        }
        assertEquals(1, count(server, "m=news_list&index=5"));
        assertEquals(1, count(server, "m=news_list&index=6"));
        assertEquals(3, count(server, "/id/app_mobile/index.php?c=api&m=news_list&index="));
    }

    @Test
    public void pullToRefreshInACategoryAsksForThatCategory() throws Exception {
        NewsServer server = server();
        saveLanguage("English");
        NewsListActivity home = startHome();
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(2);
        NewsListFragment[] economy = new NewsListFragment[1];
        waitFor(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                // The fragment is picked by its categoryId argument and only once it holds its two
                // news items, so the refresh starts from loaded data.
                if (f instanceof NewsListFragment && f.getArguments().getInt("categoryId") == 2 && ((NewsListFragment) f).getNews().size() == 2) {
                    economy[0] = (NewsListFragment) f;
                }
            }
            return economy[0] != null;
        });
        economy[0].onRefresh();
        waitFor(() -> count(server, "m=news_list_refresh") == 1);
        // The refresh request carries a lastId taken from that list together with the category id.
        assertTrue(server.requests.contains("GET http://news-portal.example/en/app_mobile/index.php?c=api&m=news_list_refresh&lastId=102&categId=2"));
    }

    @Test
    public void onlyANewLanguageRestartsTheApp() throws Exception {
        saveLanguage("English");
        NewsListActivity home = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        // An OK result on request code 1 delivered on its own leaves home running and starts
        // nothing.
        shadowOf(home).callOnActivityResult(1, Activity.RESULT_OK, new Intent());
        assertFalse(home.isFinishing());
        assertNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());

        home.findViewById(R.id.tvLanguage).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LanguageActivity.class.getName(), request.intent.getComponent().getClassName());
        // Returning OK from the language screen finishes home and relaunches through
        // SplashActivity.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(home.isFinishing());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHomeScreenShowsTheLikeBoxFollowBoxAndPolicyLink() throws Exception {
        saveLanguage("Indonesia");
        NewsListActivity home = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        // The like box wrapper holds a real LikeView.
        assertEquals(LikeView.class, home.fbLikeView.getLikeView().getClass());
        // The follow box loads a page on the saved language's site path, here Indonesian, and has
        // JavaScript enabled.
        assertEquals("http://news-portal.example/id/index.php/news/follow_button",
                shadowOf((WebView) home.findViewById(R.id.webViewFollow)).getLastLoadedUrl());
        assertTrue(((WebView) home.findViewById(R.id.webViewFollow)).getSettings().getJavaScriptEnabled());

        home.findViewById(R.id.textViewPolicy).performClick();
        Intent policy = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // The policy link leaves the app with an ACTION_VIEW intent for the language's policy
        // page.
        assertEquals("http://news.example/id/index.php/privacy_policy", policy.getDataString());
    }

    /**
     * Opens the subscription entry through the second settings menu item and types the email into
     * the dialog's custom view.
     */
    private static MaterialDialog subscriptionForm(NewsListActivity home, String email) throws Exception {
        home.onNavigationItemSelected(home.subSetting.getItem(1));
        MaterialDialog form = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) form.getCustomView().findViewById(R.id.et_email)).setText(email);
        return form;
    }

    @Test
    public void subscriptionsGoToTheServerAndFrenchOnesWithoutLang() throws Exception {
        NewsServer server = server();
        saveLanguage("English");
        NewsListActivity home = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        // Home shows the subscription pop-up by itself at start, under the "subs_pop_up" tag.
        SubscriptionDialog popUp = (SubscriptionDialog) home.getSupportFragmentManager().findFragmentByTag("subs_pop_up");
        ((EditText) popUp.getView().findViewById(R.id.et_email)).setText("ana@mail.example");
        popUp.getView().findViewById(R.id.btn_subscribe).performClick();
        // The server records subscribers as language:email, and the pop-up removes itself after
        // success.
        waitFor(() -> server.subscribers.contains("en:ana@mail.example") && !popUp.isAdded());
        assertTrue(server.requests.contains("POST http://news-portal.example/en/index.php/news/save_subscriber/ana@mail.example"));

        // closed before the answer: it is kept, and no result shows
        NewsListActivity other = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        SubscriptionDialog closed = (SubscriptionDialog) other.getSupportFragmentManager().findFragmentByTag("subs_pop_up");
        ((EditText) closed.getView().findViewById(R.id.et_email)).setText("bo@mail.example");
        closed.getView().findViewById(R.id.btn_subscribe).performClick();
        // Closing right after submit must not cancel the request already sent.
        closed.getView().findViewById(R.id.btn_close).performClick();
        other.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.subscribers.contains("en:bo@mail.example"));

        // French subscriptions post to a path with no language segment, yet the server stores them
        // under fr.
        saveLanguage("Français");
        NewsListActivity french = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        MaterialDialog form = subscriptionForm(french, "luc@mail.example");
        form.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        waitFor(() -> !form.isShowing());
        assertTrue(server.requests.contains("POST http://news-portal.example/index.php/news/save_subscriber/luc@mail.example"));
        assertTrue(server.subscribers.contains("fr:luc@mail.example"));
    }

    @Test
    public void aServerErrorCallsRequestFailed() throws Exception {
        server();
        saveLanguage("English");
        NewsListActivity home = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        // A one-element array carries the callback's outcome out of the anonymous class.
        String[] outcome = new String[1];
        // Sends a subscription call straight through HttpRequest with a value the server answers
        // with an error; the callback must report requestFailed, not success.
        new HttpRequest(home).doRequestAPI(ServiceGenerator.createService(ApiZeJournal.class).sendSubscriptions("en", "no-address"),
                new HttpRequest.HttpResponse<String>() {
                    @Override
                    public void requestSucceeded(String response) {
                        outcome[0] = "succeeded";
                    }

                    @Override
                    public void requestFailed() {
                        outcome[0] = "failed";
                    }
                });
        waitFor(() -> outcome[0] != null);
        assertEquals("failed", outcome[0]);
    }
}
