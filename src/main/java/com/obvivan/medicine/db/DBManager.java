/*
 * Lazily created singleton that hands out SQLite access to the reminder database through
 * RemindOpenHelper. Only the context from the first getInstance call is kept, and later contexts
 * are ignored.
 */
package com.obvivan.medicine.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBManager {
    private static DBManager instance=null;
    private Context mContext=null;

    private DBManager(Context context){
        mContext=context;
    }
    public static DBManager getInstance(Context context){
        if(instance==null){
            instance=new DBManager(context);
        }
        return instance;
    }
    /**
     * Builds a new helper on every call.
     */
    public SQLiteDatabase openDatabase(){
        return getDatabaseHelper().getWritableDatabase();
    }
    /**
     * Each call builds a fresh RemindOpenHelper over the stored context.
     */
    public RemindOpenHelper getDatabaseHelper(){
        return new RemindOpenHelper(mContext);
    }
}
