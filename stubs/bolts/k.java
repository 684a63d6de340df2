// Stand-in for bolts' obfuscated Task (k): hands on to the real bolts.Task of bolts-tasks.
package bolts;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class k<T> {
    public static final Executor b = Task.UI_THREAD_EXECUTOR;
    private final Task<T> task;

    private k(Task<T> task) {
        this.task = task;
    }

    public static <T> k<T> a(Callable<T> callable) {
        return new k<>(Task.callInBackground(callable));
    }

    public <R> k<R> a(final j<T, R> continuation, Executor executor) {
        return new k<>(task.continueWith(t -> continuation.then(this), executor));
    }
}
