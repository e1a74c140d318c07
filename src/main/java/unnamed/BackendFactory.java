/*
 * The initializer of StorageProvider.sharedCache: the ready backend of the device's newer window
 * extension. The device here offers only the window sidecar (see stubs/), not that newer
 * extension, so there is none: null, and getStorage builds its default backend.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class BackendFactory implements Callable<StorageBackend> {
    public static final BackendFactory INSTANCE = new BackendFactory();

    @Override
    public final StorageBackend call() {
        return null;
    }
}
