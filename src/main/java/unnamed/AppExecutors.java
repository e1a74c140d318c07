/*
 * A lazily created process-wide singleton. getInstance uses double-checked locking on the class,
 * and the volatile field lets threads that skip the synchronized block see the fully built
 * instance.
 */
package unnamed;

import java.util.concurrent.Executors;

public final class AppExecutors extends RuntimeHelpers {
    public static volatile AppExecutors instance;
    public final Object lock;

    public AppExecutors(int i) {
        super();
        switch (i) {
            case 1:
                this.lock = new Object();
                Executors.newFixedThreadPool(4, new PoolThreadFactory());
                break;
            default:
                // Any argument other than 1 stores a nested AppExecutors(1) in lock, so
                // getInstance's instance holds an inner instance whose lock is a plain Object.
                this.lock = new AppExecutors(1);
                break;
        }
    }

    public static AppExecutors getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (AppExecutors.class) {
            if (instance == null) {
                instance = new AppExecutors(0);
            }
        }
        return instance;
    }
}
