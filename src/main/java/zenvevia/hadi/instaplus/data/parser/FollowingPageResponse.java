package zenvevia.hadi.instaplus.data.parser;

/**
 * One page of a followers list; read like PaginatedUsersResponse.
 */
public class FollowingPageResponse extends PaginatedUsersResponse {

  public FollowingPageResponse(ApiResponse2 response) {
    super(response);
  }
}
