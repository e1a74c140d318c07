/*
 * The backend built once by StorageProvider, under lock, with the device's sidecar extension when
 * one is usable, else with none (null).
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

public final class DefaultStorageBackend implements StorageBackend {
    public static volatile DefaultStorageBackend instance;
    public static final ReentrantLock lock = new ReentrantLock();

    public final CompatExtension extension;

    public DefaultStorageBackend(CompatExtension extension) {
        this.extension = extension;
    }
}
