package com.cyderix.daenotes;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Text;
import unnamed.Util;
import unnamed.WidgetUtils;

public final class DaeNotesTodoToggleReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        try {
            if (Util.equalsString(intent.getAction(), "com.cyderix.daenotes.action.COMPLETE_TODO")) {
                String todoUuid = intent.getStringExtra("daenotes.todo.uuid");
                // A missing or blank uuid ends handling here, with no database access.
                if (todoUuid != null && !Text.isBlank(todoUuid)) {
                    String databaseName = context.getSharedPreferences("daenotes_widget", Context.MODE_PRIVATE).getString("database_name", "");
                    if (databaseName != null) {
                        // Only the app's own database names are accepted.
                        if (!Pattern.compile("daenotes(?:_user_[0-9]+)?").matcher(databaseName).matches()) {
                            databaseName = null;
                        }
                        if (databaseName != null) {
                            File databaseFile = new File(context.getApplicationInfo().dataDir, "app_flutter/" + databaseName + ".sqlite");
                            if (databaseFile.exists()) {
                                SQLiteDatabase database;
                                try {
                                    database = SQLiteDatabase.openDatabase(databaseFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
                                } catch (Throwable e) {
                                    database = null;
                                }
                                if (database != null) {
                                    try {
                                        completeTodo(database, todoUuid);
                                    } catch (Throwable e) {
                                        // Closes the database while keeping the original error,
                                        // then rethrows it.
                                        Util.closeSuppressed(database, e);
                                        throw e;
                                    }
                                    database.close();
                                }
                                WidgetUtils.refresh(context);
                            }
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            // Any failure, checked or unchecked, is rethrown unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static void completeTodo(SQLiteDatabase database, String todoUuid) throws IOException, JSONException {
        Cursor cursor = database.rawQuery("SELECT title, notes, group_name, done, done_at, priority, due_at, remind_at, archived_at, can_edit FROM todos WHERE uuid = ? AND deleted_at IS NULL LIMIT 1", new String[]{todoUuid});

        String title;
        String notes;
        String groupName;
        String priority;
        Long dueAt;
        Long remindAt;
        Long archivedAt;
        try {
            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }

            // Only open, editable todos are completed.
            if (cursor.getInt(3) != 0 || cursor.getInt(9) == 0) {
                cursor.close();
                return;
            }

            title = cursor.getString(0);
            if (title == null) {
                title = "";
            }
            // The isNull checks keep SQL NULL apart from empty text, so the payload can write a
            // JSON null.
            notes = cursor.isNull(1) ? null : cursor.getString(1);
            groupName = cursor.isNull(2) ? null : cursor.getString(2);
            getNullableLong(cursor, 4);
            priority = cursor.getString(5);
            if (priority == null) {
                // A null priority is sent as normal.
                priority = "normal";
            }
            dueAt = getNullableLong(cursor, 6);
            remindAt = getNullableLong(cursor, 7);
            archivedAt = getNullableLong(cursor, 8);
        } catch (Throwable e) {
            Util.closeSuppressed(cursor, e);
            throw e;
        }
        cursor.close();
        // One timestamp serves done_at, updated_at and queued_at, so all three match exactly.
        long now = System.currentTimeMillis();
        String nowText = formatTimestamp(now);
        database.beginTransaction();

        try {
            ContentValues values = new ContentValues();
            values.put("done", 1);
            values.put("done_at", now);
            values.put("updated_at", now);
            int updated = database.update("todos", values, "uuid = ? AND done = 0 AND can_edit != 0", new String[]{todoUuid});
            if (updated == 0) {
                // Returning here ends the transaction without marking it successful, so nothing is
                // written or queued.
                return;
            }

            JSONObject payload = new JSONObject();
            payload.put("uuid", todoUuid);
            payload.put("title", title);
            // JSONObject.NULL is used because putting a Java null would remove the key instead of
            // sending null.
            payload.put("notes", notes == null ? JSONObject.NULL : notes);
            payload.put("group_name", groupName == null ? JSONObject.NULL : groupName);
            payload.put("done", true);
            payload.put("done_at", nowText);
            payload.put("priority", priority);
            String dueAtText;
            if (dueAt != null) {
                dueAtText = formatTimestamp(dueAt.longValue());
            } else {
                dueAtText = null;
            }
            payload.put("due_at", dueAtText == null ? JSONObject.NULL : dueAtText);
            String remindAtText;
            if (remindAt != null) {
                remindAtText = formatTimestamp(remindAt.longValue());
            } else {
                remindAtText = null;
            }
            payload.put("remind_at", remindAtText == null ? JSONObject.NULL : remindAtText);
            String archivedAtText;
            if (archivedAt != null) {
                archivedAtText = formatTimestamp(archivedAt.longValue());
            } else {
                archivedAtText = null;
            }
            payload.put("archived_at", archivedAtText == null ? JSONObject.NULL : archivedAtText);
            payload.put("updated_at", nowText);
            ContentValues change = new ContentValues();
            change.put("change_table", "todos");
            change.put("uuid", todoUuid);
            change.put("operation", "upsert");
            change.put("payload", payload.toString());
            change.put("queued_at", now);
            change.put("attempts", 0);
            change.putNull("last_error");
            // CONFLICT_REPLACE replaces any existing row that clashes with this one on a unique
            // constraint, instead of failing the insert.
            database.insertWithOnConflict("pending_changes", null, change, SQLiteDatabase.CONFLICT_REPLACE);
            // This is reached only after both writes, so the update and the queue entry commit
            // together.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public static Long getNullableLong(final Cursor cursor, final int index) {
        // This check is needed because getLong returns 0 for SQL NULL, which would look like a
        // real epoch time.
        if (cursor.isNull(index)) {
            return null;
        }
        return cursor.getLong(index);
    }

    public static String formatTimestamp(final long time) {
        // A new formatter is built on each call and fixed to UTC with a literal Z, so the output
        // never depends on the device time zone or locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }
}
