/*
 * When run, passes a fixed stop message to the static autoTask.listener's onFinished callback.
 */
package zenvevia.hadi.instaplus;

class StoppedAfterRequestNotifier implements Runnable {
    StoppedAfterRequestNotifier(autoTask task) {}

    @Override
    public void run() {

        autoTask.listener.onFinished("عملیات متوقف شد...");

    }
}
