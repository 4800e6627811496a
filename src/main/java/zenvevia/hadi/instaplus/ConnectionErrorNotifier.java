/*
 * Runnable that passes a fixed connection-error message to the static autoTask listener; the task
 * argument is unused.
 */
package zenvevia.hadi.instaplus;

class ConnectionErrorNotifier
        implements Runnable {
    ConnectionErrorNotifier(autoTask task) {
    }

    @Override
    public void run() {
        autoTask.listener.onFinished("خطای ارتباط...");
    }
}
