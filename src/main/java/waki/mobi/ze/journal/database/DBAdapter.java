/*
 * Owns the app's single SQLite database file and creates its schema from a fixed list of Table
 * descriptions. Each table supplies its name and fields, and DatabaseHelper turns them into CREATE
 * TABLE statements when the file is first made. open must run before getDB, executeRaw, query or
 * delete, because mDb stays null until then.
 */
package waki.mobi.ze.journal.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter { 

    public static final String KEY_ROWID = "_id";

    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    public static DBAdapter dbadapter;

    private static final String DATABASE_NAME = "localdata";
    
    /**
     * Raising this number makes onUpgrade drop and rebuild every listed table, which erases all
     * stored rows.
     */
    private static final int DATABASE_VERSION = 6;

    /**
     * This is static and reassigned by each constructor, so the helper's onCreate and onUpgrade
     * use the tables of the most recently built adapter.
     */
    private static Table[] tables;
    
    private final Context mCtx;

    public static DBAdapter getInstance(Context ctx) {
    	// The first caller's Context is kept for the whole process, and later calls ignore their
    	// argument.
    	if (dbadapter == null) {
    		dbadapter = new DBAdapter(ctx);
    	}
    	return dbadapter;
    }
    
    private static class DatabaseHelper extends SQLiteOpenHelper {
	    DatabaseHelper(Context context) {
	            super(context, DATABASE_NAME, null, DATABASE_VERSION);
	    }
	
	    @Override
	    public void onCreate(SQLiteDatabase db) {
		for(Table table : tables) {
		    Table.Field[] fields = table.getFields();
		    // For Category, this yields "CREATE TABLE category(_id INTEGER PRIMARY KEY,id INTEGER
		    // NOT NULL,categ TEXT NOT NULL);". Every table gets the _id key ahead of its own
		    // fields.
		    String sql = "CREATE TABLE " + table.getTableName() + "(" +
			 KEY_ROWID + " INTEGER PRIMARY KEY";
	
		    for (Table.Field field : fields) {
			    String type = "";
			    switch(field.getType()) {
			    case INTEGER:
			    	type = "INTEGER";
			    	break;
			    case TEXT:
			    	type = "TEXT";
			    	break;
			    case BLOB:
			    	type = "BLOB";
			    	break;
			    case REAL:
			    	type = "REAL";
			    	break;
			    }
			    sql += ","+field.getName()+" "+
				type+" "+
				((field.getNullState() == Table.NullState.NULL) ?
				 "NULL" :
				 "NOT NULL");
		    }
		    sql += ");";
		    db.execSQL(sql);
		}
	    }
	
	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	            Log.w("DBADAPTER", "Upgrading database from version " + oldVersion + " to "
	                            + newVersion + ", which will destroy all old data");
	            for (Table table : tables) {
	            	// Drops only the tables in the current list; onCreate then recreates them
	            	// empty.
	            	db.execSQL("DROP TABLE IF EXISTS "+table.getTableName());
	            }
	            onCreate(db);
	    }
    }   
    
    public DBAdapter(Context ctx) {
    	mCtx = ctx;
    	// mCtx must already be set, because Table(DBAdapter) reads getContext while each of these
    	// objects is built.
    	tables = new Table[] {new Category(this), new News(this), new NewsDetail(this), new Comments(this)};
    }

    public Table[] getTables() {
    	return tables;
    }
    
    public DBAdapter open() throws SQLException {
            // A new helper is made on every call, but an already open mDb is reused, so repeated
            // open calls do not reopen the file.
            mDbHelper = new DatabaseHelper(mCtx);

            if (mDb == null || !mDb.isOpen()) {
            	mDb = mDbHelper.getWritableDatabase();	
            }
            
            return this;
    }
    
    public void close() {
            // Closing the helper leaves mDb pointing at a closed database; isOpen then returns
            // false, so the next open fetches a fresh one.
            mDbHelper.close();
    }
    
    public SQLiteDatabase getDB() {
    	return mDb;
    }
    
    public Context getContext() {
    	return mCtx;
    }

    public Cursor executeRaw(String sql, String[] params) {
        return mDb.rawQuery(sql, params);
    }
    
    public Cursor query(boolean distinct, String table, String[] columns,
    		String selection, String[] selectionArgs,
    		String groupBy, String having, String orderBy, String limit) {
    	return mDb.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }
    
    public void delete(String tablename, String restriction, String[] params) {
    	mDb.delete(tablename, restriction, params);
    }
}
