/*
 * The title field's editor action. For a note it moves focus on to the body and consumes the
 * action; for a todo, which has no body, the action is left to the default handling.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

public final class SubmitOnEditorActionListener implements TextView.OnEditorActionListener {
    public final boolean isNote;
    public final EditText bodyInput;

    public SubmitOnEditorActionListener(boolean isNote, EditText bodyInput) {
        this.isNote = isNote;
        this.bodyInput = bodyInput;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (!isNote) {
            return false;
        }
        bodyInput.requestFocus();
        return true;
    }
}
