/*
 * Stand-in for the device's window-sidecar library (androidx.window.sidecar), which a device ships
 * and no registry serves: the device's sidecar, asked for its current device state.
 */
package androidx.window.sidecar;

public interface SidecarInterface {
    SidecarDeviceState getDeviceState();
}
