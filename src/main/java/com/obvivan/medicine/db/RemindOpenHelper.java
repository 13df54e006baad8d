/*
 * SQLiteOpenHelper for the reminder database file at schema version 1, which creates table_remind
 * with _id, topic, times, flag and rid columns.
 */
package com.obvivan.medicine.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RemindOpenHelper extends SQLiteOpenHelper{

	  private static final String DB_NAME = "zhenyaoremind.db";
	  public static final String KEY_ROWID = "_id";
	  public static final String TABLE_NAME = "table_remind";//表名
	  
		public RemindOpenHelper(Context context) {
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		    
		    
		    // onCreate runs only when the database file does not exist yet; declaring _id as
		    // INTEGER PRIMARY KEY makes it an alias of SQLite's rowid.
		    String DATABASE_CREATE=  "CREATE TABLE "+TABLE_NAME+"("+
				    "_id"+" INTEGER PRIMARY KEY,"+
				    "topic"+" TEXT ,"+
				    "times"+" TEXT ,"+
				    "flag"+" TEXT ,"+
				    "rid"+" INTEGER "+")";
		    
             db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void  onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion){
		        
				
		}
		
		
		 

}
