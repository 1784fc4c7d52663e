/*
 * Describes the local "category" table with two required columns, id as INTEGER and categ as TEXT;
 * DBAdapter reads getFields to create the table.
 */
package waki.mobi.ze.journal.database;

import android.content.Context;

public class Category extends Table {

	public static final String TABLE_NAME = "category";

	public static final String ID_KEY = "id";

	public static final String CATEGORY_NAME_KEY = "categ";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	
	@Override
	public Field[] getFields() {
		// These literals must stay equal to ID_KEY and CATEGORY_NAME_KEY, which callers use as
		// column names.
		return new Field[] {
				new Field("id", Type.INTEGER, NullState.NOT_NULL),
				new Field("categ", Type.TEXT, NullState.NOT_NULL)
				};
	}


	public Category(DBAdapter dba) {
		super(dba);
	}

	
	public Category(Context ctx) {
		super(ctx);
	}
	
}
