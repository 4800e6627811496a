/*
 * Feeds hand-built response JSON to MediaItemParser and inserts comment rows straight through the
 * content resolver, checking what ends up in the media tables without any network or sync.
 */
package zenvevia.hadi.instaplus;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenvevia.hadi.instaplus.data.StatisticsContract;
import zenvevia.hadi.instaplus.data.parser.ApiResponse2;
import zenvevia.hadi.instaplus.data.parser.MediaItemParser;

/** What a feed page and a media's comments become in the media tables. */
@RunWith(RobolectricTestRunner.class)
public class MediaParsingTest {

    @Test
    public void feedItemsGiveTheirLargestImageAndAnEmptyPageNoRow() {
        // Two candidates in order, "large" then "small". The parser must give the first as the
        // image and the second as the thumbnail, both for a plain item of media_type 1 and for a
        // media_type 8 item's first carousel_media entry.
        String candidates = "{\"image_versions2\":{\"candidates\":[{\"url\":\"large\"},{\"url\":\"small\"}]}";
        MediaItemParser single = new MediaItemParser(new ApiResponse2(200, "{\"status\":\"ok\",\"items\":[" + candidates
                + ",\"id\":\"1\",\"media_type\":1}]}", null));
        assertEquals("large small", single.getImageUrl() + " " + single.getThumbnailUrl());
        MediaItemParser carousel = new MediaItemParser(new ApiResponse2(200, "{\"status\":\"ok\",\"items\":[{\"id\":\"2\",\"media_type\":8,"
                + "\"carousel_media\":[" + candidates + "}]}]}", null));
        assertEquals("large small", carousel.getImageUrl() + " " + carousel.getThumbnailUrl());
        // An empty items array yields no ContentValues, so an empty page inserts nothing.
        assertEquals(0, new MediaItemParser(new ApiResponse2(200, "{\"status\":\"ok\",\"items\":[]}", null)).toContentValues("1001").size());
    }

    @Test
    public void sameCommentOnTwoPostsIsKeptForEach() {
        // Two comments identical except for mediaId (3000_1001 and 3001_1001). Both must be kept,
        // so mediaId is part of what makes a comment row distinct.
        ContentValues[] rows = new ContentValues[2];
        for (int i = 0; i < 2; i++) {
            rows[i] = new ContentValues();
            rows[i].put("mediaId", "300" + i + "_1001");
            rows[i].put("userId", "2001");
            rows[i].put("userName", "ali.karimi");
            rows[i].put("fullName", "");
            rows[i].put("profilePic", "");
            rows[i].put("commentText", "Nice!");
            rows[i].put("commentCreationDate", 0);
            rows[i].put("owener_id", "1001");
        }
        RuntimeEnvironment.getApplication().getContentResolver().bulkInsert(StatisticsContract.Comments.contentUri, rows);
        // An unfiltered query works because Robolectric gives each test a fresh application and
        // database, so only these two rows exist.
        Cursor comments = RuntimeEnvironment.getApplication().getContentResolver().query(StatisticsContract.Comments.contentUri, null, null, null, null);
        assertEquals(2, comments.getCount());
        comments.close();
    }
}
