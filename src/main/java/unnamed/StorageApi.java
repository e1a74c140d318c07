/*
 * What StorageProvider.getStorage hands out.
 */
package unnamed;

public interface StorageApi {
}
