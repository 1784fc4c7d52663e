/*
 * Shows one article and fills it from three background loads that onCreate starts together: the
 * detail, the comments and the related news. Each load reads the id and lang fields set from the
 * intent, and each result is applied on the main thread. The detail, comments and related-news
 * results are dropped if the activity is already finishing. The list item's title shows first, and
 * showDetail then replaces newsItem with the loaded article, which share uses afterwards. The mail
 * and comment dialogs check their input before starting a send task, and a comment the server
 * accepts triggers a fresh comments load.
 */
package waki.mobi.ze.journal;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import waki.mobi.ze.journal.comm.ApplicationAPI;
import waki.mobi.ze.journal.data.CommentItem;
import waki.mobi.ze.journal.data.NewsItem;
import waki.mobi.ze.journal.utils.Language;
import waki.mobi.ze.journal.utils.Util;

/**
 * One article, opened with a list item ("news"), from a notification ("news" and
 * "flag_notification") or by a deep link ("id" and "lang"). Its comments and related news load
 * beside it; it can be mailed, commented on and shared.
 */
public class NewsDetailActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Article id taken from the list item when there is one, else from the "id" extra, and 0 when
     * neither is given. Every load and send task reads it.
     */
    private long id;
    /**
     * The site of a deep link or of the article that opened this one: "en", "id" or "" (French).
     * null means the chosen language's site.
     */
    private String lang;
    /**
     * True only when the intent carries "flag_notification" as true. Only onBackPressed reads it.
     */
    private boolean fromNotification;
    /** The list item first, then the loaded article. */
    private NewsItem newsItem;

    /**
     * Found once in onCreate; the tasks' onPostExecute methods write into them later.
     */
    private TextView textTitle, textDate, textAuthor, textSource, textContent, textCommentCount;
    private ImageView imageDetail;
    private LinearLayout layoutComments, layoutRelated;

    /**
     * Loads the site's follow box into the home screen's web view.
     */
    public static void prepareWebViewFollow(Context context, WebView webView) {
        // JavaScript is turned on before loading, so scripts in the loaded page can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(ZEJournal.getUrlFollow(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail_layout);

        Intent intent = getIntent();
        newsItem = intent.getParcelableExtra("news");
        fromNotification = intent.getBooleanExtra("flag_notification", false);
        lang = intent.getStringExtra("lang");
        // Example: a deep link carrying only id 102 gives 102. When a "news" item is present, its
        // id wins over any "id" extra.
        id = newsItem != null ? newsItem.getId() : intent.getLongExtra("id", 0);

        // These lookups need setContentView to have run first; before it, findViewById finds
        // nothing.
        textTitle = findViewById(R.id.tvTitle);
        textDate = findViewById(R.id.tvDate);
        textAuthor = findViewById(R.id.tvAuthor);
        textSource = findViewById(R.id.tvSource);
        textContent = findViewById(R.id.tvContent);
        textCommentCount = findViewById(R.id.tvCommentCount);
        imageDetail = findViewById(R.id.imageDetail);
        layoutComments = findViewById(R.id.layoutComments);
        layoutRelated = findViewById(R.id.layoutRelated);

        ((TextView) findViewById(R.id.tvComments)).setText(Language.getString(this, Language.COMMENT_LABEL));
        ((TextView) findViewById(R.id.tvRelated)).setText(Language.getString(this, Language.RELATIVE_NEWS));
        setButton(R.id.btnReturn, Language.getString(this, Language.RETURN_LABEL));
        setButton(R.id.btnMail, Language.getString(this, Language.SEND_BY_E_MAIL));
        setButton(R.id.btnComment, Language.getString(this, Language.NEW_COMMENT_LABEL));
        // A null label keeps whatever the layout sets for the share button; only the click
        // listener is added.
        setButton(R.id.btnShare, null);

        // While the article loads, the list item's title shows.
        if (newsItem != null) {
            textTitle.setText(newsItem.getTitle());
        }

        // execute() queues the tasks on AsyncTask's serial executor, so the detail, comments and
        // related news load one after another in this order.
        new LoadDetailTask().execute();
        new LoadCommentsTask().execute();
        new LoadRelatedTask().execute();
    }

    /**
     * Sets the label unless it is null, and routes every click to onClick below.
     */
    private void setButton(int viewId, String text) {
        TextView button = findViewById(viewId);
        if (text != null) {
            button.setText(text);
        }
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; ids other than the four buttons are ignored.
        switch (view.getId()) {
            case R.id.btnReturn:
                onBackPressed();
                break;
            case R.id.btnMail:
                showMailForm();
                break;
            case R.id.btnComment:
                showCommentForm();
                break;
            case R.id.btnShare:
                share();
                break;
        }
    }

    /**
     * Opened from a notification, no list lies behind this screen: the app starts anew.
     */
    @Override
    public void onBackPressed() {
        if (fromNotification) {
            startActivity(new Intent(this, SplashActivity.class));
        }
        // finish runs in both cases, so the article leaves the back stack even after
        // SplashActivity is started.
        finish();
    }

    private void showDetail(NewsItem detail) {
        // Keeping the loaded article means share uses the server's data rather than the list
        // item's.
        newsItem = detail;
        textTitle.setText(detail.getTitle());
        textDate.setText(detail.getDateTimeDetail());
        // With English labels this reads, for example, "Author : Anna Reed Editor : Tom Hale". No
        // space is added before the editor label.
        textAuthor.setText(Language.getString(this, Language.AUTHOR_LABEL) + " " + detail.getAuthor()
                + Language.getString(this, Language.EDITOR_LABEL) + " " + detail.getEditor());
        String source = detail.getRealSource();
        // getRealSource must not return null here. An empty source leaves the view's visibility as
        // the layout set it; only a non-empty one is made visible.
        if (source.length() > 0) {
            textSource.setText(source);
            textSource.setVisibility(View.VISIBLE);
        }
        // A null or empty URL skips Glide, so imageDetail keeps what the layout shows.
        if (detail.getImageDetailUrl() != null && detail.getImageDetailUrl().length() > 0) {
            Glide.with(this).load(detail.getImageDetailUrl()).asBitmap().into(imageDetail);
        }
        // The content is HTML, rendered through Util.fromHtml.
        textContent.setText(Util.fromHtml(detail.getContent()));
    }

    private void showComments(ArrayList<CommentItem> comments) {
        // Clearing first makes the reload after a posted comment replace the rows instead of
        // appending to them.
        layoutComments.removeAllViews();
        // A null list, which is what a failed load returns, counts as 0, so the count still shows,
        // e.g. "(0 comments)".
        int count = comments == null ? 0 : comments.size();
        textCommentCount.setText(String.format(Language.getString(this, Language.NUM_COMMENT_LABEL), count));
        for (int i = 0; i < count; i++) {
            CommentItem comment = comments.get(i);
            CommentView view = new CommentView(this);
            view.setTextBy(comment.getBy() + " (" + comment.getDateTimeString() + ")");
            view.setTextContent(comment.getContent());
            // A comment without a photo keeps the row's default image.
            if (comment.getPhoto() != null && comment.getPhoto().length() > 0) {
                Glide.with(this).load(comment.getPhoto()).asBitmap().into(view.getImageView());
            }
            layoutComments.addView(view);
        }
    }

    /**
     * Every JSON object needs id, title, categ, dateTimeString, dateTime and imgUrl. A missing key
     * throws from getLong or getString and stops the loop, so the rows already added stay on
     * screen.
     */
    private void showRelated(JSONArray related) throws Exception {
        layoutRelated.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < related.length(); i++) {
            JSONObject jItem = related.getJSONObject(i);
            final NewsItem item = new NewsItem(jItem.getLong("id"), jItem.getString("title"), jItem.getString("categ"),
                    jItem.getString("dateTimeString"), jItem.getLong("dateTime"), jItem.getString("imgUrl"));
            // attachToRoot is false because addView below attaches the row. Passing the parent
            // still gives the row its layout params.
            View row = inflater.inflate(R.layout.news_item_layout, layoutRelated, false);
            ((TextView) row.findViewById(R.id.textViewTitle)).setText(item.getTitle());
            ((TextView) row.findViewById(R.id.textViewCategory)).setText(item.getCategory());
            ((TextView) row.findViewById(R.id.textViewTimestamp)).setText(item.getDateTimeString());
            // A related article opens as a new screen carrying this screen's lang, so an article
            // from the English site keeps reading that site. No notification flag is passed, so
            // going back simply finishes it.
            row.setOnClickListener(v -> {
                Intent intent = new Intent(this, NewsDetailActivity.class);
                intent.putExtra("news", item);
                if (lang != null) {
                    intent.putExtra("lang", lang);
                }
                startActivity(intent);
            });
            layoutRelated.addView(row);
        }
    }

    private void showMailForm() {
        // The layout is inflated without a parent because the dialog takes it as its custom view.
        View customView = LayoutInflater.from(this).inflate(R.layout.d_subscription, null);
        ((TextView) customView.findViewById(R.id.tv_label)).setText(Language.getString(this, Language.EMAIL_LABEL));

        new MaterialDialog.Builder(this).title(Language.getString(this, Language.SEND_BY_E_MAIL))
                .customView(customView, false).positiveText(Language.getString(this, Language.SEND))
                .negativeText(Language.getString(this, Language.CANCEL_BUTTON)).autoDismiss(false)
                .onPositive((dialog, which) -> {
                    String email = ((EditText) dialog.getCustomView().findViewById(R.id.et_email)).getText().toString();
                    if (Util.isValidEmail(this, email)) {
                        dialog.dismiss();
                        new SendMailTask().execute(email);
                    }
                }).onNegative((dialog, which) -> dialog.dismiss()).show();
    }

    private void showCommentForm() {
        // Inflated without a parent for the same reason as the mail form.
        View customView = LayoutInflater.from(this).inflate(R.layout.d_comment, null);
        ((EditText) customView.findViewById(R.id.et_name)).setHint(Language.getString(this, Language.NICK_NAME));
        ((EditText) customView.findViewById(R.id.et_email)).setHint(Language.getString(this, Language.EMAIL_LABEL));

        new MaterialDialog.Builder(this).title(Language.getString(this, Language.FORM_COMMENT_LABEL))
                .customView(customView, false).positiveText(Language.getString(this, Language.ADD_BUTTON))
                .negativeText(Language.getString(this, Language.CANCEL_BUTTON)).autoDismiss(false)
                .onPositive((dialog, which) -> {
                    View v = dialog.getCustomView();
                    String name = ((EditText) v.findViewById(R.id.et_name)).getText().toString();
                    String email = ((EditText) v.findViewById(R.id.et_email)).getText().toString();
                    String comment = ((EditText) v.findViewById(R.id.et_comment)).getText().toString();
                    // The emptiness check comes first, so an empty form shows the fill-all message
                    // rather than the invalid-email one. Whitespace counts as content.
                    if (name.length() == 0 || email.length() == 0 || comment.length() == 0) {
                        Toast.makeText(this, Language.getString(this, Language.PLEASE_FILL_ALL_INPUT), Toast.LENGTH_SHORT).show();
                    } else if (Util.isValidEmail(this, email)) {
                        dialog.dismiss();
                        // The order name, email, comment matches the indexes SendCommentTask
                        // reads.
                        new SendCommentTask().execute(name, email, comment);
                    }
                }).onNegative((dialog, which) -> dialog.dismiss()).show();
    }

    private void share() {
        // There is nothing to share while a deep link's article is still loading and no list item
        // was given.
        if (newsItem == null) {
            return;
        }
        // With a lang, the link points at that site. Without one, the site comes from the chosen
        // language through the context.
        String url = lang != null ? newsItem.getWebUrl(lang) : newsItem.getWebUrl(this);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, newsItem.getTitle());
        // The text is the title, a newline, the link, a blank line and the app's sign-off.
        intent.putExtra(Intent.EXTRA_TEXT, newsItem.getTitle() + "\n" + url + "\n\n"
                + Language.getString(this, Language.SHARED_WITH_ZE_JOURNAL));
        startActivity(Intent.createChooser(intent, newsItem.getTitle()));
    }

    private class LoadDetailTask extends AsyncTask<Void, Void, NewsItem> {
        @Override
        protected NewsItem doInBackground(Void... params) {
            // Any exception becomes null, and a null result leaves the list item's title as the
            // only detail shown.
            try {
                return ApplicationAPI.getNewsDetail(id, lang, NewsDetailActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(NewsItem detail) {
            // The isFinishing check keeps a screen that is closing from being filled.
            if (detail != null && !isFinishing()) {
                showDetail(detail);
            }
        }
    }

    private class LoadCommentsTask extends AsyncTask<Void, Void, ArrayList<CommentItem>> {
        @Override
        protected ArrayList<CommentItem> doInBackground(Void... params) {
            try {
                return ApplicationAPI.getComments(id, lang, NewsDetailActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<CommentItem> comments) {
            // A null result is still passed on, so a failed load shows a zero count.
            if (!isFinishing()) {
                showComments(comments);
            }
        }
    }

    private class LoadRelatedTask extends AsyncTask<Void, Void, JSONArray> {
        @Override
        protected JSONArray doInBackground(Void... params) {
            try {
                // This call takes the context first and the id as a String, unlike the other two
                // loads.
                return ApplicationAPI.getRelatedNews(NewsDetailActivity.this, String.valueOf(id), lang);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONArray related) {
            // A null or finishing result leaves the related section as it is.
            if (related == null || isFinishing()) {
                return;
            }
            try {
                showRelated(related);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class SendMailTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... email) {
            try {
                // email[0] is the one address that showMailForm validated. Any exception counts as
                // not sent.
                return ApplicationAPI.sendArticleByMail(id, lang, email[0], NewsDetailActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean sent) {
            // A toast shows in both cases, success or failure.
            Toast.makeText(NewsDetailActivity.this, Language.getString(NewsDetailActivity.this, sent ? Language.SUCCESS_ARTICLE_SEND : Language.FAILED_ARTICLE_SEND),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private class SendCommentTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... fields) {
            try {
                // fields holds name, email and comment in the order showCommentForm passes them.
                // The other arguments are fixed empty strings and null.
                return ApplicationAPI.sendComment("", "", id, fields[0], fields[1], "", fields[2],
                        NewsDetailActivity.this, null);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            Toast.makeText(NewsDetailActivity.this, Language.getString(NewsDetailActivity.this, result != null ? Language.SENDING_COMMENT_SUCCEEDED : Language.SENDING_COMMENT_FAILED),
                    Toast.LENGTH_SHORT).show();
            // Reloads only on success; showComments clears the old rows before adding them again.
            if (result != null) {
                new LoadCommentsTask().execute();
            }
        }
    }
}
