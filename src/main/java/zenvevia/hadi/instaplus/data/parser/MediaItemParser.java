/*
 * Walks the items array of a media-list answer with a cursor, itemIndex, which starts at 0. Every
 * per-item getter reads the item under that cursor, and moveToNext advances it up to the last
 * item. toContentValues runs that walk from the current position and turns each item into a row
 * tagged with the given owner id. Per-item getters fall back to -1, null or "" when items is
 * missing or a key path fails, printing the stack trace. getNextMaxId and hasNextMaxId read the
 * top-level paging key.
 */
package zenvevia.hadi.instaplus.data.parser;

import android.content.ContentValues;

import java.util.Calendar;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;

public final class MediaItemParser extends ApiResponse {

  /**
   * Stays null when json is null or has no items array; every getter then returns its fallback.
   */
  private JSONArray items;
  /**
   * Starts at 0 and only moves forward, through moveToNext; nothing resets it.
   */
  private int itemIndex ;
  public MediaItemParser(ApiResponse2 response) {
    super(response);
    try {
      items = json == null ? null : json.getJSONArray("items");
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private int getIntValue(String name) {
    try {
      // -1 stands for no items or a missing or non-int key.
      if (items == null) return -1;
      return items.getJSONObject(itemIndex).getInt(name);
    } catch (JSONException e) {
      e.printStackTrace();
      return -1;
    }
  }

  public Vector<ContentValues> toContentValues(String userId) {
    Vector<ContentValues> result = new Vector<>();
    // No items give no rows. Afterwards itemIndex rests on the last item, so later getters read
    // that item.
    if (items == null || items.length() == 0) return result;
    // Starts at the current itemIndex, not at 0, so if the cursor was already advanced, earlier
    // items are left out.
    do {
      ContentValues cv = new ContentValues();
      cv.put("commentCount", getCommentCount());
      // Each row gets the clock time in milliseconds at the moment it is built, so rows of one
      // call can differ slightly.
      cv.put("fetchDate", Calendar.getInstance().getTimeInMillis());
      cv.put("likeCount", getLikeCount());
      cv.put("mediaId", getMediaId());
      cv.put("thumbnail", getThumbnailUrl());
      // For an item of media type other than 1 or 2, this equals the thumbnail value; for types 1
      // and 2 the carousel path is missing and this holds "".
      cv.put("better_than_thumbnail", getCarouselThumbnailUrl());
      cv.put("owener_id", userId);

      result.add(cv);
      // Summary of the inserted row; built but not used further
      String log = "=========================\nImage info to be inserted. Owner ID: " + userId
          + "\nComment-count: " + getCommentCount()
          + "\nLike-count   : " + getLikeCount()
          + "\nMedia-Id     : " + getMediaId()
          + "\nPic-thumbnail: " + getThumbnailUrl()
          + "\nPic-thumbnail: " + getCarouselThumbnailUrl()
          + "\n=========================\n";
    } while (moveToNext());
    return result;
  }

  /**
   * @return media id
   * возвращает id
   */
  public final String getMediaId() {
    try {
      return items == null ? null : items.getJSONObject(itemIndex).getString("id");
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * @return comment count
   */
  public final int getCommentCount() {
    return getIntValue("comment_count");
  }

  /**
   * @return like count
   */
  public final int getLikeCount() {
    return getIntValue("like_count");
  }

  public final String getImageUrl() {
    // Media types 1 and 2 read the item's own image_versions2; any other value, including -1 on
    // failure, reads the first carousel entry.
    return (getMediaType() == 1 || getMediaType() == 2)
        ? getSingleImageUrl()
        : getCarouselImageUrl();
  }

  /**
   * @return thumbnail url
   */
  public final String getThumbnailUrl() {
    // Same split as getImageUrl, but both branches take the last candidate instead of the first.
    return (getMediaType() == 1 || getMediaType() == 2)
        ? getSingleThumbnailUrl()
        : getCarouselThumbnailUrl();
  }

  /**
   * возвращает url миниатюры для карусели
   */
  public final String getCarouselThumbnailUrl() {
    try {
      // With items null the length is 0 and "" is returned; an item without carousel_media throws
      // and also gives "".
      int length = items == null ? 0 : items.getJSONObject(itemIndex).getJSONArray("carousel_media").getJSONObject(0).getJSONObject("image_versions2").getJSONArray("candidates").length();
      // Takes the last candidate, so with 3 candidates it reads index 2.
      return (length > 0)
          ? items.getJSONObject(itemIndex).getJSONArray("carousel_media").getJSONObject(0).getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(length - 1).getString("url")
          : "";
    } catch (JSONException e) {
      e.printStackTrace();
      return "";
    }
  }

  /**
   * возвращает фото для карусели
   */
  public final String getCarouselImageUrl() {
    try {
      int length = items == null ? 0 : items.getJSONObject(itemIndex).getJSONArray("carousel_media").getJSONObject(0).getJSONObject("image_versions2").getJSONArray("candidates").length();
      // Reads the first (largest) candidate of the first carousel entry. No candidates gives "".
      return length > 1
          ? items.getJSONObject(itemIndex).getJSONArray("carousel_media").getJSONObject(0).getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(0).getString("url")
          : length == 1
          ? items.getJSONObject(itemIndex).getJSONArray("carousel_media").getJSONObject(0).getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(length - 1).getString("url")
          : "";
    } catch (JSONException e) {
      e.printStackTrace();
      return "";
    }
  }

  public final String getSingleImageUrl() {
    try {
      // Reads the first (largest) candidate of the item's own image_versions2. Gives "" when there
      // are none or the path is missing.
      int length = items == null ? 0 : items.getJSONObject(itemIndex).getJSONObject("image_versions2").getJSONArray("candidates").length();
      // Both nonzero branches reach a candidate; with exactly one, index length - 1 is 0, the same
      // entry the first branch would read.
      return length > 1
          ? items.getJSONObject(itemIndex).getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(0).getString("url")
          : length == 1
          ? items.getJSONObject(itemIndex).getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(length - 1).getString("url")
          : "";
    } catch (JSONException e) {
      e.printStackTrace();
      return "";
    }
  }

  /**
   * возвращает url миниатюры для singleImage
   */
  public final String getSingleThumbnailUrl() {
    try {
      int length = items == null ? 0 : items.getJSONObject(itemIndex).getJSONObject("image_versions2").getJSONArray("candidates").length();
      // Last candidate of the item's own image_versions2; with 4 candidates it reads index 3.
      return (length > 0)
          ? items.getJSONObject(itemIndex).getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(length - 1).getString("url")
          : "";
    } catch (JSONException e) {
      e.printStackTrace();
      return "";
    }
  }

  public final int getMediaType() {
    return getIntValue("media_type");
  }

  public final String getOwnerUsername() {
    try {
      // The username is reached through caption.user, so an item whose caption is absent or JSON
      // null throws and gives null.
      return items == null
          ? null
          : items.getJSONObject(itemIndex).getJSONObject("caption").getJSONObject("user").getString("username");
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }

  public final String getNextMaxId() {
    try {
      // A missing key gives "" rather than null; hasNextMaxId tests only for the key's presence.
      return json == null ? "" : json.getString("next_max_id");
    } catch (JSONException e) {
      e.printStackTrace();
      return "";
    }
  }

  public final boolean hasNextMaxId() {
    return json != null && json.has("next_max_id");
  }

  public final boolean moveToNext() {
    // True only while a later item exists. With 3 items, calls at index 0 and 1 advance to 1 and
    // 2, and the call at index 2 returns false and leaves the cursor. With items null the limit is
    // -1, so it returns false.
    boolean result = itemIndex < (items != null ? items.length() : 0) - 1;
    if (result)
      itemIndex++;
    return result;
  }
}
