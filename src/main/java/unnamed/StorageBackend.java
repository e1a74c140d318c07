/*
 * The backend that StorageClients share.
 */
package unnamed;

public interface StorageBackend {
}
