/*
 * Chooses where response callbacks run. The static initializer probes for android.os.Build. If it
 * loads, INSTANCE posts callbacks to the Android main thread; otherwise INSTANCE hands them to a
 * cached thread pool.
 */
package app.network;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ExecutorProvider {
    public static final ExecutorProvider INSTANCE;

    static {
        ExecutorProvider temp;
        try {
            Class.forName("android.os.Build");
            int sdkInt = Build.VERSION.SDK_INT;
            temp = new ExecutorProvider.AndroidExecutorProvider();
        } catch (ClassNotFoundException e) {
            temp = new ExecutorProvider();
        }

        INSTANCE = temp;
    }

    public Executor getExecutor() {
        // Each call builds a new cached pool, so every delivery gets its own executor.
        return Executors.newCachedThreadPool();
    }

    public static class AndroidExecutorProvider extends ExecutorProvider {
        @Override
        public Executor getExecutor() {
            return new ExecutorProvider.AndroidExecutorProvider.MainThreadExecutor();
        }

        public static class MainThreadExecutor implements Executor {
            public final Handler mainHandler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(Runnable command) {
                // Queued on the main looper, so handlers run on the UI thread.
                this.mainHandler.post(command);
            }
        }
    }
}
