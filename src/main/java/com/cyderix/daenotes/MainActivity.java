/*
 * Calls WidgetUtils.refresh on every stop of the main activity, before running the base onStop.
 */
package com.cyderix.daenotes;

import unnamed.BaseActivity;
import unnamed.WidgetUtils;

public final class MainActivity extends BaseActivity {
    public static final int initialValue = 0;

    @Override
    public final void onStop() {
        WidgetUtils.refresh(this);
        super.onStop();
    }
}
