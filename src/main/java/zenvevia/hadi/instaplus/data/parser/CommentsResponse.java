package zenvevia.hadi.instaplus.data.parser;

import android.content.ContentValues;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of a media's comments: the "comments" array, each with text, created_at and a "user"
 * object, and "next_max_id", which is absent on the last page. The whole page is one chunk, so
 * advancePage() has no further chunk to move to.
 */
public class CommentsResponse extends ApiResponse {

  private JSONArray comments;

  public CommentsResponse(ApiResponse2 response) {
    super(response);
    comments = json == null ? null : json.optJSONArray("comments");
  }

  /**
   * The next max id, or null on the last page.
   */
  public String getNextMaxId() {
    return hasNextMaxId() ? json.optString("next_max_id") : null;
  }

  public boolean hasNextMaxId() {
    return json != null && !json.isNull("next_max_id");
  }

  /**
   * Rows for the tempComments table: mediaId, userId, userName, fullName, profilePic,
   * commentText, commentCreationDate, owener_id.
   */
  public Vector<ContentValues> buildContentValues(String owner, String mediaId) {
    Vector<ContentValues> result = new Vector<>();
    for (int i = 0; comments != null && i < comments.length(); i++) {
      try {
        JSONObject comment = comments.getJSONObject(i);
        ContentValues cv = UserListResponse.userRow(comment.getJSONObject("user"), owner, mediaId);
        cv.put("commentText", comment.getString("text"));
        cv.put("commentCreationDate", comment.optLong("created_at"));
        result.add(cv);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  public boolean advancePage() {
    return false;
  }
}
