package com.cyderix.daenotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OverviewWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));
    private SQLiteDatabase database;

    @Before
    public void prepareStorage() {
        // Launching the activity creates the schema and stores the database name, and every test
        // here depends on both.
        Robolectric.buildActivity(MainActivity.class).setup();
        // One read-write handle is kept for the test; the insert and count helpers use it.
        database = SQLiteDatabase.openDatabase(QuickCaptureTest.databaseFile(app).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Only the columns the tests vary are set; updated_at is required because the schema declares
     * it NOT NULL without a default.
     */
    private void note(String uuid, String title, String body, int pinned, long updatedAt) {
        ContentValues values = new ContentValues();
        values.put("uuid", uuid);
        values.put("title", title);
        values.put("body", body);
        values.put("pinned", pinned);
        values.put("updated_at", updatedAt);
        database.insertOrThrow("notes", null, values);
    }

    private void todo(String uuid, String title, Long dueAt, int done, int canEdit) {
        ContentValues values = new ContentValues();
        values.put("uuid", uuid);
        values.put("title", title);
        values.put("due_at", dueAt);
        values.put("done", done);
        values.put("can_edit", canEdit);
        values.put("updated_at", 1L);
        database.insertOrThrow("todos", null, values);
    }

    /**
     * Each call places a new widget and renders it at once, so rows must be inserted before
     * calling it.
     */
    private View place() {
        return home.getViewFor(home.createWidget(DaeNotesOverviewWidgetProvider.class, R.layout.daenotes_overview_widget));
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /**
     * This returns the first column of the first row, so the query must yield at least one row.
     */
    private int count(String sql, String... args) {
        try (Cursor cursor = database.rawQuery(sql, args)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void showsThePinnedNoteAndOpenTodosInDueOrder() {
        long now = System.currentTimeMillis();
        // This note is newer but unpinned, while the other is pinned with updated_at 1, so the
        // assertions show that pinning wins over recency.
        note("newer", "Baru", "", 0, now);
        note("pinned", "Disematkan", "baris satu\nbaris dua", 1, 1L);
        todo("later", "Nanti", new GregorianCalendar(2099, Calendar.AUGUST, 17, 12, 0).getTimeInMillis(), 0, 1);
        // The empty title and can_edit 0 give row 3 its placeholder title and a check without a
        // click listener.
        todo("none", "", null, 0, 0);
        todo("late", "Terlambat", now - 3_600_000L, 0, 1);
        todo("done", "Selesai", now - 7_200_000L, 1, 1);
        View widget = place();

        assertEquals("Disematkan", text(widget, R.id.overview_note_title));
        // The body's newline is shown as a single space.
        assertEquals("baris satu baris dua", text(widget, R.id.overview_note_body));
        assertEquals(View.GONE, widget.findViewById(R.id.overview_todo_empty).getVisibility());
        assertEquals("Terlambat", text(widget, R.id.overview_todo_title_1));
        assertEquals("Terlambat", text(widget, R.id.overview_todo_due_1));
        assertEquals("Nanti", text(widget, R.id.overview_todo_title_2));
        assertEquals("17 Agu", text(widget, R.id.overview_todo_due_2));
        assertEquals("Tanpa judul", text(widget, R.id.overview_todo_title_3));
        assertEquals("Tanpa tenggat", text(widget, R.id.overview_todo_due_3));
        assertTrue(widget.findViewById(R.id.overview_todo_check_1).hasOnClickListeners());
        assertFalse(widget.findViewById(R.id.overview_todo_check_3).hasOnClickListeners());

        widget.findViewById(R.id.overview_note_row).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("daenotes-widget://note/pinned", opened.getDataString());
        widget.findViewById(R.id.overview_todo_row_2).performClick();
        assertEquals("daenotes-widget://todo/later", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void showsTodayBlankNoteTitleAndHidesUnusedRows() {
        Calendar endOfToday = Calendar.getInstance();
        endOfToday.set(Calendar.HOUR_OF_DAY, 23);
        endOfToday.set(Calendar.MINUTE, 59);
        endOfToday.set(Calendar.SECOND, 59);
        // A title of one space counts as blank and shows the placeholder, while the non-empty body
        // does not matter.
        note("blank", " ", "isi", 0, 1L);
        todo("today", "Hari ini juga", endOfToday.getTimeInMillis(), 0, 1);
        View widget = place();

        assertEquals("Catatan kosong", text(widget, R.id.overview_note_title));
        assertEquals("Hari ini", text(widget, R.id.overview_todo_due_1));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.overview_todo_row_1).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.overview_todo_row_2).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.overview_todo_row_3).getVisibility());
    }

    @Test
    public void withoutAValidDatabaseNameShowsTheSignInText() {
        note("n", "Catatan", "isi", 0, 1L);
        // The stored name includes the file suffix, and the widget must treat it as invalid even
        // though a note exists.
        app.getSharedPreferences("daenotes_widget", Context.MODE_PRIVATE).edit().putString("database_name", "daenotes.sqlite").commit();
        View widget = place();
        assertEquals("Masuk ke DaeNotes untuk melihat catatan dan tugas.", text(widget, R.id.overview_note_title));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.overview_todo_empty).getVisibility());
        widget.findViewById(R.id.overview_note_row).performClick();
        // Without a valid name, the note row still opens an activity, but the intent carries no
        // item URI.
        assertEquals(null, shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void theCheckCompletesTheTodoAndQueuesItsChange() throws Exception {
        // In the payload, due_at must appear as this millisecond instant written as an ISO UTC
        // timestamp with milliseconds.
        todo("t1", "Bayar listrik", 2_000_000_000_000L, 0, 1);
        int id = home.createWidget(DaeNotesOverviewWidgetProvider.class, R.layout.daenotes_overview_widget);
        home.getViewFor(id).findViewById(R.id.overview_todo_check_1).performClick();
        // The completion runs as posted work, so the main looper must be idled before the database
        // and view are checked.
        ShadowLooper.idleMainLooper();

        assertEquals(1, count("SELECT done FROM todos WHERE uuid = ?", "t1"));
        try (Cursor cursor = database.rawQuery("SELECT operation, payload, queued_at FROM pending_changes WHERE change_table = 'todos' AND uuid = ?", new String[]{"t1"})) {
            assertTrue(cursor.moveToFirst());
            assertEquals("upsert", cursor.getString(0));
            JSONObject payload = new JSONObject(cursor.getString(1));
            assertTrue(payload.getBoolean("done"));
            assertEquals("2033-05-18T03:33:20.000Z", payload.getString("due_at"));
            assertTrue(payload.isNull("notes"));
            // done_at and queued_at must come from the same instant, since the formatted queue
            // time must equal the payload's done_at.
            assertEquals(payload.getString("done_at"), DaeNotesTodoToggleReceiver.formatTimestamp(cursor.getLong(2)));
        }
        assertEquals(View.VISIBLE, home.getViewFor(id).findViewById(R.id.overview_todo_empty).getVisibility());
    }

    @Test
    public void theReceiverChangesNothingElse() {
        todo("done", "Selesai", null, 1, 1);
        todo("locked", "Terkunci", null, 0, 0);
        for (String uuid : new String[]{"done", "locked", "unknown", " "}) {
            Intent intent = new Intent(app, DaeNotesTodoToggleReceiver.class).setAction("com.cyderix.daenotes.action.COMPLETE_TODO").putExtra("daenotes.todo.uuid", uuid);
            new DaeNotesTodoToggleReceiver().onReceive(app, intent);
        }
        app.getSharedPreferences("daenotes_widget", Context.MODE_PRIVATE).edit().putString("database_name", "other").commit();
        new DaeNotesTodoToggleReceiver().onReceive(app, new Intent("com.cyderix.daenotes.action.COMPLETE_TODO").putExtra("daenotes.todo.uuid", "locked"));
        assertEquals(0, count("SELECT done FROM todos WHERE uuid = ?", "locked"));
        assertEquals(0, count("SELECT COUNT(*) FROM pending_changes"));
    }
}
