/*
 * Stand-in for the device's window-sidecar library (androidx.window.sidecar), which a device ships
 * and no registry serves: the device state with its posture, as SidecarCompat reads and writes it.
 */
package androidx.window.sidecar;

public final class SidecarDeviceState {
    public int posture;
}
