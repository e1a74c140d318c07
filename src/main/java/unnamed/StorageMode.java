/*
 * How StorageProvider hands out storage; DEFAULT is the only mode.
 */
package unnamed;

public enum StorageMode {
    DEFAULT
}
