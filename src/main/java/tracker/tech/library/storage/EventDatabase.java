package tracker.tech.library.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import tracker.tech.library.event.MyFamilyEvent;

/**
 * One instance per process over a single SQLite file. Each method reopens lazily, so the database
 * must stay writable.
 */
public class EventDatabase extends SQLiteOpenHelper implements EventStore {

    private static EventDatabase instance = null;

    private SQLiteDatabase database = null;

    private EventDatabase(Context context) {
        // Raising version 9 makes existing installs run onUpgrade. onCreate runs only when the
        // file does not exist yet.
        super(context, "fammy.events.db", null, 9);
        openDatabase();
    }

    private void openDatabase() {
        if (database == null) {
            database = getWritableDatabase();
        }
    }

    public static EventDatabase getInstance(Context context) {
        // The lock makes only one instance get built even on concurrent first calls. The first
        // caller's context is kept.
        synchronized (EventDatabase.class) {
            if (instance != null) {
                return instance;
            }
            instance = new EventDatabase(context);
            return instance;
        }
    }

    public long countEvents(String userId) {
        openDatabase();
        return EventTable.countEvents(database, userId);
    }

    public void saveEvent(MyFamilyEvent event) {
        openDatabase();
        EventTable.insertEvent(database, event);
    }

    public List<MyFamilyEvent> getPendingEvents(String userId) {
        try {
            openDatabase();
            // Returns null rather than an empty list when nothing is stored or reading fails,
            // including on OutOfMemoryError. Callers must check for null.
            if (countEvents(userId) <= 0) {
                return null;
            } else {
                return EventTable.getPendingEvents(database, userId);
            }
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public List<MyFamilyEvent> getEvents(String userId, String includeParams) {
        try {
            openDatabase();
            if (countEvents(userId) <= 0) {
                return null;
            } else {
                return EventTable.getEvents(database, userId, includeParams);
            }
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public void saveEvents(List<MyFamilyEvent> events) {
        openDatabase();
        EventTable.insertEvents(database, events);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        EventTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        EventTable.upgradeTable(db, oldVersion, newVersion);
    }
}
