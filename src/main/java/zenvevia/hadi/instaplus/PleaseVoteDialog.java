/*
 * A rating prompt dialog with three choices. Vote opens the store page held in the static VoteUrl
 * and stores false under the preference key. Later sets GlobalState.busy and stores nothing. Never
 * stores false under the same key as Vote. onCreate builds VoteUrl before onCreateView wires the
 * buttons, so the URL is set before any click can read it.
 */
package zenvevia.hadi.instaplus;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class PleaseVoteDialog extends DialogFragment {
    
    /**
     * Static field, assigned in onCreate and read by the vote button's listener.
     */
    public static String VoteUrl;
    /**
     * These views are assigned in onCreateView and used only to start animations, set fonts and
     * attach listeners.
     */
    TextView contentText;
    Button voteUpButton;
    Button voteLaterButton;
    Button voteNeverButton;
    RatingBar ratingBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //get view
        View rootView = inflater.inflate(R.layout.pleasevote, container, false);
        // prevent touch outside of dialog
        getDialog().setCanceledOnTouchOutside(false);
        //transparent dialog background
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //get controls
        contentText = (TextView) rootView.findViewById(R.id.TextView_Content);
        // Each lookup must match the ids in R.layout.pleasevote; a wrong id returns null and the
        // next calls throw.
        voteUpButton = (Button) rootView.findViewById(R.id.pleasevote_vouteUp);
        voteLaterButton = (Button) rootView.findViewById(R.id.pleasevote_votelater);
        voteNeverButton = (Button) rootView.findViewById(R.id.pleasevote_votenever);
        ratingBar = (RatingBar) rootView.findViewById(R.id.ratingBar1);


        // One Animation object is shared by all five views, so they slide up together.
        Animation slideUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slideup);
        //apply animation on controls
        contentText.startAnimation(slideUpAnimation);
        voteLaterButton.startAnimation(slideUpAnimation);
        voteUpButton.startAnimation(slideUpAnimation);
        voteNeverButton.startAnimation(slideUpAnimation);
        ratingBar.startAnimation(slideUpAnimation);

        //apply font on controls
        voteUpButton.setTypeface(FontManager.getInstance(getContext()).getTypeface());
        voteLaterButton.setTypeface(FontManager.getInstance(getContext()).getTypeface());
        voteNeverButton.setTypeface(FontManager.getInstance(getContext()).getTypeface());

        //add event to show activity of vote url
        voteUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception here, such as no app able to handle the intent, is only printed;
                // dismiss() still runs afterwards.
                try {
                    //build intent for the vote page
                    Intent aIntent = new Intent(android.content.Intent.ACTION_EDIT,
                            Uri.parse(VoteUrl));
                    // The preference write comes before startActivity, so false is stored even if
                    // launching the page then fails.
                    aIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    //save user vote-
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                    // Vote and Never both write false under this key, so the stored value cannot
                    // tell them apart.
                    editor.putBoolean("haveYouAnswerYouWantToVote99999414", false);
                    editor.apply();
                    //open the vote page
                    v.getContext().startActivity(aIntent);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                //close dialog
                dismiss();
            }
        });

        //add event for disable showing dialog temporary
        voteLaterButton.setOnClickListener(new View.OnClickListener() {
            // Later only sets the global flag and dismisses; nothing is persisted, so the flag
            // lasts only while the process holds GlobalState.
            @Override
            public void onClick(View v) {
                //fill global parameter;
                GlobalState.busy = true;
                //close dialog
                dismiss();
            }
        });

        //add event for disable showing dialog permanently
        voteNeverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //save user vote
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                editor.putBoolean("haveYouAnswerYouWantToVote99999414", false);
                editor.apply();

                //close dialog
                dismiss();
            }
        });

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle has to run here, before the dialog is created, for the no-title style and theme
        // to take effect.
        super.onCreate(savedInstanceState);
        //setup dialog style without title
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

        //config vote url
        VoteUrl = "http://cafebazaar.ir/app/" + getActivity().getPackageName() + "/?l=fa";

        // getBoolean returns true when the key was never written; only the Vote and Never handlers
        // store false.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        //get the user vote-answer
        boolean haveYouAnswerYouWantToVote99999414 = sharedPreferences.getBoolean("haveYouAnswerYouWantToVote99999414", true);
    }
}
