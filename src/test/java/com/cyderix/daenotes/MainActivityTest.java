/*
 * Checks that launching MainActivity stores the database name "daenotes" in the widget preferences
 * and creates the database file, and that pausing and stopping it redraws an overview widget that
 * is already placed. The widget is placed after the storage exists, and a note is then inserted
 * straight into SQLite. The widget keeps its placeholder title until the activity stops, and after
 * that it shows the inserted note.
 */
package com.cyderix.daenotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void openingPreparesStorageAndEveryStopRefreshesTheWidget() {
        Application app = RuntimeEnvironment.getApplication();
        // The file must be absent before the activity runs, so the later existence check shows
        // that setup created it.
        assertFalse(QuickCaptureTest.databaseFile(app).exists());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("daenotes", app.getSharedPreferences("daenotes_widget", Context.MODE_PRIVATE).getString("database_name", null));
        assertTrue(QuickCaptureTest.databaseFile(app).exists());

        ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));
        // Placing the widget runs its first update against an empty notes table.
        int widget = home.createWidget(DaeNotesOverviewWidgetProvider.class, R.layout.daenotes_overview_widget);
        // Writing directly to the database goes around the widget code, so the insert alone does
        // not redraw the widget.
        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(QuickCaptureTest.databaseFile(app).getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            ContentValues values = new ContentValues();
            values.put("uuid", "n1");
            values.put("title", "Rapat");
            values.put("updated_at", 1L);
            database.insertOrThrow("notes", null, values);
        }
        // The view still holds the placeholder title from the empty table, which shows that no
        // refresh has happened yet.
        assertEquals("Catatan kosong", ((TextView) home.getViewFor(widget).findViewById(R.id.overview_note_title)).getText().toString());
        // Only the pause and stop happen between the two checks, so they are what redraws the
        // widget from the new row.
        main.pause().stop();
        assertEquals("Rapat", ((TextView) home.getViewFor(widget).findViewById(R.id.overview_note_title)).getText().toString());
    }
}
