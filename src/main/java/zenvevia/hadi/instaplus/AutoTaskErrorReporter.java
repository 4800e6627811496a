/*
 * Runnable whose run hands one fixed message to onFinished of the listener reached statically
 * through autoTask.
 */
package zenvevia.hadi.instaplus;

class AutoTaskErrorReporter implements Runnable{

    AutoTaskErrorReporter(autoTask task) {}

    @Override
    public void run() {
        autoTask.listener.onFinished("\u062e\u0637\u0627! \u0639\u0645\u0644\u06cc\u0627\u062a \u0628\u0627 \u0645\u0634\u06a9\u0644 \u0645\u0648\u0627\u062c\u0647 \u0634\u062f...");
    }
}
