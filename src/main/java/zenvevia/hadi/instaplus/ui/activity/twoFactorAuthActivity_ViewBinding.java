/*
 * Connects twoFactorAuthActivity's two views to its fields and its send button to send(), in the
 * form ButterKnife.bind expects. unbind reverses this.
 */
package zenvevia.hadi.instaplus.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zenvevia.hadi.instaplus.R;

/**
 * Keeps the target and the send view so unbind can clear both; the target is null once unbound.
 */
public class twoFactorAuthActivity_ViewBinding implements Unbinder {
    private twoFactorAuthActivity target;
    private View sendView;

    public twoFactorAuthActivity_ViewBinding(final twoFactorAuthActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // names the field in its message.
        target.codeEditText = Utils.findRequiredViewAsType(source, R.id.code_textview, "field 'codeEditText'",
                EditText.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.twoFactorText, "field 'textView'",
                TextView.class);
        sendView = Utils.findRequiredView(source, R.id.send,
                "method 'send'");
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a fast double tap calls send() once.
        sendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.send();
            }
        });

    }

    /**
     * Clears the bound fields and the click listener; a second call throws.
     */
    @Override
    public void unbind() {
        twoFactorAuthActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.codeEditText = null;
        target.textView = null;

        sendView.setOnClickListener(null);
        sendView = null;
    }
}
