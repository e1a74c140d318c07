/*
 * Support flags read when storage is handed out; none are set.
 */
package unnamed;

public final class StorageSupport {
    public static int flags;

    private StorageSupport() {
    }
}
