/*
 * Posted once the capture screen is set up: gives the title field focus and shows the soft
 * keyboard for it (SHOW_IMPLICIT).
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class FocusRunnable implements Runnable {
    public final int id;
    public final EditText titleInput;
    public final Activity activity;

    public FocusRunnable(int id, EditText titleInput, Activity activity) {
        this.id = id;
        this.titleInput = titleInput;
        this.activity = activity;
    }

    @Override
    public final void run() {
        titleInput.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(titleInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
