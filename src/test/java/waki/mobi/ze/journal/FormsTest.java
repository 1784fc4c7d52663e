/*
 * Drives the app's form screens through Robolectric: the contact form sent to the fake NewsServer,
 * the privacy policy page and how it hands links to other apps, keyword search online and from the
 * cache, and the OAuth sign-in web page that returns its verifier. Each test saves a language
 * first, because the shown texts, the toasts and the lang field of requests follow it. Tests that
 * use the server then read its recorded requests and messages to check what the app sent.
 */
package waki.mobi.ze.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import newsserver.NewsServer;

/** The contact form, the privacy policy, search and the Twitter sign-in page. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest extends AppTestSupport {

    /**
     * Writes straight into the activity's four fields and taps submit, so validation runs on
     * exactly these values.
     */
    private static void fill(ContactUsActivity contact, String name, String email, String subject, String message) {
        contact.txtName.setText(name);
        contact.txtEmail.setText(email);
        contact.txtSubject.setText(subject);
        contact.txtMessage.setText(message);
        contact.btnSubmit.performClick();
    }

    @Test
    public void aFilledContactFormIsSentAndCleared() throws Exception {
        NewsServer server = server();
        saveLanguage("English");
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        fill(contact, "Ana", "ana@mail.example", "Hello", "A question");
        // Sending is asynchronous, so the test waits until the activity adds its result dialog
        // under the "info_dialog" tag.
        waitFor(() -> contact.getSupportFragmentManager().findFragmentByTag("info_dialog") != null);
        AlertDialog info = (AlertDialog) ((DialogFragment) contact.getSupportFragmentManager().findFragmentByTag("info_dialog")).getDialog();

        // The last recorded message is the one this submission produced.
        Map<String, String> sent = server.messages.get(server.messages.size() - 1);
        assertEquals("A question", sent.get("message"));
        assertEquals("en", sent.get("lang"));
        // A successful send empties the form, checked here through the name field.
        assertEquals("", contact.txtName.getText().toString());
        assertTrue(shadowOf(info).getMessage().toString().startsWith("Your message has been sent"));
    }

    @Test
    public void aContactFormWithAnEmptyFieldSendsNothing() throws Exception {
        NewsServer server = server();
        saveLanguage("English");
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        // An empty message gives the fill-all toast before the email format is checked.
        fill(contact, "Ana", "ana@mail.example", "Hello", "");
        assertEquals("Please fill all input", ShadowToast.getTextOfLatestToast());
        fill(contact, "Ana", "not-an-address", "Hello", "A question");
        assertEquals("Invalid email format", ShadowToast.getTextOfLatestToast());
        // Saving French changes the toast without rebuilding the activity, so the text is looked
        // up when submit is tapped.
        saveLanguage("Français");
        fill(contact, "Ana", "not-an-address", "Hello", "A question");
        assertEquals("Format e-mail invalide", ShadowToast.getTextOfLatestToast());
        // The sleep and the trivial wait give any stray background request time to reach the
        // server before asserting that none arrived.
        Thread.sleep(300);
        waitFor(() -> true);
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void thePrivacyPolicyShowsInTheChosenLanguageAndLinksLeaveTheApp() {
        saveLanguage("Indonesia");
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("Kebijakan Privasi", policy.txtTitle.getText().toString());
        // The policy body is loaded as HTML data in the saved language, here Indonesian.
        assertTrue(shadowOf(policy.webContent).getLastLoadDataWithBaseURL().data.contains("<h3>Privasi Anda</h3>"));

        // Calling the WebView client directly stands for a tapped link; a web link becomes an
        // ACTION_VIEW intent for another app.
        shadowOf(policy.webContent).getWebViewClient().shouldOverrideUrlLoading(policy.webContent, "http://www.google.com/privacy_ads.html");
        Intent link = shadowOf(policy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.google.com/privacy_ads.html", link.getDataString());
        // A mailto link opens an ACTION_SENDTO intent instead.
        shadowOf(policy.webContent).getWebViewClient().shouldOverrideUrlLoading(policy.webContent, "mailto:contact@newsportal.example");
        assertEquals(Intent.ACTION_SENDTO, shadowOf(policy).getNextStartedActivity().getAction());
        // with no mail app the tap does nothing
        shadowOf(policy.getApplication()).checkActivities(true);
        // With activity checking on, Robolectric throws for an intent that no activity resolves,
        // so this passes only if the client absorbs that and still reports the url as handled.
        assertTrue(shadowOf(policy.webContent).getWebViewClient().shouldOverrideUrlLoading(policy.webContent, "mailto:contact@newsportal.example"));
    }

    /**
     * Launches the given search activity with an ACTION_SEARCH intent and returns the screen text
     * once loading has ended. That means a result line containing " - " with no loading text, or
     * the English or Indonesian not-found text.
     */
    private static String search(Class<? extends SearchActivity> activity, String query) throws Exception {
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
        SearchActivity search = Robolectric.buildActivity(activity, intent).setup().get();
        waitFor(() -> !screen(search).contains("Loading") && screen(search).contains(" - ") || screen(search).contains("Not found")
                || screen(search).contains("Tidak ditemukan"));
        return screen(search);
    }

    @Test
    public void searchListsTheServersResultsUnderTheKeyword() throws Exception {
        NewsServer server = server();
        saveLanguage("English");
        // With English saved, the activity built for NewsListActivity reports
        // SearchEnglishActivity as its component class.
        assertEquals(SearchEnglishActivity.class.getName(),
                Robolectric.buildActivity(NewsListActivity.class).setup().get().getComponentName().getClassName());
        String screen = search(SearchEnglishActivity.class, "cup");
        assertTrue(screen.contains("Search keyword : cup"));
        assertTrue(screen.contains("- City club wins the cup | Sport"));
        // The English search request carries the keyword and a starting index of 0.
        assertTrue(server.requests.contains("GET http://news-portal.example/en/app_mobile/index.php?c=api&m=news_search&keyword=cup&index=0"));
    }

    @Test
    public void offlineSearchReadsTheCacheEvenWithAQuote() throws Exception {
        server();
        saveLanguage("English");
        // Loading the home list first puts at least seven articles in the local cache, which the
        // offline search then reads.
        HomeTest.titles(Robolectric.buildActivity(NewsListActivity.class).setup().get(), 7);
        setOffline();
        assertTrue(search(SearchEnglishActivity.class, "budget").contains("- Parliament passes the budget"));
        // An apostrophe in the keyword must not break the cache query; it just finds nothing.
        assertTrue(search(SearchEnglishActivity.class, "it's").contains("Not found"));
    }

    @Test
    public void theTwitterPageReturnsTheTokenOrNothingWhenDenied() {
        Intent intent = new Intent().putExtra("url", "https://api.twitter.example/oauth/authorize?oauth_token=t1");
        TwitterLoginActivity login = Robolectric.buildActivity(TwitterLoginActivity.class, intent).setup().get();
        WebView web = login.findViewById(R.id.webView1);
        assertEquals("https://api.twitter.example/oauth/authorize?oauth_token=t1", shadowOf(web).getLastLoadedUrl());
        // A page start on the callback url finishes the activity with RESULT_OK and the
        // oauth_verifier value; this host and the one below differ only in letter case, and both
        // are recognized.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://zeJournalNews/callback?oauth_token=t1&oauth_verifier=v1", null);
        assertTrue(login.isFinishing());
        assertEquals(TwitterLoginActivity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("v1", shadowOf(login).getResultIntent().getStringExtra("oauth_verifier"));

        TwitterLoginActivity denied = Robolectric.buildActivity(TwitterLoginActivity.class, intent).setup().get();
        // A callback carrying denied instead of a verifier finishes with RESULT_CANCELED.
        shadowOf(web = denied.findViewById(R.id.webView1)).getWebViewClient().onPageStarted(web, "http://zejournalnews/callback?denied=t1", null);
        assertTrue(denied.isFinishing());
        assertEquals(TwitterLoginActivity.RESULT_CANCELED, shadowOf(denied).getResultCode());
    }
}
