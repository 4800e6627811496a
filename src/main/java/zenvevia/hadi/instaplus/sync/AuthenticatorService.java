package zenvevia.hadi.instaplus.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A bound Service that instantiates the authenticator
 * when started.
 */
public class AuthenticatorService extends Service {
  // Instance field that stores the authenticator object
  private zenvevia.hadi.instaplus.sync.SyncAuthenticator mAuthenticator;

  /**
   * The authenticator is built once per service instance, so every bind returns the binder of that
   * same object.
   */
  @Override
  public void onCreate() {
    // Create a new authenticator object
    mAuthenticator = new zenvevia.hadi.instaplus.sync.SyncAuthenticator(this);
  }

  /*
   * When the system binds to this Service to make the RPC call
   * return the authenticator's IBinder.
   */
  @Override
  public IBinder onBind(Intent intent) {
    return mAuthenticator.getIBinder();
  }
}
