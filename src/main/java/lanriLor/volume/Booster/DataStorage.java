/*
 * Stores named presets of ten integer values in an SQLite table managed by an SQLiteOpenHelper.
 * The constructor only builds the helper. open() must be called before any insert, query, update
 * or delete, because each of them uses the shared db field that open() sets. Each row is
 * identified by its autoincremented _id, which deleteContact, getContact and updateContact use to
 * pick a single preset.
 */
package lanriLor.volume.Booster;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataStorage 
	{
	    /**
	     * SQLite ignores case in identifiers, so these lower-case names match the upper-case _ID,
	     * PRESETS and NAME in DATABASE_CREATE.
	     */
	    static final String KEY_ROWID = "_id";
	    static final String KEY_b1 = "b1";
	    static final String KEY_b2 = "b2";
	    static final String KEY_b3 = "b3";
	    static final String KEY_b4 = "b4";
	    static final String KEY_b5 = "b5";
	    static final String KEY_b6 = "b6";
	    static final String KEY_b7 = "b7";
	    static final String KEY_b8 = "b8";
	    static final String KEY_b9 = "b9";
	    static final String KEY_b10 = "b10";
	    static final String KEY_NAME = "name";
	    static final String TAG = "DBAdapter";
	    

	    static final String DATABASE_NAME = "CustomPresets";
	    static final String DATABASE_TABLE = "presets";
	    /**
	     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, and
	     * onUpgrade drops every stored preset.
	     */
	    static final int DATABASE_VERSION = 1;

	    /**
	     * Every value column is NOT NULL with no default, so an insert that leaves out any band or
	     * the name fails.
	     */
	    static final String DATABASE_CREATE =
	        "CREATE TABLE PRESETS(_ID INTEGER PRIMARY KEY AUTOINCREMENT,b1 INTEGER NOT NULL,b2 INTEGER NOT NULL,"
	        +"b3 INTEGER NOT NULL,b4 INTEGER NOT NULL,b5 INTEGER NOT NULL,b6 INTEGER NOT NULL,b7 INTEGER NOT NULL,b8 INTEGER NOT NULL,b9 INTEGER NOT NULL,b10 INTEGER NOT NULL,NAME TEXT NOT NULL);";
	    
	   
	    final Context context;

	    DatabaseHelper DBHelper;
	    /**
	     * Null until open() is called.
	     */
	    SQLiteDatabase db;

	    public DataStorage(Context ctx) 
	    {
	        this.context = ctx;
	        DBHelper = new DatabaseHelper(context);
	    }
	    
	    private static class DatabaseHelper extends SQLiteOpenHelper 
	    {
	        DatabaseHelper(Context context) 
	        {
	            // The null cursor factory selects the default cursors, and the database file is
	            // created on the first getWritableDatabase call.
	            super(context, DATABASE_NAME, null, DATABASE_VERSION);
	        }

	        @Override
	        public void onCreate(SQLiteDatabase db) 
	        {
	            try 
	            {
	                db.execSQL(DATABASE_CREATE);
	            } 
	            catch (SQLException e) 
	            {
	                e.printStackTrace();
	            }
	        }


	        @Override
	        public void onUpgrade(SQLiteDatabase db, int oldVersion, 
	        int newVersion) 
	        {
	            Log.w(TAG, "Upgrading database from version " + oldVersion 
	                    + " to "
	                    + newVersion + ", which will destroy all old data"); 
	            db.execSQL("DROP TABLE IF EXISTS presets");
	            onCreate(db);
	        }
	    }    
	    
	    //---opens the database---
	    public DataStorage open() throws SQLException 
	    {
	        // This call can throw if the database cannot be opened. Returning this allows
	        // chaining, as in new DataStorage(ctx).open().
	        db = DBHelper.getWritableDatabase();
	        return this;
	    }

	    //---closes the database---    
	    public void close() 
	    {
	        // After this, open() must be called again before any further reads or writes.
	        DBHelper.close();
	    }
	    

	    //---insert a contact into the database---
	    public long insertContact(String name, int b1,int b2,int b3,int b4,int b5,int b6,int b7,int b8,int b9,int b10) 
	    {
	        ContentValues initialValues = new ContentValues();
	        initialValues.put(KEY_NAME, name);
	        initialValues.put(KEY_b1, b1);
	    	initialValues.put(KEY_b2, b2);
	    	initialValues.put(KEY_b3, b3);
	    	initialValues.put(KEY_b4, b4);
	    	initialValues.put(KEY_b5, b5);
	    	initialValues.put(KEY_b6, b6);
	    	initialValues.put(KEY_b7, b7);
	    	initialValues.put(KEY_b8, b8);
	    	initialValues.put(KEY_b9, b9);
	    	initialValues.put(KEY_b10, b10);
	        // Returns the new _id, or -1 if a constraint or other error stops the insert.
	        return db.insert(DATABASE_TABLE, null, initialValues);
	    }
	    /**
	     * Stores a five-band preset: b6..b10 are NOT NULL with no default, so they are stored as 0.
	     * Returns the new row id, or -1 if the insert failed.
	     */
	    public long insertContact(String name, int b1,int b2,int b3,int b4,int b5) 
	    {
	        ContentValues initialValues = new ContentValues();
	        initialValues.put(KEY_NAME, name);
	    	initialValues.put(KEY_b1, b1);
	    	initialValues.put(KEY_b2, b2);
	    	initialValues.put(KEY_b3, b3);
	    	initialValues.put(KEY_b4, b4);
	    	initialValues.put(KEY_b5, b5);
	    	for (String key : new String[] {KEY_b6, KEY_b7, KEY_b8, KEY_b9, KEY_b10}) initialValues.put(key, 0);
	        return db.insert(DATABASE_TABLE, null, initialValues);
	    }
	    //---deletes a particular contact---
	    public boolean deleteContact(long rowId) 
	    {
	    	
	        // _id is the primary key, so at most one row matches, and true means that preset
	        // existed and was removed.
	        return db.delete(DATABASE_TABLE, KEY_ROWID + 
	        		"=" + rowId, null) > 0;
	    }

	    //---retrieves all the contacts---
	    public Cursor getAllContacts() 
	    {
	        // The column order fixes the cursor indexes: 0 is _id, 1 to 10 are b1 to b10, and 11
	        // is name, so getInt(3) reads b3. With no order-by, SQLite chooses the row order.
	        return db.query(DATABASE_TABLE, new String[] {
	        		KEY_ROWID,
	        		KEY_b1,
	        		KEY_b2,KEY_b3,KEY_b4,KEY_b5,
	        		KEY_b6,KEY_b7,KEY_b8,KEY_b9,
	        		KEY_b10,
	        		KEY_NAME
	        		}, 
	                null, 
	                null, 
	                null, 
	                null, 
	                null);
	    }

	    //---retrieves a particular contact---
	    public Cursor getContact(long _id) throws SQLException 
	    {
	        Cursor mCursor =
	                db.query(true, DATABASE_TABLE, new String[] {
	                		KEY_ROWID,
                                KEY_b1,KEY_b2, KEY_b3, KEY_b4, KEY_b5,
                            KEY_b6,KEY_b7,KEY_b8,KEY_b9,KEY_b10,
                            KEY_NAME
                        }, 
                        KEY_ROWID + " = " + _id, null,
                        null, null, null, null);
        if (mCursor != null) {
            // For an unknown id the cursor is empty and moveToFirst returns false, so getCount
            // tells whether a row was found.
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    //---updates a contact---
    public boolean updateContact(long rowId, String name,int b1,int b2,int b3,int b4,int b5,int b6,int b7,int b8,int b9,int b10) 
    {
        ContentValues args = new ContentValues();
        args.put(KEY_b1, b1);
        args.put(KEY_b2, b2);
    	args.put(KEY_b3, b3);
    	args.put(KEY_b4, b4);
    	args.put(KEY_b5, b5);
    	args.put(KEY_b6, b6);
    	args.put(KEY_b7, b7);
    	args.put(KEY_b8, b8);
    	args.put(KEY_b9, b9);
    	args.put(KEY_b10, b10);
    	args.put(KEY_NAME, name);
        // Overwrites every band and the name, and returns true only if a row with that id existed.
        return db.update(DATABASE_TABLE, args, 
                         KEY_ROWID + "=" + rowId, null) > 0;
    }
}
