package com.cyderix.daenotes;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.regex.Pattern;

import unnamed.IntProgression;
import unnamed.IntProgressionIterator;
import unnamed.ListBuilder;
import unnamed.Lists;
import unnamed.NoteSummary;
import unnamed.Text;
import unnamed.TodoItem;
import unnamed.Util;
import unnamed.WidgetUtils;

public final class DaeNotesOverviewWidgetProvider extends AppWidgetProvider {
    public static final int[] todoRowIds = new int[]{R.id.overview_todo_row_1, R.id.overview_todo_row_2, R.id.overview_todo_row_3};
    public static final int[] todoCheckIds = new int[]{R.id.overview_todo_check_1, R.id.overview_todo_check_2, R.id.overview_todo_check_3};
    public static final int[] todoTitleIds = new int[]{R.id.overview_todo_title_1, R.id.overview_todo_title_2, R.id.overview_todo_title_3};
    public static final int[] todoDueIds = new int[]{R.id.overview_todo_due_1, R.id.overview_todo_due_2, R.id.overview_todo_due_3};

    @Override
    public final void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        int appWidgetLength = appWidgetIds.length;
        int i = 0;
        while (i < appWidgetLength) {
            int appWidgetId = appWidgetIds[i];
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.daenotes_overview_widget);
            SharedPreferences preferences = context.getSharedPreferences("daenotes_widget", Context.MODE_PRIVATE);
            String databaseName = preferences.getString("database_name", "");
            // Only the app's own database names are accepted.
            if (databaseName != null) {
                // Example: daenotes and daenotes_user_42 match, but daenotes_user_ or any other
                // text does not, so only these two forms ever reach the file path below.
                if (!Pattern.compile("daenotes(?:_user_[0-9]+)?").matcher(databaseName).matches()) {
                    databaseName = null;
                }
            } else {
                databaseName = null;
            }
            File databaseFile;
            if (databaseName != null) {
                // The name maps to a file under the app_flutter folder of the app data directory;
                // for example, daenotes_user_42 becomes app_flutter/daenotes_user_42.sqlite.
                databaseFile = new File(context.getApplicationInfo().dataDir, "app_flutter/" + databaseName + ".sqlite");
            } else {
                databaseFile = null;
            }
            SQLiteDatabase database;
            // The database is opened read-only. A missing file or a failed open leaves
            // database null, and every later query is skipped.
            if (databaseFile != null && databaseFile.exists()) {
                try {
                    database = SQLiteDatabase.openDatabase(databaseFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
                } catch (Throwable e) {
                    database = null;
                }
            } else {
                database = null;
            }

            NoteSummary note;
            if (database != null) {
                NoteSummary result;
                try {
                    // Pinned notes sort first, then the most recently updated, so the widget shows
                    // one note: the newest pinned one if any exist.
                    Cursor cursor = database.rawQuery("SELECT uuid, title, body FROM notes WHERE archived_at IS NULL AND deleted_at IS NULL ORDER BY pinned DESC, updated_at DESC LIMIT 1", null);
                    try {
                        if (cursor.moveToFirst()) {
                            String title = cursor.getString(1);
                            String body = cursor.getString(2);
                            // A null uuid makes requireNonNull throw, and like any query error
                            // this makes the note null. A null title or body becomes an empty
                            // string.
                            result = new NoteSummary(Objects.requireNonNull(cursor.getString(0)), title != null ? title : "", body != null ? body : "");
                        } else {
                            result = null;
                        }
                    } catch (Throwable e) {
                        // Closes the cursor while keeping the original error, then rethrows to the
                        // outer catch, which sets the result to null.
                        Util.closeSuppressed(cursor, e);
                        throw e;
                    }
                    cursor.close();
                } catch (Throwable e) {
                    result = null;
                }
                note = result;
            } else {
                note = null;
            }

            List<TodoItem> todos = (List) Lists.EMPTY;
            if (database != null) {
                List result;
                try {
                    Cursor cursor = database.rawQuery("SELECT uuid, title, due_at, done, can_edit FROM todos WHERE archived_at IS NULL AND deleted_at IS NULL AND done = 0 ORDER BY CASE WHEN due_at IS NULL THEN 1 ELSE 0 END, due_at ASC, updated_at DESC LIMIT 3", null);
                    try {
                        ListBuilder builder = new ListBuilder(10);
                        result = builder;
                        while (cursor.moveToNext()) {
                            String title = cursor.getString(1);
                            // A null due_at stays null instead of becoming 0, which the due-text
                            // branch below relies on.
                            builder.add(new TodoItem(Objects.requireNonNull(cursor.getString(0)), title != null ? title : "", cursor.isNull(2) ? null : Long.valueOf(cursor.getLong(2)), cursor.getInt(3) != 0, cursor.getInt(4) != 0));
                        }
                        // Freeze the builder; an empty result becomes the shared empty list.
                        builder.checkIsMutable();
                        builder.isReadOnly = true;
                        if (builder.length <= 0) {
                            result = ListBuilder.Empty;
                        }
                    } catch (Throwable e) {
                        Util.closeSuppressed(cursor, e);
                        throw e;
                    }
                    cursor.close();
                } catch (Throwable e) {
                    // Any failure falls back to the empty list, discarding rows that were already
                    // read.
                    result = todos;
                }
                todos = result;
            }

            if (database != null) {
                database.close();
            }

            List<TodoItem> items = todos;
            views.setViewVisibility(R.id.overview_todo_empty, items.isEmpty() ? View.VISIBLE : View.GONE);
            String noteTitle;
            // With no valid database name the sign-in prompt is shown, and it takes priority over
            // the empty-note text.
            if (databaseName == null) {
                noteTitle = context.getString(R.string.daenotes_overview_sign_in);
            } else {
                if (note == null) {
                    noteTitle = context.getString(R.string.daenotes_overview_empty_note);
                } else {
                    noteTitle = note.title;
                    if (Text.isBlank(noteTitle)) {
                        noteTitle = context.getString(R.string.daenotes_overview_empty_note);
                    }
                }
            }

            views.setTextViewText(R.id.overview_note_title, noteTitle);
            String unformatted = note != null ? note.body : null;
            if (unformatted == null) {
                unformatted = "";
            }

            // Newlines become spaces so the body preview reads as one line.
            views.setTextViewText(R.id.overview_note_body, unformatted.replace('\n', ' '));
            PendingIntent openApp;
            if (note != null) {
                openApp = WidgetUtils.openItem(context, "note", note.uuid);
                views.setOnClickPendingIntent(R.id.overview_note_row, openApp);
            } else {
                // Without a note, the row just opens MainActivity. Adding 5000 to the widget id
                // gives each widget its own request code, so one widget's update-current intent
                // does not replace another's.
                openApp = PendingIntent.getActivity(context, appWidgetId + 5000, (new Intent(context, MainActivity.class)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                views.setOnClickPendingIntent(R.id.overview_note_row, openApp);
            }

            IntProgressionIterator iterator = (new IntProgression(0, 2, 1)).iterator();

            while (iterator.hasNext) {
                int index = iterator.next;
                // Step to the next index, stopping after the last one.
                if (index == iterator.finalElement) {
                    if (!iterator.hasNext) {
                        throw new NoSuchElementException();
                    }
                    // When index reaches finalElement (2), hasNext turns false and the loop ends
                    // after this row.
                    iterator.hasNext = false;
                } else {
                    iterator.next = iterator.step + index;
                }
                TodoItem item = index >= 0 && index < items.size() ? items.get(index) : null;
                int rowId = todoRowIds[index];
                if (item == null) {
                    views.setViewVisibility(rowId, View.GONE);
                } else {
                    String uuid = item.uuid;
                    views.setViewVisibility(rowId, View.VISIBLE);
                    // A blank title shows a fixed fallback label.
                    views.setTextViewText(todoTitleIds[index], Text.isBlank(item.title) ? "Tanpa judul" : item.title);
                    String dueText;
                    Long dueAt = item.dueAt;
                    if (dueAt == null) {
                        dueText = context.getString(R.string.daenotes_overview_no_due);
                    } else {
                        Date dueDate = new Date(dueAt.longValue());
                        long now = System.currentTimeMillis();
                        // Anything due before now, including earlier today, counts as overdue.
                        if (dueAt < now) {
                            dueText = context.getString(R.string.daenotes_overview_overdue);
                        } else {
                            // Otherwise the due date and now are compared as yyyyMMdd strings in
                            // the device time zone. The same calendar day shows the today text;
                            // later dates show the day and abbreviated month in the Indonesian
                            // locale.
                            String nowText = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(now));
                            if (Util.equalsString(new SimpleDateFormat("yyyyMMdd", Locale.US).format(dueDate), nowText)) {
                                dueText = context.getString(R.string.daenotes_overview_today);
                            } else {
                                dueText = (new SimpleDateFormat("d MMM", new Locale("id", "ID"))).format(dueDate);
                            }
                        }
                    }

                    views.setTextViewText(todoDueIds[index], dueText);
                    int checkView = todoCheckIds[index];
                    int checkIcon;
                    if (item.done) {
                        checkIcon = R.drawable.daenotes_widget_check_done;
                    } else {
                        checkIcon = R.drawable.daenotes_widget_check_outline;
                    }

                    views.setImageViewResource(checkView, checkIcon);
                    PendingIntent openItemAction = WidgetUtils.openItem(context, "todo", uuid);
                    views.setOnClickPendingIntent(rowId, openItemAction);
                    if (item.canEdit) {
                        int checkViewId = todoCheckIds[index];
                        Intent intent = (new Intent(context, DaeNotesTodoToggleReceiver.class)).setAction("com.cyderix.daenotes.action.COMPLETE_TODO").setData(Uri.parse("daenotes-widget://complete/" + uuid));
                        Intent completeIntent = intent.putExtra("daenotes.todo.uuid", uuid);
                        int requestCode = uuid.hashCode();
                        PendingIntent completeAction = PendingIntent.getBroadcast(context, requestCode, completeIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        views.setOnClickPendingIntent(checkViewId, completeAction);
                    }
                }
            }

            // Each widget id gets a freshly built RemoteViews, so nothing from an earlier update
            // carries over.
            appWidgetManager.updateAppWidget(appWidgetId, views);
            ++i;
        }
    }
}
