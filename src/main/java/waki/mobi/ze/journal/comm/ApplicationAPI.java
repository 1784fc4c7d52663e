/*
 * Wraps the app's HTTP calls to its news backend behind one shared OkHttp client, and copies most
 * fetched data into local SQLite tables so the same methods can answer offline. Nearly every
 * method first calls isOnline; when offline, the data methods read from the Category, News,
 * NewsDetail or Comments tables, and when online they fetch JSON, build CategoryItem, NewsItem or
 * CommentItem objects, and usually write each item back through the table's insert. Category
 * loading fills the shared NewsCategories singleton instead of returning a list. Status calls
 * return null on success or an error message, while fetch calls return null when offline, on a
 * non-2xx reply or when there is no data. Every call uses the blocking execute(), so on Android
 * these methods belong off the main thread.
 */
package waki.mobi.ze.journal.comm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import waki.mobi.ze.journal.data.CategoryItem;
import waki.mobi.ze.journal.data.CommentItem;
import waki.mobi.ze.journal.data.NewsCategories;
import waki.mobi.ze.journal.data.NewsItem;
import waki.mobi.ze.journal.database.Category;
import waki.mobi.ze.journal.database.Comments;
import waki.mobi.ze.journal.database.DBAdapter;
import waki.mobi.ze.journal.database.News;
import waki.mobi.ze.journal.database.NewsDetail;
import waki.mobi.ze.journal.database.Table;
import waki.mobi.ze.journal.utils.Language;

public class ApplicationAPI {
    /**
     * Timeouts are in seconds and are applied once to CLIENT: 20 s to connect, 40 s between reads
     * or writes, so a stalled request ends as an IOException.
     */
    public static final int API_CONNECT_TIMEOUT_SECONDS = 20;
    public static final int API_READ_TIMEOUT_SECONDS = 40;
    public static final int API_WRITE_TIMEOUT_SECONDS = 40;

    /**
     * A single client is shared by every request in this class, so its connection pool and timeout
     * settings are reused rather than rebuilt per call.
     */
    private static OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(API_CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(API_READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(API_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build();

    /**
     * Reports true only when an active network exists and is both connected and available; having
     * no active network at all (null info) counts as offline.
     */
    public static boolean isOnline(Context context) {
        boolean isOnline;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            isOnline = false;
        } else {
            if (!networkInfo.isConnected()) {
                isOnline = false;
            } else {
                if (!networkInfo.isAvailable()) {
                    isOnline = false;
                } else {
                    isOnline = true;
                }
            }
        }
        return isOnline;
    }

    /**
     * Default entry point: reads from the network when online and from the cached Category table
     * when offline.
     */
    public static String getNewsCategories(Context context){
        return getNewsCategories(context, false);
    }

    /**
     * Returns null on success or a localized error message; the categories themselves end up in
     * NewsCategories. Passing access_db=true forces the cache path even while online, which the
     * empty-response fallback below relies on.
     */
    public static String getNewsCategories(Context context, boolean access_db){
        if(!isOnline(context) || access_db){
            String error = null;
            Category categ = new Category(context);
            categ.openDB();
            Cursor cursor = categ.fetchAll();
            NewsCategories newsCateg = NewsCategories.getInstance();
            // Clearing first makes the singleton hold exactly the cached rows rather than
            // appending to a previous load.
            newsCateg.clear();
            while (cursor.moveToNext()){
                newsCateg.add(new CategoryItem(cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("categ"))));
            }
            cursor.close();
            categ.closeDB();
            // This branch never produces an error: an empty table leaves an empty singleton and
            // still returns null.
            return error;
        }
        else {
            String url = APIHostUrl.getNewsCategoriesUrl(context);
            String error = null;
            NewsCategories newsCateg = NewsCategories.getInstance();
            Request request = new Request.Builder()
                .url(url)
                .build();
            try {
                Response response = CLIENT.newCall(request).execute();
            /* Get the HTTP Status code */
                int responseCode = response.code();
                // Any non-2xx status goes to the else branch with the code appended, e.g. a 503
                // reply yields the SERVER_ERROR text followed by " (503)".
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    JSONObject data = new JSONObject(result);
                    // A reply without a "categories" key is reported as INVALID_RESPONSE and
                    // leaves the singleton and tables untouched.
                    if(data.has("categories")){
                        JSONArray news_categ = data.getJSONArray("categories");

                        int i, count = news_categ.length();
                        // Only a non-empty category list replaces the cache, so an empty reply
                        // keeps the previously stored data.
                        if(count > 0){
                            DBAdapter db = new DBAdapter(context);
                            // Every table from DBAdapter is reset, so cached news, details and
                            // comments are dropped together with the old categories before the new
                            // list is stored.
                            Table[] tables = db.getTables();
                            for(Table table : tables){
                                table.openDB();
                                table.reset();
                                table.closeDB();
                            }

                            // The singleton is cleared only after the tables are wiped; if a later
                            // item fails to parse, the items added so far remain and the
                            // JSONException returns PARSING_ERROR.
                            newsCateg.clear();

                            Category categ = new Category(context);
                            categ.openDB();

                            for (i = 0; i < count; i++) {
                                JSONObject jItem = news_categ.getJSONObject(i);
                                // The same id and categ values go both into the in-memory item and
                                // into the table row, keeping the singleton and the cache in step.
                                CategoryItem item = new CategoryItem(jItem.getInt("id"), jItem.getString("categ"));
                                newsCateg.add(item);

                                ContentValues values = new ContentValues();
                                values.put("id", jItem.getInt("id"));
                                values.put("categ", jItem.getString("categ"));
                                categ.insert(values, "id");
                            }

                            categ.closeDB();
                        }
                        else {
                            // An empty array falls back to the cached table through the
                            // access_db=true path, whose result is always null.
                            return getNewsCategories(context, true);
                        }
                    }
                    else{
                        error = Language.getString(context, Language.INVALID_RESPONSE);
                    }
                } else {
                    error = Language.getString(context, Language.SERVER_ERROR) + " (" + responseCode + ")";
                    response.close();
                }
            } catch (IOException e) {
                error = Language.getString(context, Language.CONNECTION_ERROR);
                e.printStackTrace();
            } catch (JSONException e) {
                error = Language.getString(context, Language.PARSING_ERROR);
                e.printStackTrace();
            }
            return error;
        }
    }

    /**
     * Returns one page of news for a category; offline, page is ignored and every cached row for
     * the category comes back newest first. The result is null, not an empty list, when nothing is
     * found. IOException and JSONException from the online path propagate to the caller.
     */
    public static ArrayList<NewsItem> getNewsData(Context context, int categID, int page) throws IOException, JSONException {
        ArrayList<NewsItem> newsItemArrayList = null;
        if(!isOnline(context)){
            News db_news = new News(context);
            db_news.openDB();
            // The "or categID=0" term makes 0 mean every category: categID 3 gives "category.id=3
            // or 3=0", which filters, while categID 0 gives "0=0", which matches every row. News
            // rows link to categories by name, not by id.
            Cursor cursor = db_news.fetchFromRaw("SELECT news.* FROM news inner join category on category.categ=news.categ where category.id="+categID+" or "+categID+"=0 order by dateTime desc");
            if(cursor.getCount() > 0){
                newsItemArrayList = new ArrayList<NewsItem>();
                while(cursor.moveToNext()){
                    newsItemArrayList.add(new NewsItem(cursor.getLong(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("categ")), cursor.getString(cursor.getColumnIndex("dateTimeString")), cursor.getLong(cursor.getColumnIndex("dateTime")), cursor.getString(cursor.getColumnIndex("imgUrl"))));
                }
            }
            cursor.close();
            db_news.closeDB();
        }
        else{
            String url = APIHostUrl.getNewsListCategoryUrl(context, categID, page);
            Log.i("API URL", url);
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Response response = CLIENT.newCall(request).execute();
            if (response.isSuccessful()) {
                String result = response.body().string();
                Log.i("RESULT API", result);
                JSONObject data = new JSONObject(result);
                // A "news" key holding JSON null is treated like a missing key, so the method
                // returns null.
                if (data.has("news") && !data.isNull("news")) {
                    JSONArray news = data.getJSONArray("news");
                    int i, count = news.length();
                    if (count > 0) {
                        newsItemArrayList = new ArrayList<NewsItem>();

                        News db_news = new News(context);
                        db_news.openDB();
                        for (i = 0; i < count; i++) {
                            JSONObject jItem = news.getJSONObject(i);
                            NewsItem item = new NewsItem(jItem.getLong("id"), jItem.getString("title"), jItem.getString("categ"), jItem.getString("dateTimeString"), jItem.getLong("dateTime"), jItem.getString("imgUrl"));
                            newsItemArrayList.add(item);

                            ContentValues values = new ContentValues();
                            values.put("id", jItem.getLong("id"));
                            values.put("title", jItem.getString("title"));
                            values.put("categ", jItem.getString("categ"));
                            values.put("dateTimeString", jItem.getString("dateTimeString"));
                            values.put("dateTime", jItem.getLong("dateTime"));
                            values.put("imgUrl", jItem.getString("imgUrl"));
                            // Rows stored here are what the offline branches of both getNewsData
                            // overloads read later.
                            db_news.insert(values, "id");
                        }
                        db_news.closeDB();
                    }
                }
            }
            response.close();
        }
        return newsItemArrayList;
    }

    /**
     * Online only: the URL is built from id and categID, and there is no offline fallback, so
     * offline always returns null. Any items received are cached in the News table the same way
     * getNewsData does.
     */
    public static ArrayList<NewsItem> getNewNewsData(Context context, long id, int categID) throws IOException, JSONException {
        if(isOnline(context)){
            String url = APIHostUrl.getNewNewsListUrl(context, id, categID);
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Response response = CLIENT.newCall(request).execute();
            if (response.isSuccessful()){
                String result = response.body().string();
                JSONObject data = new JSONObject(result);
                if (data.has("news")) {
                    JSONArray news = data.getJSONArray("news");
                    int i, count = news.length();
                    if (count > 0) {
                        ArrayList<NewsItem> newsItemArrayList = new ArrayList<NewsItem>();

                        News db_news = new News(context);
                        db_news.openDB();
                        for (i = 0; i < count; i++) {
                            JSONObject jItem = news.getJSONObject(i);
                            newsItemArrayList.add(new NewsItem(jItem.getLong("id"), jItem.getString("title"), jItem.getString("categ"), jItem.getString("dateTimeString"), jItem.getLong("dateTime"), jItem.getString("imgUrl")));

                            ContentValues values = new ContentValues();
                            values.put("id", jItem.getLong("id"));
                            values.put("title", jItem.getString("title"));
                            values.put("categ", jItem.getString("categ"));
                            values.put("dateTimeString", jItem.getString("dateTimeString"));
                            values.put("dateTime", jItem.getLong("dateTime"));
                            values.put("imgUrl", jItem.getString("imgUrl"));
                            db_news.insert(values, "id");
                        }
                        db_news.closeDB();

                        // The list is returned as soon as it is built; the close below runs only
                        // on paths that built no list.
                        return newsItemArrayList;
                    }
                }
            }
            response.close();
        }
        return null;
    }

    /**
     * Keyword search over news titles. Offline, it runs a LIKE match over the cached News table
     * and ignores page; online, results are returned but not cached.
     */
    public static ArrayList<NewsItem> getNewsData(String keyword, int page, Context context) throws IOException, JSONException {
        ArrayList<NewsItem> newsItemArrayList = null;
        if (!isOnline(context)) {
            News db_news = new News(context);
            db_news.openDB();
            // Quotes are doubled so the keyword stays inside the SQL string literal
            String safeKeyword = keyword == null ? null : keyword.replace("'", "''");
            // With the quotes doubled, "o'clock" becomes like '%o''clock%'. A null keyword
            // concatenates as the text "null", so it matches titles containing that word.
            Cursor cursor = db_news.fetchFromRaw("SELECT news.* FROM news where news.title like '%"+safeKeyword+"%' order by dateTime desc");
            if(cursor.getCount() > 0){
                newsItemArrayList = new ArrayList<NewsItem>();
                while(cursor.moveToNext()){
                    newsItemArrayList.add(new NewsItem(cursor.getLong(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("categ")), cursor.getString(cursor.getColumnIndex("dateTimeString")), cursor.getLong(cursor.getColumnIndex("dateTime")), cursor.getString(cursor.getColumnIndex("imgUrl"))));
                }
            }
            cursor.close();
            db_news.closeDB();
        }
        else{
            String url = APIHostUrl.getNewsListSearchUrl(context, keyword, page);
            Log.i("API URL", url);

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Response response = CLIENT.newCall(request).execute();
            if (response.isSuccessful()){
                String result = response.body().string();
                Log.d("casey", result);
                JSONObject data = new JSONObject(result);
                // Unlike the category fetch, a "news" value of JSON null is not checked here, so
                // getJSONArray throws a JSONException to the caller.
                if (data.has("news")) {
                    JSONArray news = data.getJSONArray("news");
                    int i, count = news.length();
                    if (count > 0) {
                        newsItemArrayList = new ArrayList<NewsItem>();
                        for (i = 0; i < count; i++) {
                            JSONObject jItem = news.getJSONObject(i);
                            NewsItem item = new NewsItem(jItem.getLong("id"), jItem.getString("title"), jItem.getString("categ"), jItem.getString("dateTimeString"), jItem.getLong("dateTime"), jItem.getString("imgUrl"));
                            newsItemArrayList.add(item);
                        }
                    }
                }
            }
            response.close();
        }
        return newsItemArrayList;
    }

    /**
     * Loads the full article for id. Offline reads the NewsDetail row; online fetches the first
     * "news_detail" element. The result uses NewsItem's eleven-argument detail constructor, not
     * the list-item constructor.
     */
    public static NewsItem getNewsDetail(long id, String lang, Context context) throws IOException, JSONException {
        if(!isOnline(context)){
            NewsItem newsItem = null;
            NewsDetail db_newsDetail = new NewsDetail(context);
            db_newsDetail.openDB();
            Cursor cursor = db_newsDetail.fetch(db_newsDetail.getFields(), "id="+id, null);
            // Only the first matching row is used; an id that is not cached returns null.
            if(cursor.moveToFirst()){
                newsItem = new NewsItem(cursor.getLong(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("dateTimeString")), cursor.getString(cursor.getColumnIndex("imgDetailUrl")), cursor.getString(cursor.getColumnIndex("author")), cursor.getString(cursor.getColumnIndex("editor")), cursor.getString(cursor.getColumnIndex("content")), cursor.getString(cursor.getColumnIndex("videoUrl")), cursor.getString(cursor.getColumnIndex("rss_author")), cursor.getString(cursor.getColumnIndex("rss_link")), cursor.getString(cursor.getColumnIndex("rss_name")));
            }
            cursor.close();
            db_newsDetail.closeDB();
            return newsItem;
        }
        else{
            String url = APIHostUrl.getNewsDetailUrl(context, id);
            // A non-null lang swaps the context-based URL for one built from lang.
            if (lang != null){
                url = APIHostUrl.getNewsDetailUrl(lang, id);
            }
            Log.i("robin", "robin url = " + url);
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Response response = CLIENT.newCall(request).execute();
            if (response.isSuccessful()){
                String result = response.body().string();
                Log.i("robin", "robin response = " + result);
                JSONObject data = new JSONObject(result);
                if (data.has("news_detail")) {
                    JSONArray news_detail = data.getJSONArray("news_detail");

                    if(news_detail.length() > 0){
                        // Only the first element of the array is read; an empty array skips to the
                        // null return.
                        JSONObject jItem = news_detail.getJSONObject(0);
                        NewsItem newsItem = new NewsItem(jItem.getLong("id"), jItem.getString("title"), jItem.getString("dateTimeString"), jItem.getString("imgDetailUrl"), jItem.getString("author"), jItem.getString("editor"), jItem.getString("content"), jItem.getString("videoUrl"), jItem.getString("rss_author"), jItem.getString("rss_link"), jItem.getString("rss_name"));

                        // Only fetches with lang == null are cached, so the offline table holds
                        // details fetched without a language override.
                        if (lang == null){
                            NewsDetail db_newsDetail = new NewsDetail(context);
                            db_newsDetail.openDB();
                            ContentValues values = new ContentValues();
                            values.put("id", jItem.getLong("id"));
                            values.put("title", jItem.getString("title"));
                            values.put("dateTimeString", jItem.getString("dateTimeString"));
                            values.put("imgDetailUrl", jItem.getString("imgDetailUrl"));
                            values.put("author", jItem.getString("author"));
                            values.put("editor", jItem.getString("editor"));
                            values.put("content", jItem.getString("content"));
                            values.put("videoUrl", jItem.getString("videoUrl"));
                            values.put("rss_author", jItem.getString("rss_author"));
                            values.put("rss_link", jItem.getString("rss_link"));
                            values.put("rss_name", jItem.getString("rss_name"));
                            db_newsDetail.insert(values, "id");
                            db_newsDetail.closeDB();
                        }

                        return newsItem;
                    }
                }
            }
            response.close();
        }
        return null;
    }

    /**
     * Returns the comments for newsId. Offline reads cached rows; online parses "comments" and
     * caches them only when lang is null. In both branches, no comments means null, not an empty
     * list.
     */
    public static ArrayList<CommentItem> getComments(long newsId, String lang, Context context) throws IOException, JSONException {
        if(!isOnline(context)){
            ArrayList<CommentItem> commentItems = null;
            Comments db_comment = new Comments(context);
            db_comment.openDB();
            Cursor cursor = db_comment.fetch(db_comment.getFields(), "newsId="+newsId, null);
            // With no rows the list stays null, and the while loop below never runs, so null is
            // returned.
            if(cursor.getCount()>0) {
                commentItems = new ArrayList<CommentItem>();
            }
            while(cursor.moveToNext()){
                commentItems.add(new CommentItem(cursor.getString(cursor.getColumnIndex("by")), cursor.getString(cursor.getColumnIndex("dateTimeString")), cursor.getString(cursor.getColumnIndex("content")), cursor.getString(cursor.getColumnIndex("comment_via")), cursor.getString(cursor.getColumnIndex("user_id")), cursor.getString(cursor.getColumnIndex("photo"))));
            }
            cursor.close();
            db_comment.closeDB();
            return commentItems;
        }
        else{
            String url = APIHostUrl.getNewsCommentsUrl(context, newsId);
            if (lang != null){
                url = APIHostUrl.getNewsCommentsUrl(lang, newsId);
            }
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Response response = CLIENT.newCall(request).execute();
            if (response.isSuccessful()){
                String result = response.body().string();
                Log.i("response comment",result);
                JSONObject data = new JSONObject(result);
                if (data.has("comments")) {
                    JSONArray comments = data.getJSONArray("comments");

                    int i, count = comments.length();
                    if (count > 0) {
                        ArrayList<CommentItem> commentItems = new ArrayList<CommentItem>();
                        // The table is opened only when lang is null; each later use sits behind
                        // the same check, so it is never touched while still null.
                        Comments db_comment = null;
                        if (lang == null){
                            db_comment = new Comments(context);
                            db_comment.openDB();
                        }

                        for(i=0; i<count; i++){
                            JSONObject jItem = comments.getJSONObject(i);
                            commentItems.add(new CommentItem(jItem.getString("by"), jItem.getString("dateTimeString"), jItem.getString("content"), jItem.getString("comment_via"), jItem.getString("user_id"), jItem.getString("photo")));

                            if (lang == null){
                                ContentValues values = new ContentValues();
                                // newsId comes from the parameter, not the JSON, tying each stored
                                // comment to its article for the offline "newsId=" query.
                                values.put("newsId", newsId);
                                values.put("by", jItem.getString("by"));
                                values.put("dateTimeString", jItem.getString("dateTimeString"));
                                values.put("content", jItem.getString("content"));
                                values.put("comment_via", jItem.getString("comment_via"));
                                values.put("user_id", jItem.getString("user_id"));
                                values.put("photo", jItem.getString("photo"));
                                // Three columns are passed to insert together as the key set for a
                                // comment, since the JSON gives comments no id of their own.
                                db_comment.insert(values, "newsId", "by", "dateTimeString");
                            }
                        }

                        if (lang == null){
                            db_comment.closeDB();
                        }
                        return commentItems;
                    }
                }
            }
            response.close();
        }
        return null;
    }

    /**
     * Online only: returns the raw "related_news" array without parsing or caching it, or null
     * when offline, on a non-2xx reply or when the key is missing.
     */
    public static JSONArray getRelatedNews(Context context, String newsId,String lang) throws IOException, JSONException {
        if(isOnline(context)){
            String url = APIHostUrl.getRelatedNews(context, newsId);
            if (lang != null){
                url = APIHostUrl.getRelatedNews(lang, newsId);
            }
            Log.i("API URL:", url);
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = CLIENT.newCall(request).execute();
            if (response.isSuccessful()){
                String result = response.body().string();
                Log.i("related response",result);
                JSONObject data = new JSONObject(result);
                if (data.has("related_news")) {
                    return data.getJSONArray("related_news");
                }
            }
            response.close();
        }
        return null;
    }

    /**
     * Returns true on any 2xx reply whatever the body says, and false when offline or on other
     * statuses; network and parse exceptions propagate.
     */
    public static boolean sendArticleByMail(long newsId, String lang, String email, Context context) throws IOException, JSONException {
        if(isOnline(context)) {
            String url = APIHostUrl.getSendArticleUrl(context, newsId, email);
            if (lang != null){
                url = APIHostUrl.getSendArticleUrl(lang,newsId, email);
            }
            Log.i("Send email url",url);
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Response response = CLIENT.newCall(request).execute();
            if (response.isSuccessful()){
                String result = response.body().string();
                Log.i("send email result",result);

                return true;
            }
            response.close();
        }

        return false;
    }

    /**
     * Every field, including the comment text, goes into the URL built by APIHostUrl and is sent
     * as a GET. The raw response body is returned on success, null otherwise.
     */
    public static String sendComment(String via, String id, long newsId, String name, String email, String site, String comment, Context context, String photo) throws IOException, JSONException {
        if(isOnline(context)){
            String url = APIHostUrl.getSendCommentUrl(context, via, id, newsId, name, email, site, comment, photo);
            Log.i("Comment URL",url);
            Request request = new Request.Builder().url(url).build();
            Response response = CLIENT.newCall(request).execute();
            if (response.isSuccessful()) {

                String result = response.body().string();
                Log.d("Result comment url",result);
                return result;
            }
            response.close();
        }
        return null;
    }

    /**
     * Downloads an image as bytes. Returns null when offline, on a non-2xx reply or on an
     * IOException, which is caught here rather than thrown.
     */
    public static byte[] getImage(String imageUrl, Context context){
        if(!isOnline(context)){
            return null;
        }
        else{
            Request request = new Request.Builder()
                    .url(imageUrl)
                    .build();
            InputStream inputStream = null;
            // try-with-resources closes the response on every path, including the early return of
            // the bytes.
            try (Response response = CLIENT.newCall(request).execute()) {

                if (response.isSuccessful()) {
                    inputStream = response.body().byteStream();
                    ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
                    // The body is copied in chunks of up to 512 bytes until read returns -1; for
                    // example a 1300-byte body might arrive as 512 + 512 + 276 bytes.
                    byte[] buffer = new byte[512];
                    int len;
                    while ((len = inputStream.read(buffer)) > 0) {
                        byteBuffer.write(buffer, 0, len);
                        byteBuffer.flush();
                    }
                    inputStream.close();

                    return byteBuffer.toByteArray();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Sends a counter request and ignores the body. Returns null on success; the offline,
     * server-error and connection-error messages are fixed literal strings, not Language lookups.
     */
    public static String installedCount(Context context) {
        if (!isOnline(context)) {
            return "internet is offline";
        } else {
            String error = null;
            String url = APIHostUrl.getInstalledCounterUrl(context);
            Log.i("Counter Instalation url", url);
            Request request = new Request.Builder().url(url).build();
            try {
                Response response = CLIENT.newCall(request).execute();
                int responseCode = response.code();
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    Log.i("robin", "installed counter success, response = "
                            + result);
                } else {
                    Log.i("robin", "robin installed counter failed");
                    error = "Server error (" + (responseCode) + ")";
                    response.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
                error = "erreur de connexion";
            }
            return error;
        }
    }

    /**
     * Same pattern as installedCount, using the daily counter URL; null means the request
     * succeeded.
     */
    public static String dailyCount(Context context){
        if(!isOnline(context)){
            return "Internet est d\ufffdconnect\ufffd";
        }
        else{
            String error = null;
            String url = APIHostUrl.getDailyCounterUrl(context);
            Request request = new Request.Builder().url(url).build();
            try {
                Response response = CLIENT.newCall(request).execute();
                int responseCode = response.code();
                if(response.isSuccessful()){
                    String result = response.body().string();
                    Log.i("robin", "daily counter success, response = " + result);
                }
                else{
                    Log.i("robin", "robin daily counter failed");
                    error = "Server error ("+(responseCode)+")";
                    response.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
                error = "erreur de connexion";
            }
            return error;
        }
    }

    /**
     * Returns null on success or a message. Unlike the other calls, the URL is assembled inline,
     * with lang concatenated into the host part and regid appended as the last query value.
     */
    public static String delGCMID(Context context, String lang, String regid) {
        if (!isOnline(context)) {
            return Language.getString(context, Language.INTERNET_OFFLINE);
        } else {
            String error = null;
            String url = "http://news.example" + (lang) + "/app_mobile/index.php?c=api&m=delete_gcm_id&GCMRegID="+(regid);
            Log.i("delete gcm url", url);

            Request request = new Request.Builder().url(url).build();
            try {
                Response response = CLIENT.newCall(request).execute();
                int responseCode = response.code();
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    Log.i("robin", "robin del gcm id success, response = "+ result);

                } else {
                    Log.i("robin", "robin del gcm id failed");
                    error = "Server error ("+(responseCode)+")";
                    response.close();
                }

            } catch (IOException e) {
                error = Language.getString(context, Language.CONNECTION_ERROR);
                e.printStackTrace();
            }

            return error;
        }
    }

    /**
     * Registers regid through the URL from APIHostUrl; null on success, a localized message when
     * offline or on a connection error, and a fixed "Server error" text with the status code
     * otherwise.
     */
    public static String saveGCMID(Context context, String regid){
        if(!isOnline(context)){
            return Language.getString(context, Language.INTERNET_OFFLINE);
        }
        else{
            String error = null;
            String url = APIHostUrl.getSaveGCMIDUrl(context, regid);
            Log.i("Save GCM url", url);

            Request request = new Request.Builder().url(url).build();
            try {
                Response response = CLIENT.newCall(request).execute();
                int responseCode = response.code();
                if(response.isSuccessful()){
                    String result = response.body().string();
                    Log.i("robin", "robin save gcm id success, response = " + result);

                }
                else{
                    Log.i("robin", "robin save gcm id failed");
                    error = "Server error ("+(responseCode)+")";
                    response.close();
                }

            } catch (IOException e) {
                error = Language.getString(context, Language.CONNECTION_ERROR);
                e.printStackTrace();
            }

            return error;
        }
    }

    /**
     * Returns the whole JSON reply, or null when offline or on a non-2xx reply; lang, when given,
     * picks the lang-based URL.
     */
    public static JSONObject getTwitterShareCountFromZE(String id, String lang, Context context) throws IOException, JSONException {
        if(isOnline(context)){
            String url = APIHostUrl.getTwitterCountUrl(context, id);
            if (lang != null){
                url = APIHostUrl.getTwitterCountUrl(lang, id);
            }
            Log.i("get twitter count url", url);
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = CLIENT.newCall(request).execute();
            if (response.isSuccessful()){
                String result = response.body().string();
                Log.i("tw share count response", result);
                return new JSONObject(result);
            }
            response.close();
        }

        return null;
    }

    /**
     * Same shape as getTwitterShareCountFromZE but built with the update URL; it also returns the
     * reply parsed as a JSONObject.
     */
    public static JSONObject updateTwitterShareCountFromZE(String id, String lang, Context context) throws IOException, JSONException {
        if(isOnline(context)){
            String url = APIHostUrl.updateTwitterCountUrl(context, id);
            if (lang != null){
                url = APIHostUrl.updateTwitterCountUrl(lang, id);
            }
            Log.i("get twitter count url", url);
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = CLIENT.newCall(request).execute();
            if (response.isSuccessful()){
                String result = response.body().string();
                Log.i("tw share count response", result);
                return new JSONObject(result);
            }
            response.close();
        }
        return null;
    }

    /**
     * Expects the body to be a top-level JSON array and returns its first object; an empty array
     * makes getJSONObject(0) throw a JSONException to the caller.
     */
    public static JSONObject getGoogleShareCount(long id, String lang, Context context) throws IOException, JSONException {
        if(isOnline(context)){
            String url = APIHostUrl.getGoogleShareCount(context, id);
            if (lang != null){
                url = APIHostUrl.getGoogleShareCount(lang, id);
            }
            Log.i("g+ url share count API", url);
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = CLIENT.newCall(request).execute();
            if (response.isSuccessful()){
                String result = response.body().string();
                Log.i("g+ share count response", result);
                JSONArray array = new JSONArray(result);
                return array.getJSONObject(0);
            }
            response.close();
        }
        return null;
    }

    /**
     * Plain GET with no isOnline check: returns the body on a 2xx reply, otherwise logs the status
     * code and returns null. IOException is caught and also yields null.
     */
    public static String httpGet(String url){
        Request request =  new Request.Builder()
                .url(url)
                .build();
        try {
            Response response = CLIENT.newCall(request).execute();
            int responseCode = response.code();
            if (response.isSuccessful()) {
                return response.body().string();
            }
            else {
                Log.e("Error get", "code ="+responseCode);
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
