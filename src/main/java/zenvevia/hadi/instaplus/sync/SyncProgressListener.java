package zenvevia.hadi.instaplus.sync;

/**
 * Callbacks for a sync's progress values, then onComplete when it succeeded or onFailure with a
 * code when it failed.
 */
public interface SyncProgressListener {

  void onComplete();
  void onProgress(int progress);
  void onFailure(int code);

}
