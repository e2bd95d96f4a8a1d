/*
 * Wraps SQLite access for stored events. Each row keeps the user id in its own column and the
 * whole event as Gson JSON, keyed by an autoincrement id. Writes go through insertEvent, which
 * replaces on conflict, and insertEvents groups them into one transaction. Reads decode the JSON
 * and put the row id back into the event, so writing it again replaces that row instead of adding
 * a new one. Every query filters by user id and returns rows in ascending id order.
 */
package tracker.tech.library.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import tracker.tech.library.event.MyFamilyEvent;

/**
 * The events table: one row per event, keyed by its id, with the event as Gson JSON.
 */
class EventTable {

    private static final String TABLE = "events";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_USER_ID = "user_id";
    private static final String COLUMN_DATA = "data";

    static void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS leaves an existing table as it is, so a changed schema takes effect only
        // through upgradeTable.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + COLUMN_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_USER_ID + " TEXT, "
                + COLUMN_DATA + " TEXT)");
    }

    static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every stored event and recreates an empty table, whatever
        // oldVersion and newVersion are.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        createTable(db);
    }

    static long countEvents(SQLiteDatabase db, String userId) {
        // Counts matching rows without decoding any JSON.
        return DatabaseUtils.queryNumEntries(db, TABLE, COLUMN_USER_ID + " = ?", args(userId));
    }

    /**
     * An event read from the table keeps its id, so storing it again replaces its row.
     */
    static void insertEvent(SQLiteDatabase db, MyFamilyEvent event) {
        ContentValues values = new ContentValues();
        // A new event has an id of 0 or less, so the column is left out and SQLite assigns the
        // next autoincrement value.
        if (event.getEventId() > 0) {
            values.put(COLUMN_ID, event.getEventId());
        }
        values.put(COLUMN_USER_ID, event.getUserId());
        values.put(COLUMN_DATA, new Gson().toJson(event));
        // CONFLICT_REPLACE deletes the row that has the same _id and inserts this one in its
        // place.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    static void insertEvents(SQLiteDatabase db, List<MyFamilyEvent> events) {
        // One transaction makes the batch all-or-nothing. If an insert throws, endTransaction runs
        // without setTransactionSuccessful and rolls back the earlier inserts.
        db.beginTransaction();
        try {
            for (MyFamilyEvent event : events) {
                insertEvent(db, event);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    static List<MyFamilyEvent> getPendingEvents(SQLiteDatabase db, String userId) {
        return query(db, COLUMN_USER_ID + " = ?", args(userId));
    }

    /**
     * Keeps the events whose JSON contains includeParams.
     */
    static List<MyFamilyEvent> getEvents(SQLiteDatabase db, String userId, String includeParams) {
        // The pattern wraps includeParams in %, so "abc" matches any JSON that contains abc
        // anywhere. A % or _ inside includeParams still acts as a LIKE wildcard.
        return query(db, COLUMN_USER_ID + " = ? AND " + COLUMN_DATA + " LIKE ?",
                new String[]{args(userId)[0], "%" + includeParams + "%"});
    }

    private static List<MyFamilyEvent> query(SQLiteDatabase db, String selection, String[] selectionArgs) {
        List<MyFamilyEvent> events = new ArrayList<>();
        Gson gson = new Gson();
        try (Cursor cursor = db.query(TABLE, new String[]{COLUMN_ID, COLUMN_DATA}, selection,
                selectionArgs, null, null, COLUMN_ID)) {
            while (cursor.moveToNext()) {
                MyFamilyEvent event = gson.fromJson(cursor.getString(1), MyFamilyEvent.class);
                // The id comes from the row, not from the JSON, so it always matches the row the
                // event was read from.
                event.setEventId(cursor.getInt(0));
                events.add(event);
            }
        }
        return events;
    }

    /**
     * No row has a null user id; a null one matches nothing.
     */
    private static String[] args(String userId) {
        return new String[]{userId != null ? userId : ""};
    }
}
