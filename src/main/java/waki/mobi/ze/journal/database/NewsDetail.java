/*
 * Describes the local "newsdetail" table, whose columns follow the detail constructor of NewsItem:
 * id, title, date text, detail image, author, editor, video, content and the three rss values.
 * DBAdapter creates the table from getFields, and callers address its columns through the key
 * constants.
 */
package waki.mobi.ze.journal.database;

import android.content.Context;

public class NewsDetail extends Table {

	public static final String TABLE_NAME = "newsdetail";

	public static final String ID_KEY = "id";

	public static final String NEWS_TITLE_KEY = "title";

	public static final  String NEWS_DATE_TIME_STRING_KEY = "dateTimeString";

	public static final String NEWS_IMAGE_DETAIL_URL_KEY = "imgDetailUrl";

	public static final String NEWS_AUTHOR_KEY = "author";

	public static final String NEWS_EDITOR_KEY = "editor";

	public static final String NEWS_VIDEO_URL_KEY = "videoUrl";

	public static final String NEWS_CONTENT_KEY = "content";

        public static final String NEWS_RSS_AUTHOR = "rss_author";

        public static final String NEWS_RSS_LINK = "rss_link";

        public static final String NEWS_RSS_NAME = "rss_name";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	
	@Override
	public Field[] getFields() {
		// Only id is NOT NULL. The rss columns hold the values getRealSource falls back through,
		// so storing null there would reach its length() calls when read back unchanged.
		return new Field[] {
				new Field(ID_KEY, Type.INTEGER, NullState.NOT_NULL),
				new Field(NEWS_TITLE_KEY, Type.TEXT, NullState.NULL),
				new Field(NEWS_DATE_TIME_STRING_KEY, Type.TEXT, NullState.NULL),
				new Field(NEWS_IMAGE_DETAIL_URL_KEY, Type.TEXT, NullState.NULL),
				new Field(NEWS_AUTHOR_KEY, Type.TEXT, NullState.NULL),
				new Field(NEWS_EDITOR_KEY, Type.TEXT, NullState.NULL),
				new Field(NEWS_VIDEO_URL_KEY, Type.TEXT, NullState.NULL),
				new Field(NEWS_CONTENT_KEY, Type.TEXT, NullState.NULL),
                                new Field(NEWS_RSS_AUTHOR, Type.TEXT, NullState.NULL),
                                new Field(NEWS_RSS_LINK, Type.TEXT, NullState.NULL),
                                new Field(NEWS_RSS_NAME, Type.TEXT, NullState.NULL)
				};
	}


	public NewsDetail(DBAdapter dba) {
		super(dba);
	}

	
	public NewsDetail(Context ctx) {
		super(ctx);
	}
	
}
