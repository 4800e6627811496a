/*
 * Single notification that MediaSync.syncMedia sends after each inserted feed page.
 */
package zenvevia.hadi.instaplus.sync;

public interface SyncCallback {
  void onDone();
}
