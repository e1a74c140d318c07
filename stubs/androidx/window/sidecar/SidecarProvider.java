/*
 * Stand-in for the device's window-sidecar library (androidx.window.sidecar), which a device ships
 * and no registry serves. This stand-in device reports what its two fields hold: by default no
 * sidecar version and no sidecar, as on a device without one; a host that stands in for a device
 * with a sidecar sets them.
 */
package androidx.window.sidecar;

import android.content.Context;

public final class SidecarProvider {
    public static String apiVersion;
    public static SidecarInterface sidecar;

    private SidecarProvider() {
    }

    public static String getApiVersion() {
        return apiVersion;
    }

    public static SidecarInterface getSidecarImpl(Context context) {
        return sidecar;
    }
}
