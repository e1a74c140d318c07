/*
 * Closes the quick-capture screen on a click. The id tells the two buttons apart: 0 is cancel and
 * 1 is close; both dismiss without saving.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int id;

    public DismissClickListener(Activity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
