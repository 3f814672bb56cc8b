/*
 * Wraps a lambda with error and success callbacks in a FallibleAsyncTask and starts it on an
 * executor, the shared AsyncTask pool by default.
 */
package app.ble

import android.os.AsyncTask
import java.util.concurrent.Executor

fun <T> executeAsync(
    executor: Executor,
    task: () -> T,
    onError: (Throwable) -> Unit,
    onSuccess: (T) -> Unit
): AsyncTask<Void, Void, T> {
    return createAsyncTask(task, onError, onSuccess)
        .executeOnExecutor(executor)
}

fun <T> createAsyncTask(
    task: () -> T,
    onError: (Throwable) -> Unit,
    onSuccess: (T) -> Unit
): AsyncTask<Void, Void, T> {
    // The callbacks are passed success first, the reverse of this function's parameter order.
    return FallibleAsyncTask(task, onSuccess, onError)
}

fun <T> runAsyncOnPool(
    task: () -> T,
    onError: (Throwable) -> Unit,
    onSuccess: (T) -> Unit
): AsyncTask<Void, Void, T> {
    return executeAsync(AsyncTask.THREAD_POOL_EXECUTOR, task, onError, onSuccess)
}
