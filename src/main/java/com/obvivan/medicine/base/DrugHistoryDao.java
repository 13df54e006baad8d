/*
 * Keeps drug code query records in a local SQLite database at version 1. onCreate makes the single
 * table. save writes a MedicineRecord: it inserts the record while its id is not positive and
 * stores the new row id on it, so a later save updates that same row. findByUuid reads back the
 * latest row with a given uuid and sets its id, so saving it afterwards updates that row instead
 * of adding one.
 */
package com.obvivan.medicine.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The device's history of drug code queries (SQLite table "medicine_record").
 */
public class DrugHistoryDao extends SQLiteOpenHelper {

    private static final String TABLE = "medicine_record";

    public DrugHistoryDao(Context context) {
        super(context, "drug_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, code TEXT,"
                + " time TEXT, medicine_str TEXT, uuid TEXT, flag TEXT)");
    }

    /**
     * There are no upgrade steps, so raising the version number would leave the existing table as
     * it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Adds the record, or updates it when it was read from the table. */
    public void save(MedicineRecord record) {
        ContentValues values = new ContentValues();
        values.put("name", record.name);
        values.put("code", record.code);
        values.put("time", record.time);
        values.put("medicine_str", record.medicineStr);
        values.put("uuid", record.uuid);
        values.put("flag", record.flag);
        SQLiteDatabase db = getWritableDatabase();
        // Records built with the constructor keep id 0 and are inserted. db.insert returns -1 on
        // failure, which leaves the id non-positive, so the next save inserts again.
        if (record.id > 0) {
            db.update(TABLE, values, "_id = ?", new String[]{String.valueOf(record.id)});
        } else {
            record.id = db.insert(TABLE, null, values);
        }
    }

    /** The newest record with this uuid, or null. */
    public MedicineRecord findByUuid(String uuid) {
        // Ordering by _id descending with limit "1" picks the most recently inserted row when
        // several rows share the uuid.
        Cursor cursor = getReadableDatabase().query(TABLE, null, "uuid = ?", new String[]{uuid}, null, null, "_id DESC", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            MedicineRecord record = new MedicineRecord(cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("code")), cursor.getString(cursor.getColumnIndex("time")),
                    cursor.getString(cursor.getColumnIndex("medicine_str")), cursor.getString(cursor.getColumnIndex("uuid")),
                    cursor.getString(cursor.getColumnIndex("flag")));
            record.id = cursor.getLong(cursor.getColumnIndex("_id"));
            return record;
        } finally {
            // The cursor is closed on every path, including the early return of null.
            cursor.close();
        }
    }
}
