package zenvevia.hadi.instaplus.data.parser;

/**
 * The raw result of one HTTP call: status code (-1 when no answer came), body (null when none) and
 * the session data taken from the answer's Set-Cookie headers (null when none).
 */
public class ApiResponse2 {

  private final int statusCode;
  private final String body;
  private final String sessionData;

  public ApiResponse2(int statusCode, String body, String sessionData) {
    this.statusCode = statusCode;
    this.body = body;
    this.sessionData = sessionData;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public String getBody() {
    return body;
  }

  /**
   * The cookies as "name=value; name=value", ready to be sent back as a Cookie header.
   */
  public String getSessionData() {
    return sessionData;
  }
}
