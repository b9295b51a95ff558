/*
 * Holds one shared fixed pool of two threads, created when the enum initializes and handed to
 * every caller by get(); tasks beyond two wait in the pool's queue.
 */
package renteno.baseapp.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum SharedThreadPool
{
    INSTANCE;

    private final ExecutorService pool;

    private SharedThreadPool()
    {
        pool = Executors.newFixedThreadPool(2);
    }

    public static ExecutorService get()
    {
        return INSTANCE.pool;
    }
}
