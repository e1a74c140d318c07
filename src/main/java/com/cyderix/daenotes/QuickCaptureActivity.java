package com.cyderix.daenotes;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.DismissClickListener;
import unnamed.FocusRunnable;
import unnamed.QuickCaptureSaver;
import unnamed.SubmitOnEditorActionListener;
import unnamed.Util;

public final class QuickCaptureActivity extends Activity {

    public static final int defaultValue = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String kind = getIntent().getStringExtra("daenotes.capture.kind");
        // A missing or unknown kind closes the activity at once without showing anything.
        if (!Util.equalsString(kind, "note") && !Util.equalsString(kind, "todo")) {
            finish();
        } else {
            Window window = getWindow();
            if (window != null) {
                // Requests FEATURE_NO_TITLE, which removes the title bar. This request must come
                // before setContentView, or Android throws.
                window.requestFeature(Window.FEATURE_NO_TITLE);
            }
            boolean isNote = Util.equalsString(kind, "note");
            setContentView(R.layout.daenotes_quick_capture);
            EditText titleInput = findViewById(R.id.capture_title);
            EditText noteBody = findViewById(R.id.capture_body);
            TextView errorView = findViewById(R.id.capture_error);
            TextView noteBodyLabel = findViewById(R.id.capture_body_label);
            TextView titleLabel = findViewById(R.id.capture_title_label);
            TextView heading = findViewById(R.id.capture_heading);
            TextView saveButton = findViewById(R.id.capture_save);
            heading.setText(isNote ? R.string.capture_new_note : R.string.capture_new_todo);
            titleLabel.setText(isNote ? R.string.capture_note_title : R.string.capture_todo_title);
            noteBody.setVisibility(isNote ? View.VISIBLE : View.GONE);
            noteBodyLabel.setVisibility(isNote ? View.VISIBLE : View.GONE);
            ((TextView) findViewById(R.id.capture_save)).setText(isNote ? R.string.capture_save_note : R.string.capture_save_todo);
            titleInput.setHint(getString(isNote ? R.string.capture_note_hint : R.string.capture_todo_hint));
            findViewById(R.id.capture_cancel).setOnClickListener(new DismissClickListener(this, 0));
            findViewById(R.id.capture_close).setOnClickListener(new DismissClickListener(this, 1));
            saveButton.setOnClickListener(new QuickCaptureSaver(errorView, titleInput, this, kind, isNote, noteBody));
            titleInput.setOnEditorActionListener(new SubmitOnEditorActionListener(isNote, noteBody));
            window = getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setGravity(Gravity.CENTER);
                window.setDimAmount(0.58F);
                // Width is the screen width minus 32dp, capped at 500dp. For example, at density 2
                // on a 1080px screen: min(1080 − 64, 1000) = 1000px. Height wraps the content.
                int horizontalPadding = (int) (32.0F * getResources().getDisplayMetrics().density);
                int maxWidth = (int) (500.0F * getResources().getDisplayMetrics().density);
                window.setLayout(Math.min(getResources().getDisplayMetrics().widthPixels - horizontalPadding, maxWidth), WindowManager.LayoutParams.WRAP_CONTENT);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            // Posting the FocusRunnable makes it run only after this setup has finished and the
            // input is attached.
            titleInput.post(new FocusRunnable(1, titleInput, this));
        }
    }
}
