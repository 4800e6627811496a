/*
 * Keeps the last-run times of two tasks in default shared preferences and turns them into Persian
 * "last update" phrases. The mark methods store the current clock time, resetTimestamps writes 0
 * for both, and the text getters read a time back and describe its age. A stored 0, which is also
 * the default when nothing is stored, reads as "never".
 */
package zenvevia.hadi.instaplus;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Calendar;

public class TaskTimeStore {
    private String mainTaskKey = "mainTaskKey";
    private String statisticsTaskKey = "statisticsTaskKey";
    private static TaskTimeStore instance;

    Context context;

    private TaskTimeStore(Context context){
        this.context = context;
    }

    private long readTimestamp(String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0);
    }

    private String describeLastUpdate(long timestamp) {
        StringBuilder builder = new StringBuilder("آخرین بروزرسانی: ");

        if(timestamp == 0)
            builder.append("هیچ وقت");
        else{
            long now = Calendar.getInstance().getTimeInMillis();
            // Age in whole seconds. A timestamp in the future gives a negative delta, which falls
            // into the under-60 branch.
            long delta = (now - timestamp) / 1000;

            if (delta >= 259200) // > 3 day
                builder.append("بیش از دو روز پیش");
            else if (delta < 259200 && delta >= 172800) // 3day > x > 2day
                builder.append("دو روز پیش");
            else if (delta < 172800 && delta >= 86400) // 2day > x > 1day
                builder.append("دیروز");
            else if (delta < 60) // 1min > x > 0
                builder.append("همین الان");
            else
                builder.append(formatDuration(delta));
        }
        return builder.toString();
    }

    /**
     * Splits seconds into hours and leftover minutes and drops the seconds. For example, 3720
     * gives 1 hour and 2 minutes joined by a conjunction, while 3600 gives hours only.
     */
    private String formatDuration(long delta) {
        StringBuilder durationBuilder = new StringBuilder();
        long hours = delta / 3600;
        if(hours > 0)
            delta %=3600;
        long minutes = delta / 60;

        if(hours > 0)
            durationBuilder.append(hours + " ساعت ");

        if(minutes > 0 && hours > 0)
            durationBuilder.append("و ");

        if(minutes > 0) {
            durationBuilder.append(minutes + " دقیقه ");
        }
        durationBuilder.append("پیش");
        return durationBuilder.toString();
    }

    private void saveTimestamp(String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, Calendar.getInstance().getTimeInMillis()).apply();
    }

    /**
     * Lazily creates one shared instance that keeps the Context from the first call; Contexts
     * passed in later calls are ignored.
     */
    public static TaskTimeStore getInstance(Context context){
        if(instance == null)
            instance = new TaskTimeStore(context);
        return instance;
    }

    private long readMainTaskTime(){
        return readTimestamp(mainTaskKey);
    }

    public void resetTimestamps(){
        // Each key is written by its own apply call, and each apply writes asynchronously.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(mainTaskKey, 0).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(statisticsTaskKey, 0).apply();
    }

    public String getLastUpdateText(){
        return describeLastUpdate(readMainTaskTime());
    }

    public long readStatisticsTime(){
        return readTimestamp(statisticsTaskKey);
    }

    public String getStatisticsText(){
        return describeLastUpdate(readStatisticsTime());
    }

    public void markMainTask() {
        saveTimestamp(mainTaskKey);
    }

    public void markStatisticsTask() {
        saveTimestamp(statisticsTaskKey);
    }
}
