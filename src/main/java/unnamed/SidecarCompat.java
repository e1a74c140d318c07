/*
 * Reads and writes fields of the window-sidecar classes in a way that survives two API shapes.
 * Each accessor first tries the public field directly. If the runtime class lacks that field, the
 * JVM throws NoSuchFieldError at the access and the code falls back to a reflective getter or
 * setter. If reflection fails as well, it returns a neutral default: 0, an empty list, or no
 * change.
 */
package unnamed;

import androidx.window.sidecar.SidecarDeviceState;
import androidx.window.sidecar.SidecarWindowLayoutInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public abstract class SidecarCompat {

    public static int getPosture(SidecarDeviceState sidecarDeviceState) {
        try {
            return sidecarDeviceState.posture;
        } catch (NoSuchFieldError e) {
            try {
                Object result = SidecarDeviceState.class.getMethod("getPosture", null).invoke(sidecarDeviceState, null);
                return ((Integer) result).intValue();
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException reflectionError) {
                return 0;
            }
        }
    }

    /**
     * Any posture outside 0 to 4 is collapsed to 0, so 7 or -1 becomes 0 and 3 stays 3.
     */
    public static int getClampedPosture(SidecarDeviceState sidecarDeviceState) {
        int posture = getPosture(sidecarDeviceState);
        if (posture < 0 || posture > 4) {
            return 0;
        }
        return posture;
    }

    /**
     * A null field value and a failed reflective call both produce the shared empty list, so
     * callers never get null from the field path.
     */
    public static List getDisplayFeatures(SidecarWindowLayoutInfo sidecarWindowLayoutInfo) {
        List emptyFeatures = Lists.EMPTY;
        List displayFeatures;
        try {
            displayFeatures = sidecarWindowLayoutInfo.displayFeatures;
        } catch (NoSuchFieldError e) {
            try {
                Object result = SidecarWindowLayoutInfo.class.getMethod("getDisplayFeatures", null).invoke(sidecarWindowLayoutInfo, null);
                return (List) result;
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException reflectionError) {
                return emptyFeatures;
            }
        }
        if (displayFeatures != null) {
            return displayFeatures;
        }
        return emptyFeatures;
    }

    public static void setPosture(SidecarDeviceState sidecarDeviceState, int i) {
        try {
            sidecarDeviceState.posture = i;
        } catch (NoSuchFieldError e) {
            try {
                // Reflection failures here are swallowed, so on a class with neither the field nor
                // the setter the call does nothing.
                SidecarDeviceState.class.getMethod("setPosture", Integer.TYPE).invoke(sidecarDeviceState, Integer.valueOf(i));
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException reflectionError) {
            }
        }
    }
}
