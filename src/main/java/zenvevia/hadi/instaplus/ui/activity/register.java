/*
 * Checks the two fields, shows the connecting overlay, runs SessionManager.login on a worker
 * thread and hands the result back through a Handler to onLoginResult. There a two-factor answer
 * is checked first, then plain success. Any save failure goes to showSaveError, and a rejected
 * login offers a retry button that only returns to the form.
 */
package zenvevia.hadi.instaplus.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import zenvevia.hadi.instaplus.MainActivity;
import zenvevia.hadi.instaplus.R;
import zenvevia.hadi.instaplus.account.LocalAccountManager;
import zenvevia.hadi.instaplus.api.SessionManager;
import zenvevia.hadi.instaplus.challenge.LoadingLayoutController;
import zenvevia.hadi.instaplus.data.parser.LoggedInUserParser;

/**
 * Login screen, opened by intro for the first account and by CredentialDialog to log in again.
 * The request runs on a background thread. An account that needs a code is stored as the pending
 * row and goes on to twoFactorAuthActivity; any other success is saved and MainActivity replaces
 * this task.
 */
public class register extends AppCompatActivity {

    EditText usernameEditText;
    EditText passwordEditText;
    LocalAccountManager loginManager;
    LoadingLayoutController loadingController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        loginManager = new LocalAccountManager(getApplicationContext());
        // Built before any input is read, so the overlay exists by the time login() shows it; it
        // starts with the form visible.
        loadingController = new LoadingLayoutController(findViewById(R.id.main_frame), findViewById(R.id.content));
        usernameEditText = findViewById(R.id.login_editText_username);
        passwordEditText = findViewById(R.id.login_editText_password);
        findViewById(R.id.loginBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    /**
     * The Handler is created on the main thread, so the result is handled there.
     */
    public void login() {
        // Only the username is trimmed; spaces in the password are sent as typed, and either field
        // left empty stops here with a Toast.
        final String username = usernameEditText.getText().toString().trim();
        final String password = passwordEditText.getText().toString();
        if (username.length() == 0 || password.length() == 0) {
            Toast.makeText(this, "لطفا نام کاربری و رمز عبور را وارد کنید", Toast.LENGTH_SHORT).show();
            return;
        }
        loadingController.showConnecting();
        final Handler handler = new Handler();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The network call runs off the main thread, and the result object is passed
                // unchanged to the posted runnable.
                final LoggedInUserParser result = new SessionManager(getApplicationContext()).login(username, password);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoginResult(username, result);
                    }
                });
            }
        });
        thread.start();
    }

    void onLoginResult(String username, LoggedInUserParser result) {
        // Two-factor is tested before isSuccessful, so an answer that needs a code never takes the
        // normal save path.
        if (result.isTwoFactorRequired()) {
            SessionManager sessionManager = new SessionManager(getApplicationContext());
            // The pending row keeps the identifier, the device, guid and phone ids from a new
            // SessionManager, and the masked phone number. The form is restored before the next
            // screen opens, so coming back shows the fields.
            if (loginManager.savePendingLogin(username, result.getTwoFactorIdentifier(), sessionManager.getDeviceId(), sessionManager.getGuid(), sessionManager.getPhoneId(), result.getObfuscatedPhoneNumber())) {
                loadingController.showContent();
                startActivity(new Intent(register.this, twoFactorAuthActivity.class));
            } else
                showSaveError();
        } else if (result.isSuccessful()) {
            // When the answer has no user object, a fixed placeholder text is stored as both the
            // full name and the picture URL.
            if (loginManager.saveAccount(result.getUserId(), result.getUsername(), result.getSessionData(), result.getUser() != null ? result.getUser().getFullName() : "خطا", result.getUser() != null ? result.getUser().getProfilePicUrl() : "خطا")) {
                Intent intent = new Intent(register.this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK removes this screen and everything under it, so Back
                // from MainActivity cannot return to the login.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                finish();
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                Toast.makeText(register.this, "خوش آمدید :)", Toast.LENGTH_SHORT).show();
            } else
                showSaveError();
        } else {
            // Wrong credentials and no connection get the same message here; the retry button only
            // brings back the form, and the user must press login again.
            loadingController.showDoneWithButton("ورود انجام نشد. نام کاربری یا رمز عبور اشتباه است یا اتصال اینترنت برقرار نیست.", "تلاش مجدد", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingController.showContent();
                }
            });
        }
    }

    void showSaveError() {
        // Ends this screen, since the account could not be stored and no retry is offered.
        loadingController.showDoneWithImageAndButton("خطایی پیش آمده. لطفا برنامه را بسته و سپس مجددا از اول وارد شوید.", "باشه", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
