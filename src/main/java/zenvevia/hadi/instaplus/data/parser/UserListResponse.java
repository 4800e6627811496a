package zenvevia.hadi.instaplus.data.parser;

import android.content.ContentValues;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The likers of one media: the "users" array. The whole list is one chunk, so advancePage() has
 * no further chunk to move to.
 */
public class UserListResponse extends ApiResponse {

  private JSONArray users;

  public UserListResponse(ApiResponse2 response) {
    super(response);
    users = json == null ? null : json.optJSONArray("users");
  }

  /**
   * Number of users in the list.
   */
  public int getUserCount() {
    return users == null ? 0 : users.length();
  }

  /**
   * Rows for the tempLikers table: mediaId, userId, userName, fullName, profilePic, owener_id.
   */
  public Vector<ContentValues> buildContentValues(String owner, String mediaId) {
    Vector<ContentValues> result = new Vector<>();
    for (int i = 0; users != null && i < users.length(); i++) {
      try {
        result.add(userRow(users.getJSONObject(i), owner, mediaId));
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  /**
   * One user of a post (a liker, or a commenter in CommentsResponse) as a row: mediaId, userId,
   * userName, fullName, profilePic, owener_id.
   */
  static ContentValues userRow(JSONObject user, String owner, String mediaId) throws JSONException {
    ContentValues cv = new ContentValues();
    cv.put("mediaId", mediaId);
    cv.put("userId", user.getString("pk"));
    cv.put("userName", user.getString("username"));
    cv.put("fullName", user.optString("full_name"));
    cv.put("profilePic", user.optString("profile_pic_url"));
    cv.put("owener_id", owner);
    return cv;
  }

  public boolean advancePage() {
    return false;
  }
}
