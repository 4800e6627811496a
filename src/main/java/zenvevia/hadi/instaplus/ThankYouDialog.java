/*
 * Lets the user edit a thank-you message and send it to the userid given in the arguments. The box
 * is filled from the default_text argument, or when that is absent from a phrase built with
 * instantiation_type. Pressing send passes the userid and the result of getMessageWithSignature to
 * thanksService.start, shows a toast and dismisses the dialog. For non-premium users the message
 * ends with one of six signature prefixes chosen by randomIndex, and the extra text view stays
 * visible.
 */
package zenvevia.hadi.instaplus;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Random;

public class ThankYouDialog extends DialogFragment {
    EditText messageBox;
    /**
     * Indexed by the instantiation_type argument, so any value other than 0 or 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    String[] instantiationTypes = {"لایک", "کامنت"};
    Tracker tracker;

    /**
     * Returns 0 to 5, which matches the six cases of buildSignature, so the default branch is
     * never reached from here.
     */
    public static int randomIndex() {
        return new Random().nextInt(6);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.thank_you_dialog, container, false);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        messageBox = (EditText) view.findViewById(R.id.messageBox);
        messageBox.setTypeface(FontManager.getInstance(getContext()).getTypeface());
        // getArguments must be non-null, so the dialog has to be created with a Bundle holding
        // userid and, optionally, default_text and instantiation_type.
        messageBox.setText(getArguments().getString("default_text") == null ? "مرسی بابت تموم " + instantiationTypes[getArguments().getInt("instantiation_type", 0)] + " ها" : getArguments().getString("default_text"));
        messageBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap clears the prefilled text; later taps keep what the user typed.
                messageBox.setText("");
                messageBox.setOnClickListener(null);
            }
        });

        Button button = (Button) view.findViewById(R.id.button_sendmail);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                thanksService.start(getContext(), getArguments().getString("userid"), getMessageWithSignature());
                Toast.makeText(getContext(), "در حال ارسال...", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
        button.setTypeface(FontManager.getInstance(getContext()).getTypeface());
        TextView extraText = (TextView) view.findViewById(R.id.extraText);
        // Premium users see no extra text, which matches getMessageWithSignature leaving their
        // message unsigned.
        if (AppUtils.isPremiumUser(getContext())) {
            extraText.setVisibility(View.GONE);
        }
        tracker = ((app) getActivity().getApplication()).getTracker();
        tracker.setScreenName("ارسال تشکر");
        tracker.send(new HitBuilders.ScreenViewBuilder()
                .build());

        return view;
    }

    /**
     * Builds a newline and an opening parenthesis, then the prefix for index, then a fixed handle
     * and a closing parenthesis. For example, index 1 gives a new line, '(', the second prefix,
     * the handle and ')'. Any index outside 0 to 5 leaves the prefix empty.
     */
    String buildSignature(int index) {
        String signature = "\n(";
        switch (index) {
            case 0:
                signature += "ارسال شده توسط ";
                break;
            case 1:
                signature += "توسط ";
                break;
            case 2:
                signature += "ارسالی از ";
                break;
            case 3:
                signature += "فرستنده ";
                break;
            case 4:
                signature += "ارسالی ";
                break;
            case 5:
                signature += "دانلودش کن ";
                break;
            default:
                break;
        }
        signature += "@sampleapp)";
        return signature;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

    }

    /**
     * Reads the box at send time, so edits made after the dialog opened are included.
     */
    public String getMessageWithSignature() {
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append(messageBox.getText().toString());
        if (!AppUtils.isPremiumUser(getContext())) {
            String signature = buildSignature(randomIndex());
            messageBuilder.append(signature);
        }
        return messageBuilder.toString();
    }
}
