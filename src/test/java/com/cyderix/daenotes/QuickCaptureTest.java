package com.cyderix.daenotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuickCaptureTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The save tests read this database, which sits under the app data directory in app_flutter
     * with the fixed name daenotes.sqlite; the storage test instead builds a file name from a
     * saved preference.
     */
    static File databaseFile(Context context) {
        return new File(context.getApplicationInfo().dataDir, "app_flutter/daenotes.sqlite");
    }

    /**
     * A null kind leaves the extra out entirely, which is how the missing-kind case is tested;
     * setup() runs create, start and resume, so views and focus are in place when the activity is
     * returned.
     */
    static QuickCaptureActivity open(String kind) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuickCaptureActivity.class);
        if (kind != null) {
            intent.putExtra("daenotes.capture.kind", kind);
        }
        ActivityController<QuickCaptureActivity> controller = Robolectric.buildActivity(QuickCaptureActivity.class, intent);
        return controller.setup().get();
    }

    static void save(QuickCaptureActivity activity, String title, String body) {
        ((EditText) activity.findViewById(R.id.capture_title)).setText(title);
        ((EditText) activity.findViewById(R.id.capture_body)).setText(body);
        activity.findViewById(R.id.capture_save).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Each call opens the file read-only and closes both handles through try-with-resources; the
     * query must return a row whose first column is an integer, such as COUNT(*), because the
     * first row is read without checking moveToFirst's result.
     */
    private int count(String sql) {
        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(databaseFile(app).getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = database.rawQuery(sql, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void widgetButtonsOpenTheScreenForEachKind() {
        // The widget manager's shadow lets the test inflate the widget's view and click its
        // buttons as a launcher would.
        ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));
        View widget = home.getViewFor(home.createWidget(DaeNotesWidgetProvider.class, R.layout.daenotes_widget));
        assertEquals("+ Catatan", text(widget, R.id.widget_note));
        assertEquals("+ Tugas", text(widget, R.id.widget_todo));
        widget.findViewById(R.id.widget_note).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QuickCaptureActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("note", started.getStringExtra("daenotes.capture.kind"));
        widget.findViewById(R.id.widget_todo).performClick();
        assertEquals("todo", shadowOf(app).getNextStartedActivity().getStringExtra("daenotes.capture.kind"));
    }

    @Test
    public void screenShowsTheTextsOfEachKind() {
        QuickCaptureActivity note = open("note");
        assertEquals("Catatan baru", text(note.getWindow().getDecorView(), R.id.capture_heading));
        assertEquals("Judul catatan", text(note.getWindow().getDecorView(), R.id.capture_title_label));
        assertEquals("Simpan catatan", text(note.getWindow().getDecorView(), R.id.capture_save));
        assertEquals("Tulis judul catatan", ((EditText) note.findViewById(R.id.capture_title)).getHint().toString());
        assertEquals(View.VISIBLE, note.findViewById(R.id.capture_body).getVisibility());
        assertEquals(View.GONE, note.findViewById(R.id.capture_error).getVisibility());
        // Tasks queued on the main thread run here, and only after them is the title expected to
        // have focus and the soft keyboard to be shown.
        ShadowLooper.idleMainLooper();
        assertTrue(note.findViewById(R.id.capture_title).hasFocus());
        assertTrue(shadowOf((InputMethodManager) note.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());

        QuickCaptureActivity todo = open("todo");
        assertEquals("Tugas baru", text(todo.getWindow().getDecorView(), R.id.capture_heading));
        assertEquals("Judul tugas", text(todo.getWindow().getDecorView(), R.id.capture_title_label));
        assertEquals("Simpan tugas", text(todo.getWindow().getDecorView(), R.id.capture_save));
        assertEquals("Apa yang perlu dikerjakan?", ((EditText) todo.findViewById(R.id.capture_title)).getHint().toString());
        assertEquals(View.GONE, todo.findViewById(R.id.capture_body).getVisibility());
        assertEquals(View.GONE, todo.findViewById(R.id.capture_body_label).getVisibility());
    }

    @Test
    public void unknownOrMissingKindClosesAtOnce() {
        // An unrecognised kind and an absent extra both make the activity finish during setup.
        assertTrue(open("event").isFinishing());
        assertTrue(open(null).isFinishing());
    }

    @Test
    public void cancelAndCloseDismiss() {
        QuickCaptureActivity first = open("note");
        first.findViewById(R.id.capture_cancel).performClick();
        assertTrue(first.isFinishing());
        QuickCaptureActivity second = open("todo");
        second.findViewById(R.id.capture_close).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void titleActionMovesOnToTheBodyOfANote() {
        QuickCaptureActivity note = open("note");
        ((EditText) note.findViewById(R.id.capture_title)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        // IME_ACTION_NEXT sent from a note's title must move focus to the body field.
        assertTrue(note.findViewById(R.id.capture_body).hasFocus());
    }

    @Test
    public void savesANoteAndATodoWithTheirQueuedChanges() throws Exception {
        // MainActivity is set up first so that storage is ready; the storage test, which skips
        // this step, gets a not-ready toast instead of a save.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));
        // The overview widget is created before saving so that its views can be read after each
        // save to see the new entries.
        int overview = home.createWidget(DaeNotesOverviewWidgetProvider.class, R.layout.daenotes_overview_widget);

        QuickCaptureActivity note = open("note");
        // The title "  Belanja  " is stored trimmed as "Belanja", and the body " susu\ntelur " is
        // stored trimmed as "susu\ntelur"; the overview widget shows that body with the line break
        // turned into a space, "susu telur".
        save(note, "  Belanja  ", " susu\ntelur ");
        assertEquals("Catatan tersimpan.", ShadowToast.getTextOfLatestToast());
        assertTrue(note.isFinishing());
        assertEquals("Belanja", text(home.getViewFor(overview), R.id.overview_note_title));
        assertEquals("susu telur", text(home.getViewFor(overview), R.id.overview_note_body));

        QuickCaptureActivity todo = open("todo");
        save(todo, "Bayar listrik", "ignored");
        assertEquals("Tugas tersimpan.", ShadowToast.getTextOfLatestToast());
        assertEquals("Bayar listrik", text(home.getViewFor(overview), R.id.overview_todo_title_1));

        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(databaseFile(app).getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = database.rawQuery("SELECT c.change_table, c.operation, c.payload, c.attempts, n.body, n.updated_at, c.queued_at FROM pending_changes c JOIN notes n ON n.uuid = c.uuid", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("notes", cursor.getString(0));
            assertEquals("upsert", cursor.getString(1));
            JSONObject payload = new JSONObject(cursor.getString(2));
            assertEquals("Belanja", payload.getString("title"));
            assertEquals("susu\ntelur", payload.getString("body"));
            assertEquals("susu\ntelur", cursor.getString(4));
            assertFalse(payload.getBoolean("pinned"));
            assertTrue(payload.isNull("color"));
            // A new change starts at zero attempts, and its queued_at equals the note's
            // updated_at, so both come from one timestamp.
            assertEquals(0, cursor.getInt(3));
            assertEquals(cursor.getLong(5), cursor.getLong(6));
        }
        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(databaseFile(app).getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = database.rawQuery("SELECT c.payload, t.done, t.can_edit FROM pending_changes c JOIN todos t ON t.uuid = c.uuid WHERE c.change_table = 'todos'", null)) {
            assertTrue(cursor.moveToFirst());
            JSONObject payload = new JSONObject(cursor.getString(0));
            assertEquals("Bayar listrik", payload.getString("title"));
            assertFalse(payload.getBoolean("done"));
            assertEquals("normal", payload.getString("priority"));
            assertFalse(payload.has("body"));
            assertEquals(0, cursor.getInt(1));
            assertEquals(1, cursor.getInt(2));
        }
        // Exactly two queued changes: one for each save, and none from the MainActivity setup.
        assertEquals(2, count("SELECT COUNT(*) FROM pending_changes"));
    }

    @Test
    public void blankTitleShowsTheErrorAndWritesNothing() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // An empty title and a whitespace-only one both count as blank.
        for (String title : new String[]{"", " \t\n"}) {
            QuickCaptureActivity activity = open("note");
            save(activity, title, "isi");
            assertEquals(View.VISIBLE, activity.findViewById(R.id.capture_error).getVisibility());
            assertTrue(activity.findViewById(R.id.capture_title).hasFocus());
            assertFalse(activity.isFinishing());
        }
        // The blank-title path must write nothing: no note row and no queued change.
        assertEquals(0, count("SELECT COUNT(*) FROM notes"));
        assertEquals(0, count("SELECT COUNT(*) FROM pending_changes"));
    }

    @Test
    public void storageThatIsNotReadyGivesItsToast() {
        QuickCaptureActivity activity = open("todo");
        save(activity, "Tugas", "");
        // With no database_name preference saved, the screen asks the user to sign in instead of
        // saving.
        assertEquals("Masuk ke DaeNotes untuk memakai widget ini.", ShadowToast.getTextOfLatestToast());

        // Saving a database name makes the check look for daenotes_user_42.sqlite, which does not
        // exist yet, so the message changes to the setup one.
        app.getSharedPreferences("daenotes_widget", Context.MODE_PRIVATE).edit().putString("database_name", "daenotes_user_42").commit();
        save(activity, "Tugas", "");
        assertEquals("Buka DaeNotes sekali untuk menyiapkan penyimpanan widget.", ShadowToast.getTextOfLatestToast());

        File file = new File(app.getApplicationInfo().dataDir, "app_flutter/daenotes_user_42.sqlite");
        file.getParentFile().mkdirs();
        // The file now exists but has none of the app's tables, and the setup message is still
        // expected.
        SQLiteDatabase.openOrCreateDatabase(file, null).close();
        // Clearing earlier toasts makes the next assertion see only a toast shown by this save.
        ShadowToast.reset();
        save(activity, "Tugas", "");
        assertEquals("Buka DaeNotes sekali untuk menyiapkan penyimpanan widget.", ShadowToast.getTextOfLatestToast());
        // After each storage failure the activity stays open, so the user can try again.
        assertFalse(activity.isFinishing());
    }
}
