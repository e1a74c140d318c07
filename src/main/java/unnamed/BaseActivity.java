/*
 * Stand-in for the host app's own main screen, which belongs to a framework that is not part of
 * this project. It does the one thing the widgets need from that screen: when created, it signs in
 * its one account (database "daenotes") in the private "daenotes_widget" preferences and makes
 * sure that <dataDir>/app_flutter/daenotes.sqlite holds the notes, todos and pending_changes tables
 * that the widget code reads and writes. Times are epoch milliseconds.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.io.File;

public class BaseActivity extends Activity {
    public static final String DATABASE_NAME = "daenotes";

    public static final String[] SCHEMA = new String[]{
            "CREATE TABLE IF NOT EXISTS notes (uuid TEXT PRIMARY KEY NOT NULL, title TEXT NOT NULL DEFAULT '', body TEXT NOT NULL DEFAULT '', group_name TEXT, color TEXT, pinned INTEGER NOT NULL DEFAULT 0, updated_at INTEGER NOT NULL, archived_at INTEGER, deleted_at INTEGER)",
            "CREATE TABLE IF NOT EXISTS todos (uuid TEXT PRIMARY KEY NOT NULL, title TEXT NOT NULL DEFAULT '', notes TEXT, group_name TEXT, done INTEGER NOT NULL DEFAULT 0, done_at INTEGER, priority TEXT NOT NULL DEFAULT 'normal', due_at INTEGER, remind_at INTEGER, archived_at INTEGER, deleted_at INTEGER, can_edit INTEGER NOT NULL DEFAULT 1, updated_at INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS pending_changes (id INTEGER PRIMARY KEY AUTOINCREMENT, change_table TEXT NOT NULL, uuid TEXT NOT NULL, operation TEXT NOT NULL, payload TEXT, queued_at INTEGER NOT NULL, attempts INTEGER NOT NULL DEFAULT 0, last_error TEXT, UNIQUE (change_table, uuid))"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File databaseFile = new File(getApplicationInfo().dataDir, "app_flutter/" + DATABASE_NAME + ".sqlite");
        databaseFile.getParentFile().mkdirs();
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
        try {
            for (String statement : SCHEMA) {
                database.execSQL(statement);
            }
        } finally {
            database.close();
        }
        getSharedPreferences("daenotes_widget", Context.MODE_PRIVATE).edit().putString("database_name", DATABASE_NAME).commit();
    }
}
