/*
 * The device's window-sidecar library as SidecarCompat uses it. isValid tells whether the library
 * answers as expected: it gives a sidecar whose device state has a posture that SidecarCompat can
 * read.
 */
package unnamed;

import android.content.Context;

import androidx.window.sidecar.SidecarDeviceState;
import androidx.window.sidecar.SidecarInterface;
import androidx.window.sidecar.SidecarProvider;

public final class CompatExtension {
    public final SidecarInterface sidecar;

    public CompatExtension(Context context) {
        this.sidecar = SidecarProvider.getSidecarImpl(context);
    }

    public final boolean isValid() {
        if (sidecar == null) {
            return false;
        }
        try {
            SidecarDeviceState state = sidecar.getDeviceState();
            return state != null && SidecarCompat.getPosture(state) == SidecarCompat.getClampedPosture(state);
        } catch (RuntimeException | LinkageError e) {
            return false;
        }
    }
}
