/*
 * Runs as an IntentService with the worker name "timeService", and each intent it receives reaches
 * an empty onHandleIntent.
 */
package zenvevia.hadi.instaplus;

import android.app.IntentService;
import android.content.Intent;

public class timeService extends IntentService {



    public timeService() {
        super("timeService");

    }


    @Override
    protected void onHandleIntent(Intent intent) {
    }

}
