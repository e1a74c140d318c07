/*
 * Hands out StorageClient objects backed by one shared StorageBackend. getStorage prefers the
 * value from the lazy sharedCache. Otherwise it builds DefaultStorageBackend.instance once under
 * its lock, attaching a CompatExtension only when the current extension version is at least the
 * minimum and the candidate reports itself valid. The static block only forces other classes to
 * initialize first.
 */
package unnamed;

import android.content.Context;

import java.math.BigInteger;
import java.util.concurrent.locks.ReentrantLock;

public final class StorageProvider {

    static {
        Reflections.classReference(StorageApi.class).describe();
    }

    public static final LazyValue sharedCache = new LazyValue(BackendFactory.INSTANCE);

    public static final StorageProvider INSTANCE = new StorageProvider();

    public static final StorageMode defaultMode = StorageMode.DEFAULT;

    public static StorageClient getStorage(final Context context) {
        // If the lazy cache supplies a backend, it is used and the default-backend path below is
        // skipped entirely.
        StorageBackend backend = (StorageBackend) sharedCache.getValue();
        if (backend == null) {
            // Build the shared backend once; it gets an extension only when the version is recent enough and it validates.
            if (DefaultStorageBackend.instance == null) {
                ReentrantLock lock = DefaultStorageBackend.lock;
                lock.lock();
                try {
                    // Checked again after taking the lock so that two threads racing past the
                    // outer check still create only one backend.
                    if (DefaultStorageBackend.instance == null) {
                        CompatExtension extension = null;
                        try {
                            Version version = ExtensionVersions.currentVersion();
                            if (version != null) {
                                BigInteger current = (BigInteger) version.number.getValue();
                                // For example, a current version equal to the minimum passes
                                // (compareTo returns 0), while one below it leaves the extension
                                // null.
                                if (current.compareTo((BigInteger) Version.MINIMUM.number.getValue()) >= 0) {
                                    CompatExtension candidate = new CompatExtension(context);
                                    if (candidate.isValid()) {
                                        extension = candidate;
                                    }
                                }
                            }
                        } catch (Throwable e) {
                        }
                        // Any throwable while probing the version or building the extension leaves
                        // extension null, so the backend is still created, just without an
                        // extension.
                        DefaultStorageBackend.instance = new DefaultStorageBackend(extension);
                    }
                } finally {
                    lock.unlock();
                }
            }
            backend = DefaultStorageBackend.instance;
        }
        return new StorageClient(backend);
    }
}
