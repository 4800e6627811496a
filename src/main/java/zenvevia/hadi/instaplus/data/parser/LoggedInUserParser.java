/*
 * Reads fields out of a login answer held in the inherited json field. The profile getters read
 * the logged_in_user object, and the two-factor getters read two_factor_info instead. Each getter
 * gives null (false for isTwoFactorRequired) when json is null or the object or key is missing. On
 * a JSONException it prints the stack trace first. getUser wraps logged_in_user in a User that
 * reads its own fields leniently.
 */
package zenvevia.hadi.instaplus.data.parser;

import org.json.JSONException;
import org.json.JSONObject;

public class LoggedInUserParser extends ApiResponse {

  public LoggedInUserParser(ApiResponse2 r) {
    super(r);
  }

  public String getProfilePicUrl() {
    try {
      // getJSONObject throws when logged_in_user is absent, as in a two-factor answer, so this
      // returns null there.
      return json != null ? json.getJSONObject("logged_in_user").getString("profile_pic_url") : null;
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }

  public String getPk() {
    try {
      return json != null ? json.getJSONObject("logged_in_user").getString("pk") : null;
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }

  public String getUsername() {
    try {
      return json != null ? json.getJSONObject("logged_in_user").getString("username") : null;
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Same value as getPk; nothing else is looked up.
   */
  public String getUserId() {
    return getPk();
  }

  /**
   * The cookies the login answer set, to be sent back with later calls.
   */
  public String getSessionData() {
    return response != null ? response.getSessionData() : null;
  }

  /**
   * The "logged_in_user" object, or null when the answer has none.
   */
  public User getUser() {
    JSONObject user = json != null ? json.optJSONObject("logged_in_user") : null;
    return user != null ? new User(user) : null;
  }

  public boolean isTwoFactorRequired() {
    // optBoolean yields false for an absent key, so an answer without the flag counts as not
    // needing two-factor.
    return json != null && json.optBoolean("two_factor_required");
  }

  public String getTwoFactorIdentifier() {
    try {
      // Only meaningful when two_factor_info is present; otherwise the lookup throws and null
      // comes back.
      return json != null ? json.getJSONObject("two_factor_info").getString("two_factor_identifier") : null;
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }

  public String getObfuscatedPhoneNumber() {
    try {
      return json != null ? json.getJSONObject("two_factor_info").getString("obfuscated_phone_number") : null;
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }

  public static class User {

    private final JSONObject user;

    /**
     * Package-private, so only code in this package, such as getUser, can build one.
     */
    User(JSONObject user) {
      this.user = user;
    }

    public String getFullName() {
      // optString with a null fallback returns null for a missing key without throwing, unlike the
      // outer getters, which throw and catch.
      return user.optString("full_name", null);
    }

    public String getProfilePicUrl() {
      return user.optString("profile_pic_url", null);
    }
  }
}
