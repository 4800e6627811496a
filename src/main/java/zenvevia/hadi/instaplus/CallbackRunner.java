package zenvevia.hadi.instaplus;

/**
 * This runnable reports only the start of a task to the listener. No other callback is invoked.
 */
class CallbackRunner implements Runnable
{
   final zenvevia.hadi.instaplus.TaskListener callback;
 
   CallbackRunner(autoTask task, zenvevia.hadi.instaplus.TaskListener callback)
   {
      this.callback = callback;
   }
 
   @Override
   public void run()
   {
      callback.onStarted();
   }
}
