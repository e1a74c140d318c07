/*
 * Stand-in for the device's window-sidecar library (androidx.window.sidecar), which a device ships
 * and no registry serves: a window's layout info with its display features.
 */
package androidx.window.sidecar;

import java.util.List;

public final class SidecarWindowLayoutInfo {
    public List displayFeatures;
}
