package com.cyderix.daenotes;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public final class DaeNotesWidgetProvider extends AppWidgetProvider {
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        int count = appWidgetIds.length;
        int index = 0;
        while (index < count) {
            int appWidgetId = appWidgetIds[index];

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.daenotes_widget);
            int requestBase = appWidgetId * 2;

            Intent noteIntent = new Intent(context, QuickCaptureActivity.class);
            noteIntent.putExtra("daenotes.capture.kind", "note");
            noteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent notePendingIntent = PendingIntent.getActivity(context, requestBase, noteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.widget_note, notePendingIntent);

            Intent todoIntent = new Intent(context, QuickCaptureActivity.class);
            todoIntent.putExtra("daenotes.capture.kind", "todo");
            todoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent todoPendingIntent = PendingIntent.getActivity(context, requestBase + 1, todoIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.widget_todo, todoPendingIntent);

            appWidgetManager.updateAppWidget(appWidgetId, views);
            index++;
        }
    }
}
