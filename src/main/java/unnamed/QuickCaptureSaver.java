/*
 * When the user taps save on the quick-capture screen, this writes the typed title (and the body
 * in note mode) straight into the app's own SQLite database. onClick checks the title and reads
 * the signed-in database name from shared preferences. It then makes sure the database file, the
 * target table and the pending_changes table all exist. In one transaction it inserts the new row
 * and queues an "upsert" change whose JSON payload mirrors that row. Only after both commit does
 * it refresh the widgets, show a confirmation and finish the activity. Every failure shows a toast
 * and returns, which leaves the activity open so the user can retry.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyderix.daenotes.QuickCaptureActivity;
import com.cyderix.daenotes.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class QuickCaptureSaver implements View.OnClickListener {
    public final TextView errorView;
    public final EditText titleInput;
    public final QuickCaptureActivity activity;
    public final String type;
    public final boolean isNoteMode;
    public final EditText bodyInput;

    public QuickCaptureSaver(TextView errorView, EditText titleInput, QuickCaptureActivity activity, String type, boolean isNoteMode, EditText bodyInput) {
        this.errorView = errorView;
        this.titleInput = titleInput;
        this.activity = activity;
        this.type = type;
        this.isNoteMode = isNoteMode;
        this.bodyInput = bodyInput;
    }

    @Override
    public final void onClick(View view) {
        TextView textView = this.errorView;
        // GONE hides the error label first, so an error left over from an earlier tap
        // disappears once the retry gets past validation.
        textView.setVisibility(View.GONE);
        String title = Text.trim(this.titleInput.getText().toString()).toString();
        // A title made only of whitespace trims to length zero. It is rejected the same way as an
        // empty field: the label is made VISIBLE and focus returns to the title.
        if (title.length() == 0) {
            textView.setVisibility(View.VISIBLE);
            this.titleInput.requestFocus();
            return;
        }
        String body = "";
        // Outside note mode the body stays empty. It is still written when type is "note", so that
        // pairing stores an empty body.
        if (this.isNoteMode) {
            body = Text.trim(this.bodyInput.getText().toString()).toString();
        }
        // Reads from the private "daenotes_widget" preferences. Any stored name that
        // fails the pattern below is treated as not signed in.
        String databaseName = activity.getSharedPreferences("daenotes_widget", Context.MODE_PRIVATE).getString("database_name", "");
        if (databaseName != null) {
            // The whole name must match, so "daenotes" and "daenotes_user_42" pass, while
            // "daenotes_user_" and "daenotes_user_42.sqlite" do not. This keeps the value from
            // steering the file path built next.
            Pattern pattern = Pattern.compile("daenotes(?:_user_[0-9]+)?");
            if (!pattern.matcher(databaseName).matches()) {
                databaseName = null;
            }
        }
        if (databaseName == null) {
            Toast.makeText(activity, "Masuk ke DaeNotes untuk memakai widget ini.", Toast.LENGTH_LONG).show();
            return;
        }
        // For "daenotes_user_42" this resolves to the app data directory plus
        // "app_flutter/daenotes_user_42.sqlite". The file must already exist, because the capture
        // never creates it.
        File databaseFile = new File(activity.getApplicationInfo().dataDir, "app_flutter/" + databaseName + ".sqlite");
        if (!databaseFile.exists()) {
            Toast.makeText(activity, "Buka DaeNotes sekali untuk menyiapkan penyimpanan widget.", Toast.LENGTH_LONG).show();
            return;
        }
        String tableName = Util.equalsString(type, "note") ? "notes" : "todos";
        SQLiteDatabase database;
        try {
            // OPEN_READWRITE opens the database read-write. Any failure to open is reported as a
            // busy-storage toast rather than crashing the click handler.
            database = SQLiteDatabase.openDatabase(databaseFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            Toast.makeText(activity, "Penyimpanan DaeNotes sedang sibuk. Coba lagi.", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // A row in sqlite_master with this table name means the table exists, so moveToFirst
            // returns true exactly when the schema has been created.
            Cursor cursor = database.rawQuery("SELECT 1 FROM sqlite_master WHERE type='table' AND name=?", new String[]{tableName});
            boolean hasTable;
            try {
                hasTable = cursor.moveToFirst();
            } catch (Throwable th) {
                // Closes the cursor while keeping the original throwable as the one that
                // propagates.
                Util.closeSuppressed(cursor, th);
                throw th;
            }
            cursor.close();
            if (!hasTable) {
                Toast.makeText(activity, "Buka DaeNotes sekali untuk menyiapkan penyimpanan widget.", Toast.LENGTH_LONG).show();
                return;
            }
            Cursor pendingCursor = database.rawQuery("SELECT 1 FROM sqlite_master WHERE type='table' AND name=?", new String[]{"pending_changes"});
            boolean hasPendingTable;
            try {
                hasPendingTable = pendingCursor.moveToFirst();
            } catch (Throwable th) {
                Util.closeSuppressed(pendingCursor, th);
                throw th;
            }
            pendingCursor.close();
            // The queue table is required too, because the capture is only accepted if it can be
            // recorded as a pending change in the same transaction.
            if (!hasPendingTable) {
                Toast.makeText(activity, "Buka DaeNotes sekali untuk menyiapkan penyimpanan widget.", Toast.LENGTH_LONG).show();
                return;
            }
            // One UUID links the inserted row to its queued change, and the row and payload share
            // the same timestamp.
            String uuid = UUID.randomUUID().toString();
            long now = System.currentTimeMillis();
            // Locale.US keeps the digits ASCII, and the UTC zone makes the literal 'Z' suffix
            // correct for the formatted instant.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String updatedAt = simpleDateFormat.format(new Date(now));
            // Because both inserts happen inside this transaction, any exception before
            // setTransactionSuccessful makes endTransaction roll back the row as well as the queue
            // entry.
            database.beginTransaction();
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("uuid", uuid);
                contentValues.put("title", title);
                contentValues.put("group_name", (String) null);
                // The row stores updated_at as raw epoch milliseconds, while the payload below
                // carries the same instant as the ISO UTC string.
                contentValues.put("updated_at", Long.valueOf(now));
                if (Util.equalsString(type, "note")) {
                    contentValues.put("body", body);
                    contentValues.put("color", (String) null);
                    contentValues.put("pinned", 0);
                } else {
                    contentValues.put("notes", (String) null);
                    contentValues.put("done", 0);
                    contentValues.put("priority", "normal");
                }
                // insertOrThrow already throws on a constraint failure, and the -1 check also
                // turns any other failed insert into an exception that causes a rollback.
                if (database.insertOrThrow(tableName, null, contentValues) == -1) {
                    throw new IllegalStateException("Check failed.");
                }
                // The payload repeats the row's columns. Flags that the row stores as integer 0
                // are written here as JSON false, and SQL nulls become JSONObject.NULL.
                JSONObject payload = new JSONObject();
                payload.put("uuid", uuid);
                payload.put("title", title);
                payload.put("group_name", JSONObject.NULL);
                payload.put("updated_at", updatedAt);
                if (Util.equalsString(type, "note")) {
                    payload.put("body", body);
                    payload.put("color", JSONObject.NULL);
                    payload.put("pinned", false);
                } else {
                    payload.put("notes", JSONObject.NULL);
                    payload.put("done", false);
                    payload.put("priority", "normal");
                }
                ContentValues changeValues = new ContentValues();
                changeValues.put("change_table", tableName);
                changeValues.put("uuid", uuid);
                changeValues.put("operation", "upsert");
                changeValues.put("payload", payload.toString());
                changeValues.put("queued_at", Long.valueOf(now));
                changeValues.put("attempts", 0);
                changeValues.put("last_error", (String) null);
                // CONFLICT_REPLACE means that an existing queue row
                // that clashes on a unique key is replaced instead of failing.
                if (database.insertWithOnConflict("pending_changes", null, changeValues, SQLiteDatabase.CONFLICT_REPLACE) == -1) {
                    throw new IllegalStateException("Could not queue the widget capture");
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            // Catches every failure inside the try, including JSON errors and the explicit
            // IllegalStateExceptions, after the transaction has already been rolled back.
            Toast.makeText(activity, "Catatan belum tersimpan. Coba lagi.", Toast.LENGTH_LONG).show();
            return;
        } finally {
            // Runs on success, on failure and also on the early missing-table returns above, so
            // the database is closed on every path after it opens.
            database.close();
        }
        // The widgets are refreshed only after a committed save, so they never show a row that was
        // rolled back.
        WidgetUtils.refresh(activity);
        Toast.makeText(activity, isNoteMode ? R.string.capture_note_saved : R.string.capture_todo_saved, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
