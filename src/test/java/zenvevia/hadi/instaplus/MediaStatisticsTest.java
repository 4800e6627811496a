package zenvevia.hadi.instaplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zenvevia.hadi.instaplus.data.StatisticsContract;
import zenvevia.hadi.instaplus.sync.FollowersSync;
import zenvevia.hadi.instaplus.sync.statisticsService;

/**
 * Media statistics: an update started from a drawer screen against the stand-in's seeded posts, and
 * the screens built on its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaStatisticsTest extends StatisticsScreensBase {

    @Test
    public void updateFillsMediaLikersCommentsAndDevelopmentRow() {
        // Drawer entry 2 opens the screen that holds the general statistics counters read below.
        View screen = open(2);
        update(screen);
        assertEquals("6", text(screen, R.id.general_statistics_photo_count));
        assertEquals("19", text(screen, R.id.general_statistics_like_count));
        assertEquals("11", text(screen, R.id.general_statistics_comment_count));
        // One Likers row per like and one Comments row per comment: 19 and 11.
        assertEquals(19, count(StatisticsContract.Likers.contentUri));
        assertEquals(11, count(StatisticsContract.Comments.contentUri));
        Cursor row = app.getContentResolver().query(StatisticsContract.MediaStatisticsDevelopment.contentUri, null, null, null, null);
        // The newest development row. Of the 13 followers, 3 never liked and 4 never commented on
        // any of the 6 posts, as columns 2 to 7 show.
        assertTrue(row.moveToLast());
        // media, likes, comments, followers who never liked, never commented, followers
        assertEquals("6 19 11 3 4 13", row.getString(2) + " " + row.getString(3) + " " + row.getString(4) + " "
                + row.getString(5) + " " + row.getString(6) + " " + row.getString(7));
        // the provider's percentage path counts the same followers who never liked or commented
        Cursor percentage = app.getContentResolver().query(Uri.withAppendedPath(StatisticsContract.baseUri, "statistics_percentage"), null, "1001", null, null);
        // The selection argument carries the owner id 1001 itself, not a where clause. The first
        // two columns must equal the 3 and 4 of the development row.
        assertTrue(percentage.moveToFirst());
        assertEquals("3 4", percentage.getInt(0) + " " + percentage.getInt(1));
        // A successful update stores its time; standInFailureEndsInFailureSnackbar checks that it
        // stays 0 after a failure.
        assertTrue(TaskTimeStore.getInstance(app).readStatisticsTime() > 0);
    }

    @Test
    public void topLikersInOrderOfLikes() {
        View screen = open(9);
        update(screen);
        // each row: "<likes> لایک | <username> | <thank-you button>"
        List<String> rows = rowTexts(screen, R.id.recyclerView_top_likers_and_commenters);
        // 12 likers share the 19 likes: 2 with 3, 3 with 2 and 7 with 1, since 2·3 + 3·2 + 7·1 =
        // 19. Order within a tie is not fixed, so each group is compared as a set.
        assertEquals(12, rows.size());
        assertEquals(set("3 ali.karimi", "3 mina.rahimi"), countAndName(rows.subList(0, 2)));
        assertEquals(set("2 leila.moradi", "2 omid.nouri", "2 neda.sadeghi"), countAndName(rows.subList(2, 5)));
        assertEquals(7, countAndName(rows.subList(5, 12)).stream().filter(r -> r.startsWith("1 ")).count());
    }

    @Test
    public void photoByLikesOpensWhoDidntLikeIt() {
        View screen = open(11);
        update(screen);
        List<String> likes = new ArrayList<>();
        for (String row : rowTexts(screen, R.id.recyclerView_people_who_likedOrCommented_but_not_followed_me))
            likes.add(row.split(" ")[0]);
        // Likes per photo in descending order, summing to the same 19.
        assertEquals(Arrays.asList("6", "5", "4", "2", "2", "0"), likes);
        // 3003_1001: liked by six, five of them among the 13 followers
        rows(screen, R.id.recyclerView_people_who_likedOrCommented_but_not_followed_me).get(0).findViewById(R.id.whoDidntLike).performClick();
        settle();
        assertTrue(current() instanceof WhoDidntLikeFragment);
        List<String> users = rowTexts(current().getView(), R.id.recyclerView_people_who_didnt_like_or_commented_this_photo);
        assertEquals(8, users.size());
        // Matching the name followed by " |" stops a username from matching a longer one that
        // starts with it.
        for (String name : new String[]{"reza.demo", "leila.moradi", "babak.jafari", "shirin.tehrani", "arash.hosseini",
                "parisa.amini", "hamed.rostami", "yasmin.farahani"})
            assertTrue(name, String.join("\n", users).contains(name + " |"));
    }

    @Test
    public void likersWhoDontFollowBack() {
        View screen = open(13);
        update(screen);
        List<String> rows = rowTexts(screen, R.id.recyclerView_people_who_likedOrCommented_but_not_followed_me);
        // Exactly two likers or commenters do not follow 1001, in no fixed order.
        assertEquals(2, rows.size());
        assertTrue(rows.get(0) + rows.get(1), rows.get(0).contains("coffee.house.tehran") || rows.get(1).contains("coffee.house.tehran"));
        assertTrue(rows.get(0) + rows.get(1), rows.get(0).contains("daily.photos") || rows.get(1).contains("daily.photos"));
    }

    @Test
    public void premiumScreensShowUpgradeNoticeToUnpaidUser() {
        // For an unpaid user, entries 15 and 17 show the upgrade text in the no-data container and
        // hide both the update button and the list.
        for (int drawerId : new int[]{15, 17}) {
            View screen = open(drawerId);
            assertEquals(View.VISIBLE, screen.findViewById(R.id.container_update_for_first_time).getVisibility());
            assertTrue(text(screen, R.id.noDataYet).contains("باید برنامه را ارتقا دهید"));
            assertEquals(View.GONE, screen.findViewById(R.id.updateStatisticsButton).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.recyclerView_never_liked_or_commented).getVisibility());
        }
    }

    @Test
    public void standInFailureEndsInFailureSnackbar() {
        // Any request whose path contains feed/ is refused, so the update fails and no statistics
        // time is stored.
        standIn.refusePath("feed/");
        View screen = open(9);
        update(screen);
        assertTrue(texts(activity.getWindow().getDecorView()).contains("خطا! بروزرسانی آمار انجام نشد"));
        assertEquals(0, TaskTimeStore.getInstance(app).readStatisticsTime());
    }

    @Test
    public void beforeTheServiceConnectsAFollowersSyncIsToldAndTheScreenStillUnbinds() {
        // Binding statisticsService is declared unbindable, so no screen's connection is made and
        // the wait toast has to come from the isSyncing check.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, statisticsService.class));
        // A static flag shared with the sync code; the finally resets it so later tests do not see
        // a sync running.
        FollowersSync.isSyncing = true;
        int unbound = 0;
        try {
            for (int drawerId : new int[]{2, 9, 11, 13}) {
                ShadowToast.reset();
                open(drawerId).findViewById(R.id.updateStatisticsButton).performClick();
                assertEquals("لطفا تا پایان بروزرسانی کنونی صبر کنید", ShadowToast.getTextOfLatestToast());
                // Unbound connections counted after the first screen, so earlier ones are not part
                // of the final difference of 3.
                if (drawerId == 2)
                    unbound = shadowOf(app).getUnboundServiceConnections().size();
            }
        } finally {
            FollowersSync.isSyncing = false;
        }
        // each screen replaced by the next gave its binding back
        assertEquals(unbound + 3, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void secondUpdateWhileOneRunsIsRefused() {
        View screen = open(9);
        // The first click starts statisticsService; the second comes while it is still running.
        screen.findViewById(R.id.updateStatisticsButton).performClick();
        screen.findViewById(R.id.updateStatisticsButton).performClick();
        assertEquals("لطفا تا پایان بروزرسانی کنونی صبر کنید", ShadowToast.getTextOfLatestToast());
        // Waits on the service's static running flag, then settles the looper. 19 likers means
        // only one update's rows were stored.
        waitFor(() -> !statisticsService.running);
        settle();
        assertEquals(19, count(StatisticsContract.Likers.contentUri));
    }

    private static Set<String> set(String... items) {
        return new HashSet<>(Arrays.asList(items));
    }

    private static Set<String> countAndName(List<String> rows) {
        Set<String> result = new HashSet<>();
        // A row reads "<likes> لایک | <username> | …": the first space-separated token is the
        // count and the second " | " part is the username, giving for example "3 <username>".
        for (String row : rows)
            result.add(row.split(" ")[0] + " " + row.split(" \\| ")[1]);
        return result;
    }

    private int count(android.net.Uri uri) {
        // Counts every row, with no owner filter.
        Cursor cursor = app.getContentResolver().query(uri, null, null, null, null);
        int n = cursor.getCount();
        cursor.close();
        return n;
    }
}
