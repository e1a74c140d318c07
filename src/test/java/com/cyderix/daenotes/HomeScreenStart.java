/*
 * The start: does the host's part and no more. It places one quick-capture and one overview widget
 * on a home screen as a launcher would (each provider's onUpdate runs), prints what they show,
 * launches MainActivity, which prepares the widget storage, stops it, and prints them again.
 * Run it with: mvn -q test -Dtest=HomeScreenStart
 */
package com.cyderix.daenotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenStart {
    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));
        int capture = home.createWidget(DaeNotesWidgetProvider.class, R.layout.daenotes_widget);
        int overview = home.createWidget(DaeNotesOverviewWidgetProvider.class, R.layout.daenotes_overview_widget);
        System.out.println("== Home screen, before DaeNotes was opened");
        print("Quick-capture widget", home.getViewFor(capture));
        print("Overview widget", home.getViewFor(overview));

        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        System.out.println("== Home screen, after MainActivity prepared the storage and stopped");
        print("Quick-capture widget", home.getViewFor(capture));
        print("Overview widget", home.getViewFor(overview));
    }

    private static void print(String title, View root) {
        System.out.println(title + ":");
        print(root, "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        } else if (view instanceof ImageView) {
            line += " [icon]";
        }
        if (view.hasOnClickListeners()) {
            line += " (click)";
        }
        if (!line.isEmpty()) {
            System.out.println(indent + line.trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), line.isEmpty() ? indent : indent + "  ");
            }
        }
    }
}
