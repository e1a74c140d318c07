/*
 * Small shared helpers: null-safe string equality, and closing a Cursor or SQLiteDatabase while an
 * earlier throwable stays the one that propagates.
 */
package unnamed;

import java.io.Closeable;

public final class Util {
    private Util() {
    }

    public static boolean equalsString(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Closes the resource on an error path; a failure to close is added to the given throwable as
     * suppressed, so the caller rethrows the original error.
     */
    public static void closeSuppressed(Closeable closeable, Throwable thrown) {
        try {
            closeable.close();
        } catch (Throwable closeError) {
            thrown.addSuppressed(closeError);
        }
    }
}
