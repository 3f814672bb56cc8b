/*
 * Runs an action on an AsyncTask worker, keeping any Throwable so onPostExecute routes either the
 * failure or the result.
 */
package app.ble

import android.os.AsyncTask

/** Runs [backgroundAction] off the main thread and reports its result or failure. */
class FallibleAsyncTask<T>(
    @JvmField val backgroundAction: () -> T?,
    @JvmField val successHandler: (T) -> Unit,
    @JvmField val errorHandler: (Throwable) -> Unit
) : AsyncTask<Void, Void, T>() {

    private var failedException: Throwable? = null

    override fun doInBackground(vararg params: Void): T? = try {
        backgroundAction()
    } catch (e: Throwable) {
        failedException = e
        null
    }

    override fun onPostExecute(result: T?) {
        // A stored failure goes to errorHandler; otherwise the result is cast for successHandler.
        failedException?.let(errorHandler) ?: successHandler(result as T)
    }
}
