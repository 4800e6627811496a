package zenvevia.hadi.instaplus.data.parser;

import org.json.JSONException;

public class LoggedInUserParser extends ApiResponse {

  public LoggedInUserParser(ApiResponse2 r) {
    super(r);
  }

  /**
   * Returns the profile picture URL of "logged_in_user". Every getter here gives null when json is
   * null or the key is missing.
   */
  public String resolveErrorStatus() {
    try {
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
}
