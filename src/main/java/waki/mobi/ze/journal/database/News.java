/*
 * Describes the local "news" table for list items: id, title and categ are required, while the
 * date text, the timestamp and the image URL may be null.
 */
package waki.mobi.ze.journal.database;

import android.content.Context;

public class News extends Table {

	public static final String TABLE_NAME = "news";

	public static final String ID_KEY = "id";

	public static final String NEWS_TITLE_KEY = "title";

	public static final String NEWS_CATEGORY_KEY = "categ";

	public static final  String NEWS_DATE_TIME_STRING_KEY = "dateTimeString";

	/**
	 * Stored in a column declared TEXT, as getFields shows.
	 */
	public static final String NEWS_TIMESTAMP_KEY = "dateTime";

	public static final String NEWS_IMAGE_URL_KEY = "imgUrl";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	
	@Override
	public Field[] getFields() {
		// The literals repeat the key constants above, so renaming a column means changing both.
		return new Field[] {
				new Field("id", Type.INTEGER, NullState.NOT_NULL),
				new Field("title", Type.TEXT, NullState.NOT_NULL),
				new Field("categ", Type.TEXT, NullState.NOT_NULL),
				new Field("dateTimeString", Type.TEXT, NullState.NULL),
				new Field("dateTime", Type.TEXT, NullState.NULL),
				new Field("imgUrl", Type.TEXT, NullState.NULL)
				};
	}


	public News(DBAdapter dba) {
		super(dba);
	}

	
	public News(Context ctx) {
		super(ctx);
	}
	
}
