/*
 * Builds and posts a summary notification of the last update for the active local account. It
 * counts rows in three statistics tables through the content resolver, filtering each by that
 * account's user id. It then turns each count into a coloured line of an inbox-style notification.
 * If any of the three queries returns a null cursor, it stops and posts nothing. Tapping the
 * notification opens MainActivity, and it is posted under the fixed id 0, so each call replaces
 * the previous one.
 */
package zenvevia.hadi.instaplus;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.core.app.NotificationCompat;

import zenvevia.hadi.instaplus.account.LocalAccountManager;
import zenvevia.hadi.instaplus.data.StatisticsContract;
import zenvevia.hadi.instaplus.data.cursor.UserCursor;

public class NotificationHelper {

    public static void showUpdateNotification(Context context) {
        //get local account
        LocalAccountManager localAccountManager = new LocalAccountManager(context);
        // The active account's user id filters all three queries below and is shown in the
        // expanded summary text, so it must be read first.
        UserCursor activeAccount = localAccountManager.getActiveAccount();

        Resources resources = context.getResources();

        //icon
        Bitmap aBigBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher);

        //title of notification
        String aBigContentTitle = resources.getString(R.string.notify_update_notification_title_template);
        // This template text becomes the collapsed content text further down, while the inbox
        // style gets its own summary on the next lines.
        String aBigSummaryText = resources.getString(R.string.notify_update_notification_placeholder_text_template);

        // The lines added to this style depend on the three counts; nothing is added to it until
        // all three queries have returned.
        NotificationCompat.InboxStyle aInboxStyle = new NotificationCompat.InboxStyle();

        aInboxStyle.setBigContentTitle(aBigContentTitle);
        // The expanded summary joins the fixed text with the numeric user id in square brackets,
        // for example "...[12345]".
        aInboxStyle.setSummaryText("نتیجه بروزرسانی اکانت [" + activeAccount.getUserId() + "]");

        //show the result of update on my instagram

        // query the content provider
        Cursor CountNotFollowingBack = context.getContentResolver().query(StatisticsContract.NotFollowingBack.contentUri, null, "owener_id=?"
                , new String[]{
                        "" + activeAccount.getUserId()
                }, null);
        // A null cursor ends the method before any notification is built, so a failed query leaves
        // the previous notification unchanged.
        if (CountNotFollowingBack == null) return;

        // get number of rows
        long NotFollowingBackCount = CountNotFollowingBack.getCount();
        // Only the row count is used, so the cursor is closed right after reading it; the null
        // projection fetches every column of the matching rows.
        CountNotFollowingBack.close();

        // query the content provider
        Cursor CountNewFollowers = context.getContentResolver().query(StatisticsContract.NewFollowers.contentUri, null,
                "isThisNewInsert='y' AND state='y' AND owener_id=?"
                , new String[]{
                        "" + activeAccount.getUserId()
                }, null);
        // Unlike the not-following-back query, new followers count only rows flagged
        // isThisNewInsert='y' and state='y' for this owner.
        if (CountNewFollowers == null) return;

        // get number of rows
        long NewFollowersCount = CountNewFollowers.getCount();
        CountNewFollowers.close();

        // query the content provider
        Cursor CountLostFollowers = context.getContentResolver().query(StatisticsContract.LostFollowers.contentUri, null,
                "isThisNewInsert='y' and state='y' AND owener_id=?"
                , new String[]{
                        "" + activeAccount.getUserId()
                }, null);
        // Same flag filter as new followers, applied to the lost-followers table.
        if (CountLostFollowers == null) return;

        // get number of rows
        long LostFollowersCount = CountLostFollowers.getCount();
        CountLostFollowers.close();

        // The two fixed lines appear only when every count is zero; otherwise one line is added
        // per non-zero count below. Example: counts 3, 0, 1 give two red lines, starting "3" and
        // "1".
        if (NotFollowingBackCount == 0 && NewFollowersCount == 0 && LostFollowersCount == 0) {
            //show success message
            SpannableStringBuilder aStringBuilder = new SpannableStringBuilder();
            aStringBuilder.append("بروزرسانی خودکار با موفقیت انجام شد \uD83D\uDE07");
            // The span covers the whole line because it is set after the text is appended.
            aStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 0, aStringBuilder.length(), 0);
            aInboxStyle.addLine(aStringBuilder);
            //no change in instagram statistics
            aStringBuilder = new SpannableStringBuilder();
            aStringBuilder.append("تغییری در اکانت شما یافت نشد!");
            aStringBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), 0, aStringBuilder.length(), 0);
            aInboxStyle.addLine(aStringBuilder);
        }

        if (NotFollowingBackCount > 0) {
            // Each count line is coloured only on its digits: the span is set after the number is
            // appended and before the text. For a count of 12 it covers characters 0 to 2.
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append("" + NotFollowingBackCount);
            stringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 0, stringBuilder.length(), 0);
            stringBuilder.append(" نفر شما را فالو-بک نکرده است");
            aInboxStyle.addLine(stringBuilder);
        }
        if (NewFollowersCount > 0) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append("" + NewFollowersCount);
            stringBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), 0, stringBuilder.length(), 0);
            stringBuilder.append(" فالور جدید دریافت کرده\u200cاید");
            aInboxStyle.addLine(stringBuilder);
        }
        if (LostFollowersCount > 0) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append("" + LostFollowersCount);
            stringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 0, stringBuilder.length(), 0);
            stringBuilder.append(" فالور از دست داده\u200cاید");
            aInboxStyle.addLine(stringBuilder);
        }

        NotificationCompat.Builder aNotificationBuilder;
        // Android O and later require a channel; creating one with an existing id on every call
        // reuses that channel rather than adding another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create a notification channel
            String CHANNEL_ID = "UpdateChannel";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "Update Channel",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setLightColor(Color.BLACK);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);

            aNotificationBuilder = new NotificationCompat.Builder(context, channel.getId());
        } else {
            // Below O the builder is created without a channel id.
            aNotificationBuilder = new NotificationCompat.Builder(context);
        }

//setup notification parts
        aNotificationBuilder.setColor(Color.WHITE);
// small icon
        aNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
//title of notification
        aNotificationBuilder.setContentTitle(aBigContentTitle);
//message of notification
        aNotificationBuilder.setContentText(aBigSummaryText);
        aNotificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
//big icon
        aNotificationBuilder.setLargeIcon(aBigBitmap);
        aNotificationBuilder.setTicker("نتیجه‌ی بروزرسانی آنفالویاب اینستاگرام");
        Intent aApplicationIntent = new Intent(context, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes each call update the same PendingIntent
        // rather than create a new one.
        PendingIntent aPendingIntent = PendingIntent.getActivity(context, 0, aApplicationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        aNotificationBuilder.setContentIntent(aPendingIntent);
//inbox style with the update results
        aNotificationBuilder.setStyle(aInboxStyle);

        // The notification is removed when the user taps it.
        aNotificationBuilder.setAutoCancel(true);
        NotificationManager aNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each call replace the previously shown update notification.
        aNotificationManager.notify(0, aNotificationBuilder.build());
    }
}
