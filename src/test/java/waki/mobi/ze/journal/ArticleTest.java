/*
 * Robolectric tests of the article screen against the test news server. The tests cover opening an
 * article from the home list, reopening it offline, a deep link to the English site, going back
 * from a notification, posting a comment and a rejected mail address. Each test starts the server,
 * which clears its logged requests, and saves a language before building activities. The helpers
 * open, text and openFromList are also called by name from outside this class.
 */
package waki.mobi.ze.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import newsserver.NewsServer;
import waki.mobi.ze.journal.data.NewsItem;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest extends AppTestSupport {

    /**
     * Waits until both the content and the comment count are non-empty, meaning the detail and
     * comments tasks have both delivered.
     */
    static NewsDetailActivity open(Intent intent) throws Exception {
        NewsDetailActivity article = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        waitFor(() -> text(article, R.id.tvContent).length() > 0 && text(article, R.id.tvCommentCount).length() > 0);
        return article;
    }

    static String text(NewsDetailActivity article, int id) {
        return ((TextView) article.findViewById(id)).getText().toString();
    }

    /** Opens a list item of the home screen (no categories: its Highlights list) by a tap. */
    static NewsDetailActivity openFromList(int position) throws Exception {
        NewsListActivity home = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        HomeTest.titles(home, position + 1);
        ListView list = home.findViewById(android.R.id.list);
        // A null view and id 0 are enough, because only the position is used to choose the item.
        list.performItemClick(null, position, 0);
        // The started intent is reused as is, so the article opens exactly as the tap would open
        // it.
        return open(waitForStart(home, NewsDetailActivity.class));
    }

    @Test
    public void anArticleFromTheListShowsItsTitleAuthorContentAndComments() throws Exception {
        server();
        saveLanguage("English");
        NewsDetailActivity article = openFromList(0);
        assertEquals("Parliament passes the budget", text(article, R.id.tvTitle));
        assertEquals("Author : Anna Reed Editor : Tom Hale", text(article, R.id.tvAuthor));
        assertEquals("The parliament passed next year's budget on Tuesday.", text(article, R.id.tvContent).trim());
        // The English count label turns 2 into "(2 comments)".
        assertEquals("(2 comments)", text(article, R.id.tvCommentCount));
        assertTrue(screen(article).contains("Sam (17/12/2025 10:00)"));
        assertTrue(screen(article).contains("About time."));
    }

    @Test
    public void anArticleReadBeforeOpensOffline() throws Exception {
        server();
        saveLanguage("English");
        NewsDetailActivity online = openFromList(0);
        // Removing the active network makes the second open run without a connection.
        setOffline();
        NewsDetailActivity offline = open(online.getIntent());
        // all but the related news, which are read online only
        assertEquals(screen(online).split("Relative news")[0], screen(offline).split("Relative news")[0]);
        assertTrue(screen(offline).contains("About time."));
    }

    @Test
    public void aDeepLinkWithLangEnReadsTheEnglishSite() throws Exception {
        NewsServer server = server();
        saveLanguage("Français");
        // The chosen language is French, but the "en" in the link's path must send the article
        // requests to the English site.
        NewsListActivity home = Robolectric.buildActivity(NewsListActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://news-site.example/en/index.php/news/show_detail/102"))).setup().get();
        NewsDetailActivity article = open(waitForStart(home, NewsDetailActivity.class));
        assertEquals("Harbour trade grows again", text(article, R.id.tvTitle));
        assertEquals("Harbour Weekly", text(article, R.id.tvSource));
        // The server's request log proves which site's API served the detail.
        assertTrue(server.requests.contains("GET http://news-portal.example/en/app_mobile/index.php?c=api&m=news_detail&id=102"));

        article.findViewById(R.id.btnShare).performClick();
        // The chooser wraps the share intent in EXTRA_INTENT.
        Intent share = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Harbour trade grows again\nhttp://news-site.example/en/index.php/news/show_detail/102\n\n"
                + "Shared with ZE Journal apps on android", share.getStringExtra(Intent.EXTRA_TEXT));

        // a link to the site's root opens the home screen
        NewsListActivity root = Robolectric.buildActivity(NewsListActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://news-site.example/"))).setup().get();
        // A link to the root shows no article; the fragment tagged "subs_pop_up" is what the
        // assertion checks.
        assertNotNull(root.getSupportFragmentManager().findFragmentByTag("subs_pop_up"));
    }

    @Test
    public void returnFromANotificationStartsTheApp() throws Exception {
        server();
        saveLanguage("English");
        // The notification carries a list item with id 103, so no "id" extra is needed.
        Intent notification = new Intent(context(), NewsDetailActivity.class).putExtra("flag_notification", true)
                .putExtra("news", new NewsItem(103, "City club wins the cup", "Sport", "", 0, ""));
        NewsDetailActivity article = open(notification);
        assertEquals("Return", text(article, R.id.btnReturn));
        article.findViewById(R.id.btnReturn).performClick();
        // After Return the article is finishing, and the next started activity must be
        // SplashActivity.
        assertTrue(article.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPostedCommentShowsAfterTheReload() throws Exception {
        server();
        saveLanguage("English");
        NewsDetailActivity article = openFromList(3);
        // Item 3 starts with no comments, so the count moving to 1 shows the reload.
        assertEquals("(0 comments)", text(article, R.id.tvCommentCount));

        article.findViewById(R.id.btnComment).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.et_name)).setText("Kim");
        ((EditText) dialog.getCustomView().findViewById(R.id.et_email)).setText("kim@mail.example");
        ((EditText) dialog.getCustomView().findViewById(R.id.et_comment)).setText("Good luck to her & her team #1");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        // Waits for the reload that SendCommentTask starts after a successful send.
        waitFor(() -> text(article, R.id.tvCommentCount).equals("(1 comments)"));
        assertEquals("Sending comment succeeded", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(article).contains("Good luck to her & her team #1"));
    }

    @Test
    public void anInvalidAddressSendsNothing() throws Exception {
        NewsServer server = server();
        saveLanguage("English");
        NewsDetailActivity article = openFromList(1);
        article.findViewById(R.id.btnMail).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.et_email)).setText("not-an-address");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // A condition that is already true runs the main looper once, so any work the click posted
        // has run.
        waitFor(() -> true);

        assertEquals("Invalid email format", ShadowToast.getTextOfLatestToast());
        // autoDismiss(false) keeps the dialog open after the invalid address.
        assertTrue(dialog.isShowing());
        // No mail request reached the server.
        assertFalse(server.requests.toString().contains("m=send_article"));
    }
}
