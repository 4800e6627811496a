/*
 * Screen where the user enters a verification code for the active local account. onCreate binds
 * the views, loads the active account from LocalAccountManager and builds the prompt from it. The
 * on-screen send button and the keyboard's send action both require at least 3 characters, then
 * call verifyCode. verifyCode shows a connecting state, submits the code through SessionManager on
 * a background thread and posts the result back to the calling thread. There resultCallback either
 * saves the account and restarts into MainActivity, or shows an error state through
 * LoadingLayoutController.
 */
package zenvevia.hadi.instaplus.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import zenvevia.hadi.instaplus.MainActivity;
import zenvevia.hadi.instaplus.R;
import zenvevia.hadi.instaplus.account.LocalAccountManager;
import zenvevia.hadi.instaplus.api.SessionManager;
import zenvevia.hadi.instaplus.data.parser.LoggedInUserParser;
import zenvevia.hadi.instaplus.challenge.LoadingLayoutController;
import zenvevia.hadi.instaplus.data.cursor.UserCursor;

public class twoFactorAuthActivity extends AppCompatActivity {

    /**
     * The ButterKnife binding class assigns these two fields directly, so they must stay
     * non-private and keep these ids.
     */
    @BindView(R.id.code_textview)
    EditText codeEditText;
    @BindView(R.id.twoFactorText)
    TextView textView;

    LocalAccountManager loginManager;
    LoadingLayoutController errorController;
    /**
     * Null when no account is active. onCreate and verifyCode both check for that.
     */
    UserCursor accountSession;
    /**
     * Invoked through the Handler that verifyCode creates, so it runs on the UI thread and can
     * change views.
     */
    ResultCallback resultCallback = new ResultCallback() {
        @Override
        public void onResult(LoggedInUserParser result) {
            if (result.isSuccessful()) {
                // If the result has no user object, the name and picture are saved as a fixed
                // fallback text instead. A false return from saveAccount leads to the error branch
                // below.
                if (loginManager.saveAccount(result.getUserId(), result.getUsername(), result.getSessionData(), result.getUser() != null ? result.getUser().getFullName() : "خطا", result.getUser() != null ? result.getUser().getProfilePicUrl() : "خطا")) {
                    //start main activity
                    Intent intent = new Intent(twoFactorAuthActivity.this, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK makes MainActivity the only activity in a fresh
                    // task, so Back does not return to this screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    finish();
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                    Toast.makeText(twoFactorAuthActivity.this, "خوش آمدید :)", Toast.LENGTH_SHORT).show();
                } else
                    errorController.showDoneWithImageAndButton("خطایی پیش آمده. لطفا برنامه را بسته و سپس مجددا از اول وارد شوید.", "باشه", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
            } else {
                // A rejected code keeps this screen open. The retry button only brings back the
                // content view so the user can type again.
                errorController.showDoneWithButton("کد وارد شده صحیح نمی باشد. لطفا آخرین کد دریافتی را وارد کنید. برای ادامه دکمه ی پایین را بفشارید.", "تلاش مجدد", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorController.showContent();
                    }
                });
            }
        }
    };

    public void verifyCode(final ResultCallback callback) {
        // With no active account there is nothing to send the code for: the same message as a
        // failed save closes this screen.
        if (accountSession == null) {
            errorController.showDoneWithImageAndButton("خطایی پیش آمده. لطفا برنامه را بسته و سپس مجددا از اول وارد شوید.", "باشه", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            return;
        }
        // The connecting state stays until resultCallback replaces it with content, an error, or a
        // new screen.
        errorController.showConnecting();
        // Created on the calling thread, which is the UI thread for both triggers, so the posted
        // callback runs there.
        final Handler handler = new Handler();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread. It reads the entered code and five values of the active
                // account, and passes them to submitTwoFactorLogin.
                final LoggedInUserParser result = new SessionManager(getApplicationContext()).submitTwoFactorLogin(codeEditText.getText().toString(), accountSession.getDisplayName(), accountSession.getCaption(), accountSession.getProfilePicture(), accountSession.getAvatarUrl(), accountSession.getFullName());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback drops the result, and the connecting state then stays on
                        // screen.
                        if (callback != null)
                            callback.onResult(result);
                    }
                });
            }
        });
        thread.start();
    }

    public void hideKeyboard(View view) {
        // Hide keyboard
        try {
            // Any exception is swallowed, so failing to hide the keyboard never stops the caller
            // from going on to verifyCode.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    @OnClick(R.id.send)
    public void send() {
        // Only the length is checked. For example, 12 shows the toast, while 123 or longer goes to
        // verifyCode even though the prompt asks for six digits.
        if (codeEditText.getText().toString().length() < 3) {
            Toast.makeText(twoFactorAuthActivity.this, "لطفا کد را به صورت کامل وارد کنید", Toast.LENGTH_SHORT).show();
        } else {
            verifyCode(resultCallback);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_factor_auth);
        ButterKnife.bind(this);
        loginManager = new LocalAccountManager(getApplicationContext());
        // verifyCode and resultCallback rely on this controller to switch the frame between
        // loading, error and content states. It must be created before either can run.
        errorController = new LoadingLayoutController(findViewById(R.id.twoFactorFrame), findViewById(R.id.twoFactorContent));
        accountSession = loginManager.getActiveAccount();
        // Without an active account, a fixed error text replaces the value that would be read from
        // the account.
        String msg = "یک کد تایید از اینستاگرام به شماره ی " + (accountSession != null ? accountSession.getBio() : "خطا!") + " *** **** ارسال شده. لطفا این کد شش رقمی را در کادر پایین وارد و بر روی دکمه ی ورود بفشارید.";
        textView.setText(msg);
        // Makes the keyboard report IME_ACTION_SEND, the only action the listener below handles.
        codeEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);

        //set on editor action listener for send button on keyboard
        codeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (codeEditText.getText().toString().length() < 3) {
                        Toast.makeText(getApplicationContext(), "لطفا کد را به صورت کامل وارد کنید", Toast.LENGTH_SHORT).show();
                        // Returning false leaves the action unhandled, so the keyboard may apply
                        // its default behaviour.
                        return false;
                    } else {
                        // The keyboard is hidden only on this path; the on-screen send button
                        // leaves it open.
                        hideKeyboard(codeEditText);
                        verifyCode(resultCallback);
                        handled = true;
                    }
                }
                return handled;
            }
        });
    }

    /**
     * Delivers a LoggedInUserParser on the thread whose Handler verifyCode created.
     */
    public interface ResultCallback {
        void onResult(LoggedInUserParser result);
    }
}
