package zenvevia.hadi.instaplus;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import zenvevia.hadi.instaplus.api.SessionManager;
import zenvevia.hadi.instaplus.data.parser.MediaItemParser;
import zenvevia.hadi.instaplus.data.parser.UserProfileParser;

/**
 * An {@link IntentService} that posts a thanks comment on a user's media
 * on a separate handler thread.
 */
public class thanksService extends IntentService {


    //intent actions
    private static final String ACTION_THANKS = "com.example.instaplus.action.thanks";

    private static final String EXTRA_USER_ID = "com.example.instaplus.extra.userId";
    private static final String EXTRA_THANKU_MESSAGE = "com.example.instaplus.extra.thanksMessage";

    Handler handler=null;



    public thanksService() {
        super("thanksService");
        // The framework constructs services on the main thread, so this handler posts to the main
        // looper. onHandleIntent runs on the worker thread.
        handler=new Handler();
    }

    /**
     * Starts this service to post the given thanks message for the given user.
     * If the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void start(Context context, String userId, String thanksText) {
        Intent intent = new Intent(context, thanksService.class);
        intent.setAction(ACTION_THANKS);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_THANKU_MESSAGE, thanksText);


        context.startService(intent);
    }


    /**
     * Toasts are posted through the handler because commentOnMedia runs on the worker thread.
     */
    private void showToast(final String text)
    {

        handler.post(new Runnable() {
            @Override
            public void run() {
              Toast.makeText(getApplicationContext(),text,Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Comments the thanks text on the user's first feed item and toasts the result.
     *
     * @param userId
     * @param thanksText
     */
    private void commentOnMedia(final String userId,final String thanksText)
    {

        SessionManager sessionManager=new SessionManager(getApplicationContext());

        String message = null;

        UserProfileParser userProfileParser=sessionManager.fetchRawUserInfo(userId);
        // Private accounts are rejected before any feed request. The feed is fetched only when the
        // profile reports at least one media item.
        if(userProfileParser.isPrivate())
            message = getString(R.string.error_account_is_private);
        else if(userProfileParser.getMediaCount()>0)
        {
            MediaItemParser mediaItemParser=sessionManager.fetchUserFeed(userId,null);


            String mediaId=mediaItemParser.getMediaId();


            // The message depends only on checkStatusOk of the comment response.
            if (sessionManager.postComment(mediaId,thanksText).checkStatusOk())
                message=getString(R.string.thankyou_comment_successfully_sent);
            else
                message=getString(R.string.error_comment_is_not_posted);

        }
        else
            message = getString(R.string.error_there_is_no_media_to_comment);


        // Every call ends in exactly one toast: private, no media, success or failure.
        showToast(message);

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();


            // Intents with any other action are ignored.
            if (ACTION_THANKS.equals(action))
            {
                final String userId=intent.getStringExtra(EXTRA_USER_ID);
                final String thanksText=intent.getStringExtra(EXTRA_THANKU_MESSAGE);
                commentOnMedia(userId,thanksText);


            }

        }
    }

}
