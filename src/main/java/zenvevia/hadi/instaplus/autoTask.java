/*
 * A bound Android service that works through one of five stored follower lists for an owner
 * account, following or unfollowing each listed user through SessionManager and then updating the
 * local content-provider tables to match. startTask stores the action key in the static
 * currentAction and starts a background thread. That thread queries up to 100 rows whose state is
 * "y" and pauses 2 s before each request. It checks the network and AppUtils.ActionLimiter before
 * each request, and stops early once requestStop has set stopRequested. After a successful
 * request, handleAction moves the user between the Fans, Following, Mutual, NewFollowers and
 * LostFollowers tables, and updateCounts adjusts the last Statistics row. The static fields
 * currentAction, running, stopRequested and listener are shared between the UI thread, the worker
 * thread and the MainActivity helpers, while the switch helpers turn an action key into URIs,
 * columns, codes and labels.
 */
package zenvevia.hadi.instaplus;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import zenvevia.hadi.instaplus.api.SessionManager;
import zenvevia.hadi.instaplus.api.model.SimpleResponse;
import zenvevia.hadi.instaplus.data.StatisticsContract;

public class autoTask extends Service {

    /**
     * Action key of the current task, or "" when none. startTask sets it, and the empty-list,
     * request-failure and normal-completion paths reset it to "". The label helpers throw on "",
     * so callers must check before using them.
     */
    public static String currentAction = "";

    /**
     * True while a worker thread owns the task. startTask refuses to start a second worker while
     * it is set. It is static, so every instance of the service shares it.
     */
    public static boolean running;

    /**
     * Written by requestStop and reset to false by startTask when a new worker starts. The worker
     * polls it after the query, before the loop, at the top of each iteration, after each
     * successful request and at the end.
     */
    public static boolean stopRequested;

    /**
     * Static, so setListener and startTask replace it for every instance, including a worker that
     * is already running. The worker re-reads autoTask.listener each time it posts a callback.
     */
    public static TaskListener listener;

    /**
     * Returned from onBind, so a client bound in the same process can reach this instance through
     * getService.
     */
    LocalBinder binder = new LocalBinder();

    /**
     * Built with the Looper of the thread that creates the service. The worker thread posts toasts
     * and listener callbacks here, because it has no Looper of its own.
     */
    Handler handler = new Handler();
    /**
     * Owner account whose rows are read and written. It is set only when startTask starts a
     * worker, and every table helper filters on owener_id with it, so handleAction and the
     * has/delete/mark helpers depend on a task having been started first.
     */
    String ownerId;

    /**
     * In-process binder whose only job is to hand the enclosing service instance to the bound
     * client.
     */
    public class LocalBinder extends Binder {
        public autoTask getService() {
            return autoTask.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Called by the worker after a successful follow or unfollow, with a code from
     * getActionTableId and the user id taken from cursor column 3. It first runs updateCounts, so
     * the Statistics row changes before the list tables do. An unknown code leaves the tables
     * alone, but it reaches getCountByTable, which throws whenever a Statistics row exists.
     */
    public void handleAction(int tableNameId, String userId) {
        updateCounts(tableNameId, userId);
        switch (tableNameId) {
            // MUTUAL_FOLLOWERS (1101) after an unfollow: the user is copied from Mutual into Fans
            // with state "y", their NewFollowers row is deleted and their LostFollowers row is set
            // to "n".
            case 1101:
                // Columns are read by position, so Mutual's columns 1 to 4 must line up with
                // fanusers, profile_picture, id and full_name in Fans. If no Mutual row matches,
                // nothing is inserted.
                Cursor myFan = getContentResolver().query(StatisticsContract.Mutual.contentUri, null, "id=? AND owener_id=?", new String[]{userId, ownerId}, null);
                if (myFan.moveToFirst()) {
                    ContentValues values = new ContentValues();
                    values.put("fanusers", myFan.getString(1));
                    values.put("profile_picture", myFan.getString(2));
                    values.put("id", myFan.getString(3));
                    values.put("full_name", myFan.getString(4));
                    values.put("state", "y");
                    values.put("owener_id", ownerId);
                    getContentResolver().insert(StatisticsContract.Fans.contentUri, values);
                }
                // Closed whether or not a row matched. This happens before the other helpers,
                // which open cursors of their own.
                myFan.close();
                deleteNewFollowerRow(userId);
                markLostFollowerInactive(userId);
                break;
            // LOST_FOLLOWERS (1104) after an unfollow: only the user's Following row is set to
            // "n".
            case 1104:
                ContentValues values = new ContentValues();
                values.put("state", "n");
                getContentResolver().update(StatisticsContract.Following.contentUri, values, "id=? AND owener_id=?", new String[]{userId, ownerId});
                break;
            // NEW_FOLLOWERS (1103) after a follow: the Following row is set to "n" first. Then,
            // only if the user has a Fans row, fresh "y" rows built from that Fans row are
            // inserted into Following and Mutual.
            case 1103:
                values = new ContentValues();
                values.put("state", "n");
                getContentResolver().update(StatisticsContract.Following.contentUri, values, "id=? AND owener_id=?", new String[]{userId, ownerId});
                // Despite the variable name, this reads the user's Fans row. Its columns 1 to 4
                // feed both inserts below.
                Cursor myFollowing = getContentResolver().query(StatisticsContract.Fans.contentUri, null, "id=? AND owener_id=?", new String[]{userId, ownerId}, null);
                if (myFollowing.moveToFirst()) {
                    values = new ContentValues();
                    values.put("Username", myFollowing.getString(1));
                    values.put("profile_picture", myFollowing.getString(2));
                    values.put("id", myFollowing.getString(3));
                    values.put("full_name", myFollowing.getString(4));
                    values.put("state", "y");
                    values.put("owener_id", ownerId);
                    getContentResolver().insert(StatisticsContract.Following.contentUri, values);

                    // The same four Fans columns go into Mutual, with column 1 stored under
                    // mutualFollowers instead of Username.
                    values = new ContentValues();
                    values.put("mutualFollowers", myFollowing.getString(1));
                    values.put("profile_picture", myFollowing.getString(2));
                    values.put("id", myFollowing.getString(3));
                    values.put("full_name", myFollowing.getString(4));
                    values.put("state", "y");
                    values.put("owener_id", ownerId);
                    getContentResolver().insert(StatisticsContract.Mutual.contentUri, values);
                }
                myFollowing.close();
                break;
            // NON_FOLLOWERS (1102) after an unfollow: the Following row is set to "n", the
            // NewFollowers row is deleted and the LostFollowers row is set to "n".
            case 1102:
                values = new ContentValues();
                values.put("state", "n");
                getContentResolver().update(StatisticsContract.Following.contentUri, values, "id=? AND owener_id=?", new String[]{userId, ownerId});
                deleteNewFollowerRow(userId);
                markLostFollowerInactive(userId);
                break;
            // FANS (1105) after a follow: this copies the Fans row into Following and Mutual, as
            // 1103 does, but without first changing the Following state. It then sets the
            // NewFollowers row to "n" and deletes the LostFollowers row.
            case 1105:
                myFollowing = getContentResolver().query(StatisticsContract.Fans.contentUri, null, "id=? AND owener_id=?", new String[]{userId, ownerId}, null);
                if (myFollowing.moveToFirst()) {
                    values = new ContentValues();
                    values.put("Username", myFollowing.getString(1));
                    values.put("profile_picture", myFollowing.getString(2));
                    values.put("id", myFollowing.getString(3));
                    values.put("full_name", myFollowing.getString(4));
                    values.put("state", "y");
                    values.put("owener_id", ownerId);
                    getContentResolver().insert(StatisticsContract.Following.contentUri, values);

                    values = new ContentValues();
                    values.put("mutualFollowers", myFollowing.getString(1));
                    values.put("profile_picture", myFollowing.getString(2));
                    values.put("id", myFollowing.getString(3));
                    values.put("full_name", myFollowing.getString(4));
                    values.put("state", "y");
                    values.put("owener_id", ownerId);
                    getContentResolver().insert(StatisticsContract.Mutual.contentUri, values);
                }
                myFollowing.close();
                markNewFollowerInactive(userId);
                deleteLostFollowerRow(userId);
                break;
            // Any other code changes no list table, although updateCounts has already run for it.
            default:

                break;
        }
    }

    /**
     * Checks that a row exists first and deletes only then. The existence query and the delete use
     * the same id and owener_id selection.
     */
    private void deleteNewFollowerRow(String userid) {
        if (hasNewFollowerRow(userid)) {

            getContentResolver().delete(StatisticsContract.NewFollowers.contentUri, "id=? AND owener_id=?", new String[]{userid, ownerId});
        }
    }

    /**
     * Same check-then-delete as deleteNewFollowerRow, here against LostFollowers through the
     * application context's resolver.
     */
    private void deleteLostFollowerRow(String userid) {

        if (hasLostFollowerRow(userid)) {

            getApplicationContext().getContentResolver().delete(StatisticsContract.LostFollowers.contentUri, "id=? AND owener_id=?", new String[]{userid, ownerId});
        }
    }

    /**
     * Sets the state of the matching LostFollowers row to "n", but only when hasLostFollowerRow
     * finds that row.
     */
    private void markLostFollowerInactive(String userid) {
        if (hasLostFollowerRow(userid)) {
            ContentValues values = new ContentValues();
            values.put("state", "n");
            getApplicationContext().getContentResolver().update(StatisticsContract.LostFollowers.contentUri, values, "id=? AND owener_id=?", new String[]{userid, ownerId});
        }
    }

    /**
     * Sets the NewFollowers row for the id to "n", only when one exists.
     */
    private void markNewFollowerInactive(String userid) {
        if (hasNewFollowerRow(userid)) {
            ContentValues values = new ContentValues();
            values.put("state", "n");

            getContentResolver().update(StatisticsContract.NewFollowers.contentUri, values, "id=? AND owener_id=?", new String[]{userid, ownerId});
        }
    }

    /**
     * Returns true when at least one NewFollowers row matches the id and owener_id. The cursor is
     * closed before returning in both cases.
     */
    private boolean hasNewFollowerRow(String userid) {
        boolean result = false;
        Cursor query = getContentResolver().query(StatisticsContract.NewFollowers.contentUri, null, "id=? AND owener_id=?", new String[]{userid, ownerId}, null);
        if (query.moveToFirst()) result = true;
        query.close();
        return result;
    }

    /**
     * Same as hasNewFollowerRow, but against LostFollowers.
     */
    private boolean hasLostFollowerRow(String userid) {
        boolean result = false;
        Cursor query = getApplicationContext().getContentResolver().query(StatisticsContract.LostFollowers.contentUri, null, "id=? AND owener_id=?", new String[]{userid, ownerId}, null);
        if (query.moveToFirst()) result = true;
        query.close();
        return result;
    }

    /**
     * Writing through this still sets the static field, so the new listener also receives
     * callbacks from a worker that is already running.
     */
    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the listener and currentAction even when a task is already running. Only then does it
     * either start a worker for keycode, with userId as the owner, or show a "please wait" toast
     * built from getStartMessage.
     */
    public void startTask(TaskListener listener, String keycode, String userId) {
        this.listener = listener;

        // Holds the action key, which getLabelForAction, getDisplayName and isActionOf compare
        // against.
        currentAction = keycode;

        // running is set on the calling thread before the worker starts, so a second call made
        // right after this one takes the toast branch.
        if (!running) {
            running = true;
            stopRequested = false;
            // Fixed for the whole run. handleAction and the table helpers read it from the worker
            // thread.
            ownerId = userId;
            new Thread(() -> {
                // Selects pending rows (state "y") for the owner. FANS comes back newest _id first
                // and the other lists in provider order. An unknown keycode makes getUriForAction
                // throw here, on the worker thread.
                Cursor query = getApplicationContext().getContentResolver().query(getUriForAction(keycode), null, getStateColumn(keycode) + "=? AND owener_id=" + userId, getSelectionArgs(keycode), getSortOrder(keycode));
                // The query can take time, so a stop requested meanwhile is honoured before any
                // row is touched.
                if (stopRequested) {
                    if (query != null && !query.isClosed()) query.close();
                    running = false;
                    if (autoTask.listener != null) handler.post(new StoppedAfterQueryNotifier(this));
                    stopSelf();
                    return;
                }
                // Caps a run at 100 rows. For example, 250 pending rows give max 100 and 37 give
                // 37. Rows past the cap keep state "y" and are picked up by a later run.
                final int max = query.getCount() <= 100 ? query.getCount() : 100;
                // Empty list: the listener is told through EmptyListNotifier, currentAction is
                // cleared and the service stops itself.
                if (!query.moveToFirst()) {
                    if (query != null) query.close();
                    if (autoTask.listener != null) handler.post(new EmptyListNotifier(this));
                    currentAction = "";
                    stopSelf();
                    running = false;
                    return;
                }

                if (stopRequested) {
                    if (query != null && !query.isClosed()) query.close();
                    running = false;
                    if (autoTask.listener != null) handler.post(new StoppedBeforeLoopNotifier(this));
                    stopSelf();
                    return;
                }
                for (int i = 0; i < max; i++) {
                    if (stopRequested) {
                        if (query != null && !query.isClosed()) query.close();
                        running = false;
                        if (autoTask.listener != null) handler.post(new StoppedInLoopNotifier(this));
                        stopSelf();
                        return;
                    }

                    // Rows are visited by index. Column 3 is the user id that is sent to
                    // SessionManager and used in every update of this iteration.
                    query.moveToPosition(i);


                    // Waits 2 s before each request, so a full run of 100 rows takes at least 200
                    // s. An interrupt is only printed and the loop goes on.
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Network is checked on every iteration. A lost connection ends the run with a
                    // toast and ConnectionErrorNotifier, and the current row is left unchanged.
                    if (!AppUtils.isNetworkConnected(getApplicationContext())) {
                        // Toasts can only be shown from a thread with a Looper
                        handler.post(() -> Toast.makeText(getApplicationContext(), getString(R.string.noInternet), Toast.LENGTH_SHORT).show());
                        if (query != null && !query.isClosed()) query.close();
                        running = false;
                        if (autoTask.listener != null) handler.post(new ConnectionErrorNotifier(this));
                        stopSelf();
                        return;
                    }
                    // Asks the limiter with 1001 for follow or 1002 for unfollow. When it refuses,
                    // a local broadcast with code 1501 and that actionType is sent, then the run
                    // ends with DailyLimitNotifier.
                    if (!AppUtils.ActionLimiter.isActionAllowed(getApplicationContext(), getBroadcastCode(keycode))) {
                        Intent intent = new Intent("zenvevia.hadi.instaplus.action.generalBroadcast");
                        intent.putExtra("code", 1501);
                        intent.putExtra("actionType", getBroadcastCode(keycode));
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        if (query != null && !query.isClosed()) query.close();
                        running = false;
                        if (autoTask.listener != null) handler.post(new DailyLimitNotifier(this));
                        stopSelf();
                        return;
                    }
                    SessionManager sm = new SessionManager(getApplicationContext());
                    SimpleResponse response = null;
                    // Any other key has already thrown in getUriForAction at the query, so one of
                    // the two branches always sets response.
                    switch (keycode) {
                        // Unfollow actions. Success requires a successful response that no longer
                        // reports following. handleAction runs before the source row is set to
                        // "n", which drops that row from later runs.
                        case "zenvevia.hadi.instaplus.action.NON_FOLLOWERS":
                        case "zenvevia.hadi.instaplus.action.LOST_FOLLOWERS":
                        case "zenvevia.hadi.instaplus.action.MUTUAL_FOLLOWERS":
                            response = sm.unfollowUser(query.getString(3));
                            if (response.isSuccessful() && !response.isFollowing()) {
                                ContentValues values = new ContentValues();
                                values.put(getStateColumn(keycode), "n");
                                handleAction(getActionTableId(keycode), query.getString(3));
                                getApplicationContext().getContentResolver().update(getUriForAction(keycode),
                                        values,
                                        getIdColumn(keycode) + "=? AND owener_id=?",
                                        new String[]{query.getString(3), ownerId});
                            }
                            // A block keeps the row at "y" and sends local broadcast code 1710.
                            // The three conditions are tested independently of one another.
                            if (response.isBlocked()) {
                                ContentValues values = new ContentValues();
                                values.put(getStateColumn(keycode), "y");
                                getApplicationContext().getContentResolver().update(getUriForAction(keycode),
                                        values,
                                        getIdColumn(keycode) + "=? AND owener_id=?",
                                        new String[]{query.getString(3), ownerId});
                                Intent intent = new Intent("zenvevia.hadi.instaplus.action.generalBroadcast").putExtra("code", 1710);
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                            }
                            // Any other failure also resets the row to "y", so it remains eligible
                            // for the next run.
                            if (!response.isSuccessful() && !response.isBlocked()) {
                                ContentValues values = new ContentValues();
                                values.put(getStateColumn(keycode), "y");
                                getApplicationContext().getContentResolver().update(getUriForAction(keycode),
                                        values,
                                        getIdColumn(keycode) + "=? AND owener_id=?",
                                        new String[]{query.getString(3), ownerId});
                            }
                            break;
                        // Follow actions, mirroring the unfollow branch, except that success here
                        // requires isFollowing to be true.
                        case "zenvevia.hadi.instaplus.action.FANS":
                        case "zenvevia.hadi.instaplus.action.NEW_FOLLOWERS":
                            response = sm.followUser(query.getString(3));

                            if (response.isSuccessful() && response.isFollowing()) {
                                ContentValues values = new ContentValues();
                                values.put(getStateColumn(keycode), "n");
                                handleAction(getActionTableId(keycode), query.getString(3));
                                getApplicationContext().getContentResolver().update(getUriForAction(keycode),
                                        values,
                                        getIdColumn(keycode) + "=? AND owener_id=?",
                                        new String[]{query.getString(3), ownerId});
                            }
                            if (response.isBlocked()) {
                                ContentValues values = new ContentValues();
                                values.put(getStateColumn(keycode), "y");
                                getApplicationContext().getContentResolver().update(getUriForAction(keycode),
                                        values,
                                        getIdColumn(keycode) + "=? AND owener_id=?",
                                        new String[]{query.getString(3), ownerId});
                                Intent intent = new Intent("zenvevia.hadi.instaplus.action.generalBroadcast").putExtra("code", 1710);
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                            }
                            if (!response.isSuccessful() && !response.isBlocked()) {
                                ContentValues values = new ContentValues();
                                values.put(getStateColumn(keycode), "y");
                                getApplicationContext().getContentResolver().update(getUriForAction(keycode),
                                        values,
                                        getIdColumn(keycode) + "=? AND owener_id=?",
                                        new String[]{query.getString(3), ownerId});
                            }
                            break;
                    }


                    // finalI copies i because the lambda needs an effectively final value. For the
                    // third row of 100, the message carries 3 and 100.
                    if (autoTask.listener != null) {
                        final int finalI = i;
                        handler.post(() -> autoTask.listener.onProgress(String.format("در حال %s نفر %dام از %d ...", getShortLabel(keycode), finalI + 1, max)));
                    }
                    // A successful response moves on to the next row, even an unfollow that still
                    // reports following, which changed no table. Any unsuccessful response,
                    // blocked ones included, ends the run after the updates above.
                    if (response == null || response.isSuccessful()) {
                        if (stopRequested) {
                            if (query != null && !query.isClosed()) query.close();
                            running = false;
                            if (autoTask.listener != null) handler.post(new StoppedAfterRequestNotifier(this));
                            stopSelf();
                            return;
                        }
                        continue;
                    }
                    // Failure path: it reports through AutoTaskErrorReporter, clears currentAction
                    // and stops the service.
                    query.close();
                    if (autoTask.listener != null) handler.post(new AutoTaskErrorReporter(this));

                    stopSelf();
                    currentAction = "";
                    running = false;
                    return;

                }
                // Normal end, after up to max rows: CallbackRunner is posted with the listener of
                // the moment, and both running and currentAction are reset.
                query.close();
                if (autoTask.listener != null) handler.post(new CallbackRunner(this, autoTask.listener));
                running = false;
                currentAction = "";
                // Catches a stop that arrived after the last in-loop check. StoppedAtEndNotifier
                // is then posted in addition to CallbackRunner.
                if (stopRequested) {
                    if (query != null && !query.isClosed()) query.close();
                    running = false;
                    if (autoTask.listener != null) handler.post(new StoppedAtEndNotifier(this));
                    stopSelf();
                    return;
                }
                stopSelf();

            }).start();
        } else
            Toast.makeText(this, String.format("برنامه در حال %s می باشد. لطفا تا پایان عملیات صبر کنید...", getStartMessage(keycode)), Toast.LENGTH_LONG).show();
    }

    public String getCurrentAction() {
        return currentAction;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Only raises the flag, so the worker finishes its current sleep or request before it stops at
     * the next check.
     */
    public void requestStop() {
        stopRequested = true;
    }

    /**
     * Callback contract for the task. The worker calls onProgress through the handler with the
     * "row i of max" message.
     */
    public interface TaskListener {
        void onCompleted();

        void onProgress(String message);

        void onFinished(String message);
    }

    /**
     * Maps each of the five action keys to the table it reads and updates. Any other key throws
     * UnsupportedOperationException.
     */
    private Uri getUriForAction(String action) {
        switch (action) {
            case "zenvevia.hadi.instaplus.action.NON_FOLLOWERS":
                return StatisticsContract.NotFollowingBack.contentUri;
            case "zenvevia.hadi.instaplus.action.LOST_FOLLOWERS":
                return StatisticsContract.LostFollowers.contentUri;
            case "zenvevia.hadi.instaplus.action.FANS":
                return StatisticsContract.Fans.contentUri;
            case "zenvevia.hadi.instaplus.action.NEW_FOLLOWERS":
                return StatisticsContract.NewFollowers.contentUri;
            case "zenvevia.hadi.instaplus.action.MUTUAL_FOLLOWERS":
                return StatisticsContract.Mutual.contentUri;
            default:
                throw new UnsupportedOperationException("whatthehell");
        }
    }

    /**
     * All five keys use the same state column. Unknown keys throw, like the other helpers.
     */
    private String getStateColumn(String action) {

        switch (action) {
            case "zenvevia.hadi.instaplus.action.NON_FOLLOWERS":
            case "zenvevia.hadi.instaplus.action.LOST_FOLLOWERS":
            case "zenvevia.hadi.instaplus.action.FANS":
            case "zenvevia.hadi.instaplus.action.NEW_FOLLOWERS":
            case "zenvevia.hadi.instaplus.action.MUTUAL_FOLLOWERS":
                return "state";
            default:
                throw new UnsupportedOperationException("what the hell");
        }
    }

    /**
     * Only "y" rows, the ones still pending, are selected. Processed rows become "n" and are
     * skipped on later runs.
     */
    private String[] getSelectionArgs(String action) {
        switch (action) {
            case "zenvevia.hadi.instaplus.action.NON_FOLLOWERS":
            case "zenvevia.hadi.instaplus.action.LOST_FOLLOWERS":
            case "zenvevia.hadi.instaplus.action.FANS":
            case "zenvevia.hadi.instaplus.action.NEW_FOLLOWERS":
            case "zenvevia.hadi.instaplus.action.MUTUAL_FOLLOWERS":
                return new String[]{"y"};
            default:
                throw new UnsupportedOperationException("what the hell");
        }
    }

    /**
     * Column used with owener_id to target the current row in the state updates of the worker
     * loop.
     */
    private String getIdColumn(String action) {
        switch (action) {
            case "zenvevia.hadi.instaplus.action.NON_FOLLOWERS":
            case "zenvevia.hadi.instaplus.action.LOST_FOLLOWERS":
            case "zenvevia.hadi.instaplus.action.FANS":
            case "zenvevia.hadi.instaplus.action.NEW_FOLLOWERS":
            case "zenvevia.hadi.instaplus.action.MUTUAL_FOLLOWERS":
                return "id";
            default:
                throw new UnsupportedOperationException("what the hell");
        }
    }

    /**
     * FANS is processed newest _id first. null leaves the other lists in the provider's default
     * order.
     */
    private String getSortOrder(String action) {
        switch (action) {
            case "zenvevia.hadi.instaplus.action.NON_FOLLOWERS":
            case "zenvevia.hadi.instaplus.action.LOST_FOLLOWERS":
            case "zenvevia.hadi.instaplus.action.MUTUAL_FOLLOWERS":
            case "zenvevia.hadi.instaplus.action.NEW_FOLLOWERS":
                return null;
            case "zenvevia.hadi.instaplus.action.FANS":
                return "_id desc";
            default:
                throw new UnsupportedOperationException("what the hell");
        }

    }

    // Numeric code of the list an action works on
    private int getActionTableId(String action) {
        // These codes drive both handleAction and updateCounts, so a new action needs a matching
        // case in all three switches.
        switch (action) {
            case "zenvevia.hadi.instaplus.action.NON_FOLLOWERS":
                return 1102;
            case "zenvevia.hadi.instaplus.action.LOST_FOLLOWERS":
                return 1104;
            case "zenvevia.hadi.instaplus.action.FANS":
                return 1105;
            case "zenvevia.hadi.instaplus.action.NEW_FOLLOWERS":
                return 1103;
            case "zenvevia.hadi.instaplus.action.MUTUAL_FOLLOWERS":
                return 1101;
            default:
                throw new UnsupportedOperationException("what the hell");
        }
    }

    /**
     * Action name used in the toast shown when startTask is called while a task is already
     * running.
     */
    private String getStartMessage(String action) {
        switch (action) {
            case "zenvevia.hadi.instaplus.action.NON_FOLLOWERS":
                return "آنفالوی خودکار فالونکنندگان";
            case "zenvevia.hadi.instaplus.action.LOST_FOLLOWERS":
                return "آنفالوی خودکار فالورهای از دست رفته";
            case "zenvevia.hadi.instaplus.action.FANS":
                return "فالو خودکار طرفداران";
            case "zenvevia.hadi.instaplus.action.NEW_FOLLOWERS":
                return "فالو خودکار فالوکنندگان جدید";
            case "zenvevia.hadi.instaplus.action.MUTUAL_FOLLOWERS":
                return "آنفالوی خودکار فالوکنندگان متقابل";
            default:
                throw new UnsupportedOperationException("whatthehell");
        }
    }

    // 1002 for unfollow actions, 1001 for follow actions
    private int getBroadcastCode(String action) {
        switch (action) {
            case "zenvevia.hadi.instaplus.action.NON_FOLLOWERS":
            case "zenvevia.hadi.instaplus.action.MUTUAL_FOLLOWERS":
            case "zenvevia.hadi.instaplus.action.LOST_FOLLOWERS":
                return 1002;
            case "zenvevia.hadi.instaplus.action.FANS":
            case "zenvevia.hadi.instaplus.action.NEW_FOLLOWERS":
                return 1001;
            default:
                throw new UnsupportedOperationException("what the hell");
        }
    }

    /**
     * Verb placed into the per-row progress message.
     */
    private String getShortLabel(String action) {
        switch (action) {
            case "zenvevia.hadi.instaplus.action.NON_FOLLOWERS":
            case "zenvevia.hadi.instaplus.action.LOST_FOLLOWERS":
            case "zenvevia.hadi.instaplus.action.MUTUAL_FOLLOWERS":
                return "آنفالوی";
            case "zenvevia.hadi.instaplus.action.FANS":
            case "zenvevia.hadi.instaplus.action.NEW_FOLLOWERS":
                return "فالو کردن";
            default:
                throw new UnsupportedOperationException("what the hell");
        }
    }
    /**
     * Reads through activity.autoTaskService, so that field must hold this service and a task key
     * must be set, or getLabelForAction throws.
     */
    static String getTaskName(MainActivity activity) {
       return activity.autoTaskService.getLabelForAction();
    }
    /**
     * Returns MainActivity's own serviceBound flag. This class does not set it.
     */
    static boolean isServiceBound(MainActivity activity) {
        return activity.serviceBound;
    }
    /**
     * Returns the static currentAction through the activity's service reference.
     */
    static String getActionKey(MainActivity activity) {
        return activity.autoTaskService.getCurrentAction();
    }
    /**
     * currentAction is "" before the first task and after completion, an empty list or a request
     * failure. "" matches no case, so calling this then throws.
     */
    public String getLabelForAction() {

        switch (getCurrentAction()) {
            case "zenvevia.hadi.instaplus.action.NON_FOLLOWERS":
            case "zenvevia.hadi.instaplus.action.MUTUAL_FOLLOWERS":
            case "zenvevia.hadi.instaplus.action.LOST_FOLLOWERS":

                return "آنفالو";
            case "zenvevia.hadi.instaplus.action.FANS":
            case "zenvevia.hadi.instaplus.action.NEW_FOLLOWERS":
                return "فالو";
            default:
                throw new UnsupportedOperationException("what the hell");
        }

    }
    /**
     * Compares with equals on currentAction, which starts as "" rather than null, so a service
     * reference alone is enough to call this.
     */
    static boolean isActionOf(MainActivity mainActivity, String action) {
        return getActionKey(mainActivity).equals(action);
    }

   /**
    * Reads the static running flag through the activity's service reference.
    */
   static boolean isTaskRunning(MainActivity mainActivity) {
        return mainActivity.autoTaskService.isRunning() ;
    }
    /**
     * Delegates to getDisplayName, which throws when no action key is set.
     */
    static String getTaskDisplayName(MainActivity activity) {
        return activity.autoTaskService.getDisplayName();
    }
    /**
     * Adjusts the last Statistics row, which is the latest snapshot. Nothing changes when the
     * table is empty. Columns are read by position: 0 is _id, 5 following, 9 fans, 10 mutual.
     */
    public void updateCounts(int tableNameId, String userId) {

        // No sort order is given, so moveToLast picks the last row in provider order.
        Cursor myStats = getApplicationContext().getContentResolver().query(StatisticsContract.Statistics.contentUri, null, null, null,null);
        if (myStats.moveToLast()) {
            int statId = myStats.getInt(0);
            // Read before any update, so the conditional write below can compare against this
            // value.
            int count=getCountByTable(tableNameId,myStats);
            // 1101 adds one fan here and, through the block below, removes one following.
            if(tableNameId==1101){
                int fansCount = myStats.getInt(9);
                ContentValues values = new ContentValues();
                values.put("fans_count", fansCount + 1);
                getApplicationContext().getContentResolver().update(StatisticsContract.Statistics.contentUri, values, "_id=?", new String[]{"" + statId});

            }
            // Follow codes add one following. 1105 also adds one mutual below. For example, a row
            // with following 50 and mutual 30 becomes 51 and 31.
            if(tableNameId==1105 ||tableNameId==1103){
                int followingCount = myStats.getInt(5);
                ContentValues values = new ContentValues();
                values.put("following_count", followingCount + 1);
                getApplicationContext().getContentResolver().update(StatisticsContract.Statistics.contentUri, values, "_id=?", new String[]{"" + statId});

            }
            // Unfollow codes (1102, 1101, 1104) subtract one following. Nothing here keeps the
            // count from going below zero.
            if(tableNameId==1102 ||tableNameId==1101 ||tableNameId==1104){
                int followingCount = myStats.getInt(5);
                ContentValues values = new ContentValues();
                values.put("following_count", followingCount - 1);
                getApplicationContext().getContentResolver().update(StatisticsContract.Statistics.contentUri, values, "_id=?", new String[]{"" + statId});
            }
            if(tableNameId==1105 ){
                int mutualCount = myStats.getInt(10);
                ContentValues values = new ContentValues();
                values.put("mutual_count", mutualCount + 1);
                getApplicationContext().getContentResolver().update(StatisticsContract.Statistics.contentUri, values, "_id=?", new String[]{"" + statId});
            }

            // Closed before the last write. All needed values have already been copied into
            // locals.
            myStats.close();
            ContentValues values = new ContentValues();
            // Decrements the list count in the column AppUtils.getCountKey names for this code.
            // The WHERE clause also requires the column to still hold the value read earlier, so
            // if it changed meanwhile (for example 12 became 13), no row matches and the decrement
            // is skipped.
            values.put(AppUtils.getCountKey(tableNameId), count - 1);
            getApplicationContext().getContentResolver().update(StatisticsContract.Statistics.contentUri, values, "_id=? and " + AppUtils.getCountKey(tableNameId) + " = " + (count), new String[]{"" + statId});




        } else myStats.close();


    }
    /**
     * Returns the per-list count, read by column position, for a list code. Any other code throws.
     */
    private int getCountByTable(int tableNameId,Cursor myStats){
        // Positions must match the Statistics layout. 1105 reads column 9, the same column
        // updateCounts uses as the fans count.
        switch (tableNameId) {
            case 1103:
                return myStats.getInt(7);
            case 1104:
                return myStats.getInt(8);
            case 1105:
                return myStats.getInt(9);
            case 1101:
                return myStats.getInt(10);
            case 1102:
                return myStats.getInt(14);
            default:
               throw new UnsupportedOperationException("unknown table id");

        }
    }

    /**
     * Display name of the list behind the current action. Like getLabelForAction, it throws when
     * currentAction is "".
     */
    public String getDisplayName() {

        switch (getCurrentAction()) {
            case "zenvevia.hadi.instaplus.action.NON_FOLLOWERS":
                return "فالو نکنندگان";
            case "zenvevia.hadi.instaplus.action.MUTUAL_FOLLOWERS":
                return "فالوکنندگان متفابل";
            case "zenvevia.hadi.instaplus.action.LOST_FOLLOWERS":
                return "فالورهای از دست رفته";
            case "zenvevia.hadi.instaplus.action.FANS":
                return "طرفدارها";
            case "zenvevia.hadi.instaplus.action.NEW_FOLLOWERS":
                return "فالورهای جدید";
            default:
                throw new UnsupportedOperationException("what the hell");
        }
    }
}
