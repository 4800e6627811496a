/*
 * Entry screen that forces the US locale, initialises the sync account and sets
 * GlobalState.enabled, then opens the register activity only when the privacy checkbox is ticked
 * and a network is available. At the same time it checks for an app update through the Bazaar
 * store's bound update-check service, if that package is installed. It compares the store's
 * version code with the installed versionCode and reports the outcome in statusText. The service
 * binding is released in onStop.
 */
package zenvevia.hadi.instaplus;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import zenvevia.hadi.instaplus.sync.SyncAdapter;
import zenvevia.hadi.instaplus.ui.activity.register;
import com.farsitel.bazaar.IUpdateCheckService;

public class intro extends AppCompatActivity implements View.OnClickListener {
    ProgressBar progressBar;
    PersianTextView statusText;
    Button privacyButton;
    CheckBox privacyCheckBox;
    BazaarServiceConnection bazaarConnection;
    IUpdateCheckService bazaarService;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView so that the layout inflates with the updated
        // configuration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setLocale(this, Locale.US);
        }

        setContentView(R.layout.activity_intro);
        SyncAdapter.initSyncAccount(this);
        GlobalState.enabled = true;
        privacyButton = findViewById(R.id.btn_privacy_policy);
        privacyCheckBox = findViewById(R.id.checkbox_privacy_policy);
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PrivacyPolicyDialog().show(getSupportFragmentManager(), "privacy_policy");
            }
        });
        // Leads to onClick below, which gates the move to registration.
        Button btnGoNext = (Button) findViewById(R.id.Button_goToNext);
        btnGoNext.setTypeface(FontManager.getInstance(this).getTypeface());
        btnGoNext.setOnClickListener(this);
        TextView vNum = findViewById(R.id.loginVersion);
        String versionName = "(ورژن 6.9.11)";
        vNum.setText(versionName);
        progressBar = findViewById(R.id.updateProgressBar);
        statusText = findViewById(R.id.updateCheckText);
        // Runs after progressBar and statusText are looked up, because both the not-installed
        // branch and the connection callbacks write to them.
        checkBazaarUpdate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }


    @Override
    public void onClick(View view) {
        // The checkbox is checked before the network, so an unticked box always shows the privacy
        // message first, even when offline.
        if (!privacyCheckBox.isChecked())
        {
            String message = "ابتدا باید سیاست های حریم شخصی را تایید کنید";
            Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
            toast.show();
        }
        else if (AppUtils.isNetworkConnected(view.getContext()))
        {
            Intent intent = new Intent(this, register.class);
            startActivity(intent);
        } else {
            Toast toast = Toast.makeText (this, "لطفاابتدا دستگاه خود را به اینترنت متصل کنید", Toast.LENGTH_SHORT);
            toast.show();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Binding happens only in onCreate, so once the activity is stopped the update check is
        // not repeated unless the activity is recreated.
        unbindBazaarService();
    }

    private void checkBazaarUpdate() {
        boolean bazaarAvailable = isPackageInstalled("com.farsitel.bazaar", getPackageManager());

        if (bazaarAvailable) {
            bazaarConnection = new BazaarServiceConnection();
            // The explicit package is needed because bindService rejects implicit service intents
            // on Android 5.0 and later.
            Intent serviceIntent = new Intent("com.farsitel.bazaar.service.UpdateCheckService.BIND");
            serviceIntent.setPackage("com.farsitel.bazaar");
            bindService(serviceIntent, bazaarConnection, Context.BIND_AUTO_CREATE);
        } else {
            progressBar.setVisibility(View.GONE);
            statusText.setText("به جهت نصب نبودن برنامه بازار بررسی بروز بودن برنامه انجام نشد");
        }
    }

    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, so the catch
            // turns that into false.
            packageManager.getPackageInfo(packagename, 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void unbindBazaarService() {
        // The null check and the reset below make this safe to call twice; unbindService on a
        // connection that is no longer bound throws IllegalArgumentException.
        if (bazaarConnection != null)
        {
            unbindService(bazaarConnection);
            bazaarConnection = null;
        }
    }

    class  BazaarServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the raw binder in the AIDL proxy so that remote calls can be made
            // through it.
            bazaarService = IUpdateCheckService.Stub.asInterface(service);
            try {
                // A remote result of -1 is treated as a failed check. For example, installed 10
                // with store 12 opens the update dialog, while store 10 reports the app as up to
                // date.
                long bazaarVersionCode = bazaarService.getVersionCode("zenvevia.hadi.instaplus");
                PackageManager pm = getPackageManager();
                String packageName = getPackageName();
                // The int versionCode is widened to long so it can be compared with the store's
                // long value.
                long myVersionCode = pm.getPackageInfo(packageName, 0).versionCode;
                if (bazaarVersionCode == -1)
                {
                    progressBar.setVisibility(View.GONE);
                    statusText.setText("بررسی بروز بودن برنامه انجام نشد");
                }
                else if (myVersionCode < bazaarVersionCode){
                    new AppUpdateDialog().show(getSupportFragmentManager(), "update");
                    progressBar.setVisibility(View.GONE);
                    statusText.setText("ورژن جدیدی برای برنامه موجود است.");
                }
                else
                {
                    progressBar.setVisibility(View.GONE);
                    statusText.setText("برنامه به روز است :)");
                }

            } catch (Exception e) {
                progressBar.setVisibility(View.GONE);
                statusText.setText("به جهت نصب نبودن برنامه بازار بررسی بروز بودن برنامه انجام نشد");
                e.printStackTrace();
            }
        }
        @Override
        public void onBindingDied(ComponentName name) {
            progressBar.setVisibility(View.GONE);
            statusText.setText("به جهت نصب نبودن برنامه بازار بررسی بروز بودن برنامه انجام نشد");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bazaarService = null;
            progressBar.setVisibility(View.GONE);
            statusText.setText("به جهت نصب نبودن برنامه بازار بررسی بروز بودن برنامه انجام نشد");
        }
    }

    /**
     * On API 24 and later this reads the first entry of the locale list; earlier versions use the
     * single locale field.
     */
    public static Locale getLocale(Configuration config){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale;
    }

    public static void setLocale(Context context, Locale locale){
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        // The configuration is changed only when the locale differs. The JVM default is also set,
        // so locale-sensitive formatting such as String.format follows US conventions.
        if (!getLocale(config).equals(locale)){
            Locale.setDefault(locale);
            Configuration conf = new Configuration(config);
            conf.setLocale(locale);
            // Replaces the resources' configuration in place for this context, without recreating
            // the activity.
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
    }
}
