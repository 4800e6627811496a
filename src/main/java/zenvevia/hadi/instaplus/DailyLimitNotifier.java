/*
 * Runnable that passes a fixed limit message to the static autoTask listener; the task argument is
 * unused.
 */
package zenvevia.hadi.instaplus;

class DailyLimitNotifier
        implements Runnable {
    DailyLimitNotifier(autoTask task) {
    }

    @Override
    public void run() {
        autoTask.listener.onFinished("محدودیت ساعتی!!!");
    }
}
