package zenvevia.hadi.instaplus.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Define a Service that returns an IBinder for the
 * sync adapter class, allowing the sync adapter framework to call
 * onPerformSync().
 */
public class SyncService extends Service {
  // Storage for an instance of the sync adapter
  private static SyncAdapter syncAdapter;
  // Object to use as a thread-safe lock
  private static final Object lock = new Object();

  /*
   * Instantiate the sync adapter object.
   */
  @Override
  public void onCreate() {


    /*
     * Create the sync adapter as a singleton.
     * Set the sync adapter as syncable
     */
    synchronized (lock) {
      // The adapter is static, so a recreated service reuses the existing one; the lock stops two
      // concurrent creations from building two adapters.
      if (syncAdapter == null) {
        // Built from the application context so the static adapter does not hold on to this
        // service.
        syncAdapter = new SyncAdapter(getApplicationContext(), true);
      }
    }
  }

  /**
   * Return an object that allows the system to invoke
   * the sync adapter.
   *
   */
  @Override
  public IBinder onBind(Intent intent) {
    /*
     * Get the object that allows external processes
     * to call onPerformSync(). The object is created
     * in the base class code when the SyncAdapter
     * constructors call super()
     */
    return syncAdapter.getSyncAdapterBinder();
  }
}
