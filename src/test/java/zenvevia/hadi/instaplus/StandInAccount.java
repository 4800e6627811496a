package zenvevia.hadi.instaplus;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

import instagram.standin.InstagramStandIn;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import zenvevia.hadi.instaplus.account.LocalAccountManager;
import zenvevia.hadi.instaplus.api.SessionManager;
import zenvevia.hadi.instaplus.data.parser.LoggedInUserParser;

/** Test helper: starts the Instagram stand-in, points the app's setting at it, logs a seeded account in. */
public final class StandInAccount {
    private StandInAccount() {
    }

    public static InstagramStandIn start(Context context) throws Exception {
        // LocalBroadcastManager keeps one instance for the whole run: receivers of earlier tests'
        // screens, never destroyed, would otherwise hear this test's broadcasts.
        java.lang.reflect.Field instance = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        InstagramStandIn standIn = InstagramStandIn.start(0);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("api_base_url", standIn.baseUrl()).commit();
        return standIn;
    }

    /** Logs sara.demo in through SessionManager and saves her as the active account, as the login screen does. */
    public static void loginSara(Context context) {
        LoggedInUserParser result = new SessionManager(context).login("sara.demo", "sara-pass-1");
        new LocalAccountManager(context).saveAccount(result.getUserId(), result.getUsername(), result.getSessionData(),
                result.getUser().getFullName(), result.getUser().getProfilePicUrl());
    }

    /** Puts a row for the user into reza.demo's (1002) copy of one of the list tables. */
    public static void otherAccountsRow(Context context, Uri list, String nameColumn, String username, String id) {
        ContentValues row = new ContentValues();
        row.put(nameColumn, username);
        row.put("profile_picture", "");
        row.put("id", id);
        row.put("full_name", "");
        row.put("state", "y");
        row.put("owener_id", "1002");
        context.getContentResolver().insert(list, row);
    }

    /** bindService hands MainActivity autoTask's binder, as on a device. */
    public static void bindAutoTask(Application app) {
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, autoTask.class),
                Robolectric.setupService(autoTask.class).onBind(null));
    }
}
