/*
 * Widget helpers shared by the capture screen, the main activity and the todo receiver. refresh
 * runs the overview provider's update for every overview widget that is placed, at once; openItem
 * builds the PendingIntent that opens MainActivity on one note or todo.
 */
package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cyderix.daenotes.DaeNotesOverviewWidgetProvider;
import com.cyderix.daenotes.MainActivity;

public final class WidgetUtils {
    private WidgetUtils() {
    }

    public static void refresh(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, DaeNotesOverviewWidgetProvider.class));
        new DaeNotesOverviewWidgetProvider().onUpdate(context, appWidgetManager, appWidgetIds);
    }

    public static PendingIntent openItem(Context context, String kind, String uuid) {
        // The data URI names the item, like the complete intent's, so each item keeps its own
        // PendingIntent; the request code is per item too.
        Intent intent = new Intent(context, MainActivity.class).setData(Uri.parse("daenotes-widget://" + kind + "/" + uuid)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(context, (kind + "/" + uuid).hashCode(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
