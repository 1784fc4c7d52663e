/*
 * Describes the local "comments" table, which stores the CommentItem values keyed by the news id
 * they belong to; DBAdapter builds the table from getFields.
 */
package waki.mobi.ze.journal.database;

import android.content.Context;

public class Comments extends Table {

	public static final String TABLE_NAME = "comments";

	public static final String NEWS_ID = "newsId";

	public static final String COMMENT_BY_KEY = "by";

	public static final  String COMMENT_DATE_TIME_STRING_KEY = "dateTimeString";

	public static final String COMMENT_CONTENT_KEY = "content";

    public static final String COMMENT_VIA = "comment_via";

    public static final String COMMENT_USER_ID = "user_id";

	public static final String COMMENT_PHOTO = "photo";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	
	@Override
	public Field[] getFields() {
		// Only newsId is NOT NULL, so a comment row may have any of its text columns empty, but it
		// must name its article.
		return new Field[] {
				new Field(NEWS_ID, Type.INTEGER, NullState.NOT_NULL),
				new Field(COMMENT_BY_KEY, Type.TEXT, NullState.NULL),
				new Field(COMMENT_DATE_TIME_STRING_KEY, Type.TEXT, NullState.NULL),
				new Field(COMMENT_CONTENT_KEY, Type.TEXT, NullState.NULL),
                new Field(COMMENT_VIA, Type.TEXT, NullState.NULL),
                new Field(COMMENT_USER_ID, Type.TEXT, NullState.NULL),
                new Field(COMMENT_PHOTO, Type.TEXT, NullState.NULL)
				};
	}


	/**
	 * Shares the given adapter; the Context constructor instead goes through the process-wide
	 * DBAdapter instance.
	 */
	public Comments(DBAdapter dba) {
		super(dba);
	}

	
	public Comments(Context ctx) {
		super(ctx);
	}
}
