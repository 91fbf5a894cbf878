/*
 * Opens the app's SQLite database through one lazily created helper shared by all callers, and
 * creates the user_record table, which stores a title, an eid and a datetime as text under an
 * autoincrement _id.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DaziDbHelper extends SQLiteOpenHelper {
    public static SQLiteOpenHelper instance;

    private static final String DB_NAME = "dazi2023.db";
    public DaziDbHelper(Context ctx, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The factory argument is ignored and null is always passed, so the default cursor factory
        // is used.
        super(ctx, name, null, version);
    }

    /**
     * Synchronized so that two first callers cannot create two helpers; only the first call's
     * context is used, and later contexts are ignored.
     */
    public synchronized static SQLiteOpenHelper getInstance(Context context){
        if (instance == null) {
            instance = new DaziDbHelper(context, DB_NAME, null, 1);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) { //create table statement
        String sql = "create table if not exists user_record(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "title VARCHAR," +
                "eid VARCHAR," +
                "datetime VARCHAR)";
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
