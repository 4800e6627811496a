package zenvevia.hadi.instaplus.sync;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.os.Bundle;

/**
 * Implement AbstractAccountAuthenticator and stub out all
 * of its methods
 */
public class SyncAuthenticator extends AbstractAccountAuthenticator {
  // Simple constructor
  public SyncAuthenticator(Context context) {
    // Accounts are added directly by SyncAdapter.getSyncAccount through addAccountExplicitly,
    // never through this authenticator.
    super(context);
  }
  // Editing properties is not supported
  @Override
  public Bundle editProperties(
      AccountAuthenticatorResponse r, String s) {
    // Unsupported calls throw, so a caller gets an exception rather than a result.
    throw new UnsupportedOperationException();
  }
  // Don't add additional accounts
  @Override
  public Bundle addAccount(
      AccountAuthenticatorResponse r,
      String s,
      String s2,
      String[] strings,
      Bundle bundle) {
    // Returning null hands back no intent or result, so adding an account from the system account
    // screens does nothing.
    return null;
  }
  // Ignore attempts to confirm credentials
  @Override
  public Bundle confirmCredentials(
      AccountAuthenticatorResponse r,
      Account account,
      Bundle bundle) {
    // Null returns no result for credential confirmation.
    return null;
  }
  // Getting an authentication token is not supported
  @Override
  public Bundle getAuthToken(
      AccountAuthenticatorResponse r,
      Account account,
      String s,
      Bundle bundle) {
    // Token requests throw, so this account cannot supply auth tokens.
    throw new UnsupportedOperationException();
  }
  // Getting a label for the auth token is not supported
  @Override
  public String getAuthTokenLabel(String s) {
    throw new UnsupportedOperationException();
  }
  // Updating user credentials is not supported
  @Override
  public Bundle updateCredentials(
      AccountAuthenticatorResponse r,
      Account account,
      String s, Bundle bundle) {
    throw new UnsupportedOperationException();
  }
  // Checking features for the account is not supported
  @Override
  public Bundle hasFeatures(
      AccountAuthenticatorResponse r,
      Account account, String[] strings) {
    throw new UnsupportedOperationException();
  }
}
