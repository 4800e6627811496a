package zenvevia.hadi.instaplus.sync;

/**
 * Callbacks for a sync's start, progress values, then finish with an action code.
 */
public interface SyncProgressListener {

  void onStart();
  void onProgress(int progress);
  void onFinish(int ACTION);

}
