/*
 * A client on a shared StorageBackend.
 */
package unnamed;

public final class StorageClient implements StorageApi {
    public final StorageBackend backend;

    public StorageClient(StorageBackend backend) {
        this.backend = backend;
    }
}
