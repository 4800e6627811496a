package zenvevia.hadi.instaplus;

/**
 * Reports only the successful end of a task to the listener. No other callback is invoked.
 */
class CallbackRunner implements Runnable
{
   final autoTask.TaskListener callback;
 
   CallbackRunner(autoTask task, autoTask.TaskListener callback)
   {
      this.callback = callback;
   }
 
   @Override
   public void run()
   {
      callback.onCompleted();
   }
}
