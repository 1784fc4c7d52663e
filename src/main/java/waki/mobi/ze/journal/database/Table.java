/*
 * Base class for one SQLite table. Subclasses supply a name and a Field list, which DBAdapter
 * turns into CREATE TABLE statements, while this class provides insert, fetch and delete helpers
 * that run through the shared DBAdapter. The DBAdapter must be opened (openDB) before any query or
 * insert here, because they go through its database handle.
 */
package waki.mobi.ze.journal.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public abstract class Table {
	
    public static final String FIELD_ID = "_id";
	
    /**
     * Each value maps to the NULL or NOT NULL keyword in DBAdapter's CREATE TABLE text.
     */
    protected enum NullState {
	    NULL,
	    NOT_NULL;
    }
    
    /**
     * Each constant is written as the SQL column type of the same name.
     */
    protected enum Type {
	    INTEGER,
	    TEXT,
	    REAL,
	    BLOB;
    }
    
	public abstract String getTableName();

	public abstract Field[] getFields();
    
    /**
     * An inner, non-static class, so each Field is created from inside a Table instance, as
     * subclasses do in getFields.
     */
    public class Field {
	    public String getName() {
			return name;
		}
	
		public Type getType() {
			return type;
		}
	
		public NullState getNullState() {
			return nullState;
		}
	
		private String name;
	
	    private Type type;
	
	    private NullState nullState;
		
		public Field(String name, Type type, NullState nullState) {
		    this.name = name;
	    	this.type = type;
	    	this.nullState = nullState;
		}
    }
    
    private DBAdapter db;
    
    private Context context;
    
    public Context getContext() {
    	return context;
    }

    /**
     * Reuses the given adapter and takes the Context from it.
     */
    public Table(DBAdapter dba) {
    	db = dba;
    	context = dba.getContext();
    }

    public DBAdapter getDBAdapter() {
    	return db;
    }
    
    /**
     * Uses the process-wide adapter from DBAdapter.getInstance.
     */
    public Table(Context ctx) {
    	db = DBAdapter.getInstance(ctx);
    	context = ctx;
    }
    
    public void openDB() {
    	db.open();
    }

    public void closeDB() {
    	db.close();
    }

    /**
     * Skips the insert when a row already matches every listed unique field. Each value is quoted,
     * with single quotes doubled, and the conditions are joined with " and ", so "a'b" becomes
     * id='a''b'. Every unique field must be present in initialValues, and at least one must be
     * passed, because uniqueFields[0] is read.
     */
    public void insert(ContentValues initialValues, String... uniqueFields) {
    	if (initialValues == null) return;
    	if (uniqueFields != null) {
    		String where = "";
    		String and = "";
    		for (String field : uniqueFields) {
    			where += and + field + "=" + "'" + initialValues.getAsString(field).replace("'", "''") + "'";
    			and = " and ";
    		}
    		Cursor cursor = fetch(new String[]{uniqueFields[0]}, where);
    		boolean duplicate = cursor.getCount() > 0;
    		cursor.close();
    		if (duplicate) return;
    	}
    	db.getDB().insert(getTableName(), null, initialValues);
    }
    
    private String getNowDate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(c.getTime());
    }
    
    public Cursor fetchFromRaw(String sql) {
    	return db.executeRaw(sql, null);
    }
    
    /**
     * Returns one column as strings in _id order; the array is sized from the row count before it
     * is filled.
     */
    public String[] fetchAsArray(boolean distinct, String field) {
    	Cursor cur = db.query(distinct, getTableName(), new String[]{field}, null, null, null, null, FIELD_ID, null);
    	String[] array = new String[cur.getCount()];
    	int i = 0;
    	while (cur.moveToNext()) {
    		array[i++] = cur.getString(0);
    	}
    	cur.close();
    	return array;
    }
    
    public String[] fetchAsArray(String field) {
    	return fetchAsArray(false, field);
    }
    
    /**
     * Passing a null where clause deletes every row but keeps the table.
     */
    public void reset() {
    	db.delete(getTableName(), null, null);
    }
    
    public Cursor fetch(String[] fields) {
    	return fetch(fields, null);
    }
    
    public Cursor fetch(String[] fields, String restriction) {
    	return fetch(fields, restriction, null);
    }
    
    /**
     * Does the same as the String overload but takes Field objects and converts them to their
     * names first.
     */
    public Cursor fetch(Field[] fields, String restriction, String orderBy) {
    	String[] fs = new String[fields.length];
    	for (int i = 0; i < fields.length; i++) {
    		fs[i] = fields[i].getName();
    	}
    	return db.query(false, getTableName(), fs, restriction, null, null, null, orderBy, null);
    }
    
    public Cursor fetch(String[] fields, String restriction, String orderBy) {
    	return db.query(false, getTableName(), fields, restriction, null, null, null, orderBy, null);
    }
    
    /**
     * Selects all declared fields by the _id key, not by the table's own id column; an id of -1
     * means no filter. Rows come back in _id order.
     */
    public Cursor fetch(long id) {
    	Field[] fields = getFields();
    	String[] fs = new String[fields.length];
    	for (int i = 0; i < fields.length; i++) {
    		fs[i] = fields[i].getName();
    	}
    	return db.query(false, getTableName(), fs, (id == -1) ? null : FIELD_ID+"="+id, null, null, null, FIELD_ID, null);
    }
    
    public Cursor fetchAll() {
    	// Delegates to fetch(-1), so it returns every row.
    	return fetch(-1);
    }
    
}
