/*
 * Runnable that passes an empty-list message to autoTask's shared static listener as the finished
 * result.
 */
package zenvevia.hadi.instaplus;

class EmptyListNotifier implements Runnable {

    EmptyListNotifier(autoTask task) {
    }

    @Override
    public void run() {
        autoTask.listener.onFinished("لیست خالی است :)");
    }
}
