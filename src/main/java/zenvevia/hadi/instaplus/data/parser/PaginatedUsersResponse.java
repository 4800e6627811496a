package zenvevia.hadi.instaplus.data.parser;

import android.content.ContentValues;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of a followers or following list: the "users" array and "next_max_id", which is
 * absent on the last page. The whole page is one chunk, so advancePage() has no further chunk to
 * move to; the next page comes from a new request with getNextMaxId().
 */
public class PaginatedUsersResponse extends ApiResponse {

  private JSONArray users;

  public PaginatedUsersResponse(ApiResponse2 response) {
    super(response);
    users = json == null ? null : json.optJSONArray("users");
  }

  /**
   * The page's error status: 0 for a good page.
   */
  public float getErrorStatus() {
    return isOk() ? 0 : 1;
  }

  /**
   * null when there is no next page.
   */
  public String getNextMaxId() {
    return json == null || json.isNull("next_max_id") ? null : json.optString("next_max_id");
  }

  /**
   * Rows for the followers/following tables: Username, profile_picture, id, full_name, state "y"
   * and owener_id.
   */
  public Vector<ContentValues> buildContentValues(long owner) {
    Vector<ContentValues> result = new Vector<>();
    for (int i = 0; users != null && i < users.length(); i++) {
      try {
        JSONObject user = users.getJSONObject(i);
        ContentValues cv = new ContentValues();
        cv.put("Username", user.getString("username"));
        cv.put("profile_picture", user.optString("profile_pic_url"));
        cv.put("id", user.getString("pk"));
        cv.put("full_name", user.optString("full_name"));
        cv.put("state", "y");
        cv.put("owener_id", owner);
        result.add(cv);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  /**
   * A response holds a single chunk, so there is never another one to move to.
   */
  public boolean advancePage() {
    return false;
  }
}
