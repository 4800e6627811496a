package zenvevia.hadi.instaplus.api.model;

import zenvevia.hadi.instaplus.data.parser.ApiResponse2;
import zenvevia.hadi.instaplus.data.parser.FriendshipResponse;

/**
 * The result type of SessionManager.followUser/unfollowUser: a FriendshipResponse under the name
 * autoTask declares.
 */
public class SimpleResponse extends FriendshipResponse {

  public SimpleResponse(ApiResponse2 response) {
    super(response);
  }
}
