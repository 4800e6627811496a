package zenvevia.hadi.instaplus.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zenvevia.hadi.instaplus.R;

/**
 * Binds codeEditText, textView and the send button by resource id, so renaming those ids or fields
 * needs a matching change here.
 */
public class twoFactorAuthActivity_ViewBinding implements Unbinder {
    public twoFactorAuthActivity_ViewBinding(final twoFactorAuthActivity target, View source) {
        target.codeEditText = Utils.b(source, R.id.code_textview, "field 'codeEditText'",
                EditText.class);
        target.textView = Utils.b(source, R.id.twoFactorText, "field 'textView'",
                TextView.class);
        View sendView = Utils.findRequiredView(source, R.id.send,
                "method 'send'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap starts only one
        // verification request.
        sendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.send();
            }
        });

    }

}
