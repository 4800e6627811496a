package zenvevia.hadi.instaplus.data.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the parsers: json is the body of the raw result, or null when there was no body or it
 * was not a JSON object.
 */
public class ApiResponse {

  protected ApiResponse2 response;
  protected JSONObject json;

  public ApiResponse(ApiResponse2 response) {
    this.response = response;
    try {
      json = response != null && response.getBody() != null ? new JSONObject(response.getBody()) : null;
    } catch (JSONException e) {
      e.printStackTrace();
      json = null;
    }
  }

  /**
   * True when the answer says "status": "ok".
   */
  public boolean isOk() {
    return json != null && "ok".equals(json.optString("status"));
  }

  public boolean checkStatusOk() {
    return isOk();
  }

  public boolean isSuccessful() {
    return isOk();
  }
}
