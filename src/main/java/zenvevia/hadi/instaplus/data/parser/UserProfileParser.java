/*
 * Reads profile fields from the user object of a profile answer held in the inherited json field.
 * Each getter has its own fallback for a null json or a missing user object or key. Text getters
 * give null, count getters give 0 and isPrivate gives false. On a JSONException each prints the
 * stack trace first.
 */
package zenvevia.hadi.instaplus.data.parser;

import org.json.JSONException;

public class UserProfileParser extends ApiResponse {

  public UserProfileParser(ApiResponse2 response) {
    super(response);
  }

  public String getBiography() {
    try {
      return json != null ? json.getJSONObject("user").getString("biography") : null;
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }

  public String getEmail() {
    try {
      // An answer without an email key throws here, so null means either no user object or no
      // email.
      return json != null ? json.getJSONObject("user").getString("email") : null;
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }

  public int getFollowerCount() {
    try {
      // A missing or non-numeric count also returns 0, so 0 does not tell an account with no
      // followers from a failed read.
      return json != null ? json.getJSONObject("user").getInt("follower_count") : 0;
    } catch (JSONException e) {
      e.printStackTrace();
      return 0;
    }
  }

  public int getFollowingCount() {
    try {
      return json != null ? json.getJSONObject("user").getInt("following_count") : 0;
    } catch (JSONException e) {
      e.printStackTrace();
      return 0;
    }
  }

  public String getFullName() {
    try {
      return json != null ? json.getJSONObject("user").getString("full_name") : null;
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }

  public int getMediaCount() {
    try {
      // Same fallback as the other counts: 0 for a null json, a missing user object or a missing
      // key.
      return json != null ? json.getJSONObject("user").getInt("media_count") : 0;
    } catch (JSONException e) {
      e.printStackTrace();
      return 0;
    }
  }

  public String getProfilePicUrl() {
    try {
      return json != null ? json.getJSONObject("user").getString("profile_pic_url") : null;
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }

  public String getUsername() {
    try {
      return json != null ? json.getJSONObject("user").getString("username") : null;
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }

  public boolean isPrivate() {
    try {
      // && short-circuits, so a null json returns false without reaching the user object; a
      // missing flag throws and also gives false.
      return json != null && json.getJSONObject("user").getBoolean("is_private");
    } catch (JSONException e) {
      e.printStackTrace();
      return false;
    }
  }
}
