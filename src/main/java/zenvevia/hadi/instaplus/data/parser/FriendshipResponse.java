package zenvevia.hadi.instaplus.data.parser;

import org.json.JSONObject;

/**
 * The answer to friendships/create and friendships/destroy: "friendship_status" {following,
 * followed_by, ...} on success; "message": "feedback_required" with "spam": true when the action
 * is blocked. The follow and unfollow calls return the subclass api.model.SimpleResponse, so
 * every caller reads the same type.
 */
public class FriendshipResponse extends ApiResponse {

  public FriendshipResponse(ApiResponse2 response) {
    super(response);
  }

  /**
   * True when, after the call, the account follows the target.
   */
  public boolean isFollowing() {
    JSONObject status = json == null ? null : json.optJSONObject("friendship_status");
    return status != null && status.optBoolean("following");
  }

  public boolean isBlocked() {
    return json != null && (json.optBoolean("spam") || "feedback_required".equals(json.optString("message")));
  }
}
