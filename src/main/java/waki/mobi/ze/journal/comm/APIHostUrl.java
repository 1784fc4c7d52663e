/*
 * Builds query URLs for the news API by appending "m=" with a method name and its parameters to a
 * base made of ZEJournal's server URL plus "?c=api&". Most builders come in two overloads, one
 * taking the server from a Context and one from a language string. The two overloads of
 * getGoogleShareCount also build the embedded page URL differently. Keywords, email addresses and
 * comment fields are URL-encoded, while ids, the GCM id, commentVia and userId are concatenated as
 * given.
 */
package waki.mobi.ze.journal.comm;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import waki.mobi.ze.journal.ZEJournal;
import waki.mobi.ze.journal.utils.Language;

public class APIHostUrl {

    /**
     * Prefix for the two counter URLs: the base plus "m=android_native_analytics&", so each caller
     * appends one more parameter.
     */
    public static String getServerPrefixUrlHome(Context context) {
        return getServerUrl(context) + "m=android_native_analytics&";
    }

    public static String getServerUrl(Context context) {
        return ZEJournal.getServerUrl(context) + "?c=api&";
    }

    public static String getServerUrl(String language) {
        return ZEJournal.getServerUrl(language) + "?c=api&";
    }

    public static String getNewsCategoriesUrl(Context context) {
        return getServerUrl(context) + "m=news_categories";
    }

    /**
     * The method part here starts with "&", so the result contains
     * "?c=api&&m=related_news&news_id=" followed by the id.
     */
    public static String getRelatedNews(Context context, String newsId) {
        return getServerUrl(context) + "&m=related_news&news_id=" + newsId;
    }

    public static String getRelatedNews(String language, String newsId) {
        return getServerUrl(language) + "&m=related_news&news_id=" + newsId;
    }


    /**
     * categId 0 omits the category filter; for example, categId 5 and index 20 give
     * "...m=news_list&categId=5&index=20".
     */
    public static String getNewsListCategoryUrl(Context context, int categId, int index) {
        if (categId == 0) {
            return getServerUrl(context)
                    + "m=news_list&index=" + index;
        } else {
            return getServerUrl(context)
                    + "m=news_list&categId=" + categId + "&index=" + index;
        }

    }

    public static String getNewsListSearchUrl(Context context, String keyword, int index) {
        try {
            // UTF-8 form encoding turns spaces into "+", so "new york" becomes "new+york"; the
            // fallback uses the one-argument overload with the platform default charset.
            keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            keyword = URLEncoder.encode(keyword);
        }
        return getServerUrl(context)
                + "m=news_search&keyword=" + keyword + "&index=" + index;
    }

    public static String getNewsDetailUrl(Context context, long newsId) {
        return getServerUrl(context) + "m=news_detail&id=" + newsId;
    }

    public static String getNewsDetailUrl(String language, long newsId) {
        return getServerUrl(language) + "m=news_detail&id=" + newsId;
    }

    public static String getNewsCommentsUrl(Context context, long newsId) {
        return getServerUrl(context) + "m=news_comments&id=" + newsId;
    }

    public static String getNewsCommentsUrl(String language, long newsId) {
        return getServerUrl(language) + "m=news_comments&id=" + newsId;
    }

    public static String getSendArticleUrl(Context context, long newsId,
                                           String emailAddress) {
        // The one-argument URLEncoder.encode uses the platform default charset.
        return getServerUrl(context) + "m=send_article&news_id=" + newsId
                + "&email_address=" + URLEncoder.encode(emailAddress);
    }

    public static String getSendArticleUrl(String language, long newsId,
                                           String emailAddress) {
        return getServerUrl(language) + "m=send_article&news_id=" + newsId
                + "&email_address=" + URLEncoder.encode(emailAddress);
    }

    public static String getSendCommentUrl(Context context, String commentVia,String userId,
                                           long newsId, String commentName, String email,
                                           String site, String commentText, String photo) {
        // Stays null if encoding throws, so callers can get null back.
        String url = null;
        try {
            // A null photo becomes an empty photo parameter, while the other encoded fields are
            // passed to URLEncoder without a null check.
            url = getServerUrl(context) + "m=save_comment&news_id=" + newsId + "&name="
                    + URLEncoder.encode(commentName, "UTF-8") + "&email=" + URLEncoder.encode(email, "UTF-8") + "&site=" + URLEncoder.encode(site, "UTF-8") + "&"+ JSONKeys.COMMENT_VIA +"="+ commentVia + "&"+ JSONKeys.COMMENT_USER_ID +"="+ userId + "&comment=" + URLEncoder.encode(commentText, "UTF-8")
                    + "&photo="+ ((photo == null) ? "" :URLEncoder.encode(photo, "UTF-8"));
            // URLEncoder already turns spaces into "+", so this only changes spaces in the
            // unencoded parts, such as commentVia, userId or the base.
            url = url.replace(" ","%20");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Gives the base, then "m=android_native_analytics&mobile_type=Android".
     */
    public static String getInstalledCounterUrl(Context context) {
        return getServerPrefixUrlHome(context) + "mobile_type=Android";
    }

    public static String getTwitterCountUrl(Context context, String newsId) {
        return getServerUrl(context) + "m=get_twitter_share_total&news_id="
                + newsId;
    }

    public static String getTwitterCountUrl(String language, String newsId) {
        return getServerUrl(language) + "m=get_twitter_share_total&news_id="
                + newsId;
    }

    public static String updateTwitterCountUrl(Context context, String newsId) {
        return getServerUrl(context) + "m=update_twitter_share_total&news_id="
                + newsId;
    }

    public static String updateTwitterCountUrl(String language, String newsId) {
        return getServerUrl(language) + "m=update_twitter_share_total&news_id="
                + newsId;
    }

    public static String getDailyCounterUrl(Context context) {
        return getServerPrefixUrlHome(context) + "run_type=Android";
    }

    public static String getSaveGCMIDUrl(Context context, String GCMRegID) {
        // The registration id is appended without encoding.
        return getServerUrl(context) + "m=save_GCM_ID&GCMRegID=" + GCMRegID;
    }

    public static String getGoogleShareCount(Context context, long newsId) {
        // The language name picks the path segment: "English" gives "/en", "Indonesia" gives
        // "/id", and any other value gives none, so the page URL then has no language segment.
        String lang = Language.getLanguage(context);
        String appendByLang = "";
        if (lang.equals("English")) {
            appendByLang = "/en";
        } else if (lang.equals("Indonesia")) {
            appendByLang = "/id";
        }

        // The page URL goes into the url parameter unencoded, with its ":" and "/" characters as
        // they are.
        return getServerUrl(context) + "m=get_plusones&url=http://www.newsportal.example" + appendByLang + "/index.php/news/show_detail/" + newsId;
    }

    public static String getGoogleShareCount(String language, long newsId) {
        // Here the language string itself becomes the segment, so "en" and newsId 42 give
        // ".../en/index.php/news/show_detail/42".
        return getServerUrl(language) + "m=get_plusones&url=http://www.newsportal.example/" + language + "/index.php/news/show_detail/" + newsId;
    }

    /**
     * A categID of 0 or less omits the filter; lastID 120 with categID 0 gives
     * "...m=news_list_refresh&lastId=120".
     */
    public static String getNewNewsListUrl(Context context, long lastID, int categID) {
        return getServerUrl(context) + "m=news_list_refresh&lastId="
                + lastID + ((categID > 0) ? "&categId=" + categID : "");
    }
}
