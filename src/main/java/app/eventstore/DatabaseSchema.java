/*
 * Migrations are kept as an ordered list of lambdas, and their positions fix the version numbers.
 * New steps must be appended, never inserted, or existing databases would skip or repeat steps.
 */
package app.eventstore;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * The event store's tables: UPGRADES.get(n) takes a database from version n to n + 1.
 */
public final class DatabaseSchema {
    /** One migration step. */
    public interface Upgrade {
        void apply(SQLiteDatabase db);
    }

    /**
     * List.of is immutable. After all four steps, events has an attempts column defaulting to 0,
     * and deleting a context cascades to its events only while SQLite foreign keys are on.
     */
    public static final List<Upgrade> UPGRADES = List.of(
            db -> db.execSQL("CREATE TABLE contexts (_id INTEGER PRIMARY KEY, name TEXT NOT NULL UNIQUE, last_sent INTEGER NOT NULL DEFAULT 0)"),
            db -> db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL REFERENCES contexts (_id) ON DELETE CASCADE, time INTEGER NOT NULL, payload BLOB NOT NULL)"),
            db -> db.execSQL("CREATE INDEX events_context ON events (context_id)"),
            db -> db.execSQL("ALTER TABLE events ADD COLUMN attempts INTEGER NOT NULL DEFAULT 0"));
}
