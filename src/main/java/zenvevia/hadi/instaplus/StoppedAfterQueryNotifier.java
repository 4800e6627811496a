/*
 * Runnable that passes the stop message to the shared static listener in autoTask.
 */
package zenvevia.hadi.instaplus;

class StoppedAfterQueryNotifier implements Runnable {

    StoppedAfterQueryNotifier(autoTask task) {
    }

    @Override
    public void run() {
        autoTask.listener.onFinished("عملیات متوقف شد...");
    }
}
