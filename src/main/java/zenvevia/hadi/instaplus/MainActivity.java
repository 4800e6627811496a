/*
 * Builds the account header from the saved accounts and a drawer whose item identifiers 1 to 25
 * are routed through open(), which either swaps the visible fragment or shows a dialog. The active
 * account is read from LocalAccountManager when the screen is created and written back when
 * another profile is picked; the home screen is then reloaded for that account. A local broadcast
 * receiver and an autoTask binding are set up in onCreate and released in onDestroy. Purchase
 * results reach the dialog that open(21) shows by looking it up again by its "buy" tag.
 */
package zenvevia.hadi.instaplus;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.MiniDrawer;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileSettingDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

import zenvevia.hadi.instaplus.account.LocalAccountManager;
import zenvevia.hadi.instaplus.data.cursor.UserCursor;
import zenvevia.hadi.instaplus.ui.activity.register;

/**
 * The main screen: a toolbar, the drawer that opens every screen and dialog, and the container the
 * screens are shown in. It answers the general broadcasts that need a dialog (account no longer
 * valid, too few users fetched, blocked, hourly limit, purchase) and keeps autoTask bound for the
 * auto follow and auto unfollow headers.
 */
public class MainActivity extends AppCompatActivity {

    // Not -1: the drawer gives an item with identifier -1 an identifier of its own.
    static final long ADD_ACCOUNT = Long.MAX_VALUE;

    /**
     * Assigned only after build(), so the header listener can read it: a profile tap can only come
     * after onCreate has returned.
     */
    AccountHeader accountHeader;
    Drawer drawer;
    MiniDrawer miniDrawer;
    /**
     * Set only in onServiceConnected; serviceBound turns true at the same time and false again
     * when the service disconnects.
     */
    autoTask autoTaskService;
    boolean serviceBound;

    private final ServiceConnection autoTaskConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast works only while autoTask hands back its own LocalBinder from this process;
            // any other binder throws ClassCastException.
            autoTaskService = ((autoTask.LocalBinder) service).getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };

    private final BroadcastReceiver generalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a "code" extra reads 0, which matches no case, so it is ignored;
            // 1710 and 1720 share one dialog.
            switch (intent.getIntExtra("code", 0)) {
                case 1700:
                    new CredentialDialog().show(getSupportFragmentManager(), "credential");
                    break;
                case 1760:
                    MessageDialog.newInstance("تعداد کاربران دریافت شده از اینستاگرام کمتر از حد انتظار بود. لطفا کمی بعد دوباره به روزرسانی کنید.").show(getSupportFragmentManager(), "message");
                    break;
                case 1710:
                case 1720:
                    new BlockedDialogFragment().show(getSupportFragmentManager(), "blocked");
                    break;
                case 1501:
                    // A missing "actionType" extra reads as 0 before it is passed on to build the
                    // limit text.
                    MessageDialog.newInstance(AppUtils.buildLimitMessage(MainActivity.this, intent.getIntExtra("actionType", 0))).show(getSupportFragmentManager(), "message");
                    break;
                case 1600:
                    // Unlike onCreate, which can only hide the ads view, code 1600 sets it either
                    // way, so it also shows ads again when the premium check fails.
                    findViewById(R.id.ads).setVisibility(AppUtils.isPremiumUser(MainActivity.this) ? View.GONE : View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (AppUtils.isPremiumUser(this))
            findViewById(R.id.ads).setVisibility(View.GONE);

        // headerBuilder only collects settings and profiles; nothing is created until build()
        // below.
        RequestSlotManager headerBuilder = new RequestSlotManager();
        headerBuilder.withActivity(this).withHeaderBackground(R.color.primary);
        LocalAccountManager accountManager = new LocalAccountManager(this);
        // saved is null when no account is stored; then only the add-account entry is added.
        UserCursor saved = accountManager.getSavedAccounts();
        UserCursor active = accountManager.getActiveAccount();
        // With no active account, activeId stays null, equals() never matches, and no profile is
        // selected explicitly.
        String activeId = active != null ? active.getUserId() : null;
        IProfile activeProfile = null;
        if (saved != null) {
            // The do-while reads the current row before moveNext(), so a non-null cursor must
            // already sit on its first row.
            do {
                IProfile profile = new ProfileDrawerItem().withName(saved.getFullName()).withEmail(saved.getUsername())
                        .withIcon(saved.getProfilePicture()).withIdentifier(Long.parseLong(saved.getUserId()));
                headerBuilder.addProfiles(profile);
                if (saved.getUserId().equals(activeId))
                    activeProfile = profile;
            } while (saved.moveNext());
        }
        // Added after all saved profiles, so it is listed last, and its ADD_ACCOUNT identifier
        // keeps it apart from every parsed account id.
        headerBuilder.addProfiles(new ProfileSettingDrawerItem().withName("افزودن حساب").withIdentifier(ADD_ACCOUNT));
        headerBuilder.withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
            @Override
            public boolean onProfileChanged(View view, IProfile profile, boolean current) {
                // Picking add account opens the register screen; the stored active account is not
                // changed here.
                if (profile.getIdentifier() == ADD_ACCOUNT) {
                    startActivity(new Intent(MainActivity.this, register.class));
                    return true;
                }
                // RequestSlotManager refuses a switch while a sync or task runs; then the active
                // profile stays as it was.
                if (!current && accountHeader.getActiveProfile() == profile) {
                    // current is true when the already active profile is tapped again, so only a
                    // real change rewrites the stored account and reloads home.
                    new LocalAccountManager(MainActivity.this).setActiveAccount(String.valueOf(profile.getIdentifier()));
                    AppUtils.replaceFragment(MainActivity.this, new HomeFragment(), "home");
                }
                return false;
            }
        });
        accountHeader = headerBuilder.build();
        // Set only when one of the saved rows matched the active id.
        if (activeProfile != null)
            accountHeader.setActiveProfile(activeProfile);

        // Each identifier here must have a matching case in open(); an item without one does
        // nothing when tapped.
        drawer = new DrawerBuilder().withActivity(this).withToolbar(toolbar).withAccountHeader(accountHeader)
                .addDrawerItems(
                        item("خانه", 1),
                        item("آمار", 2),
                        item("کسانی که شما را فالو نکرده اند", 3),
                        item("طرفداران", 4),
                        item("دوستان متقابل", 5),
                        item("فالوورهای جدید", 6),
                        item("فالوورهای از دست رفته", 7),
                        item("لیست سفید", 8),
                        item("بیشترین لایک کنندگان", 9),
                        item("بیشترین کامنت گذاران", 10),
                        item("عکس های پرلایک", 11),
                        item("عکس های پرکامنت", 12),
                        item("لایک کنندگانی که فالو نکرده اند", 13),
                        item("کامنت گذارانی که فالو نکرده اند", 14),
                        item("دوستانی که لایک نکرده اند", 15),
                        item("دوستانی که کامنت نگذاشته اند", 16),
                        item("فالوورهایی که لایک نکرده اند", 17),
                        item("فالوورهایی که کامنت نگذاشته اند", 18),
                        item("افزایش فالوور", 19),
                        item("دریافت برنامه", 20),
                        item("ارتقاء", 21),
                        item("سوالات متداول", 22),
                        item("تماس با ما", 23),
                        item("درباره ما", 24),
                        item("امتیاز دهید", 25))
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // The long identifiers fit in an int because they only run from 1 to 25.
                        open((int) drawerItem.getIdentifier());
                        return false;
                    }
                })
                .build();
        // The mini drawer can only be taken from the drawer after the drawer has been built.
        miniDrawer = drawer.getMiniDrawer();
        miniDrawer.build(this);

        // Only local broadcasts with this exact action reach generalReceiver; it is unregistered
        // in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(generalReceiver, new IntentFilter("zenvevia.hadi.instaplus.action.generalBroadcast"));
        // BIND_AUTO_CREATE creates autoTask if it is not running; the connection fields are filled
        // in later, by the callback.
        bindService(new Intent(this, autoTask.class), autoTaskConnection, Context.BIND_AUTO_CREATE);
        // On recreation the fragment manager restores the current screen, so home is selected only
        // on a fresh start; the true argument fires the click listener, which runs open(1).
        if (savedInstanceState == null) {
            drawer.setSelection(1, true);
            if (AppUtils.shouldShowLimitDialog(this))
                new ReachLimitDialog().show(getSupportFragmentManager(), "reach_limit");
        }
    }

    private static PrimaryDrawerItem item(String name, long identifier) {
        return new PrimaryDrawerItem().withName(name).withIdentifier(identifier);
    }

    /**
     * Each paired screen reads "instantiating_type": 0 for the first item of its pair and 1 for
     * the second.
     */
    private static Bundle type(int instantiatingType) {
        Bundle args = new Bundle();
        args.putInt("instantiating_type", instantiatingType);
        return args;
    }

    /**
     * With null args the fragment keeps whatever arguments it already has, so screens that read
     * none are given none.
     */
    private void show(Fragment fragment, Bundle args, String tag) {
        if (args != null)
            fragment.setArguments(args);
        AppUtils.replaceFragment(this, fragment, tag);
    }

    void open(int identifier) {
        switch (identifier) {
            case 1: show(new HomeFragment(), null, "home"); break;
            case 2: show(new StatisticsFragment(), null, "statistics"); break;
            case 3: show(new NonFollowersFragment(), null, "nonFollowers"); break;
            case 4: show(new FansFragment(), null, "fans"); break;
            case 5: show(new MutualFollowersFragment(), null, "mutualFollowings"); break;
            case 6: show(new NewFollowersFragment(), null, "newFollowers"); break;
            case 7: show(new LostFollowersFragment(), null, "lostFollowers"); break;
            case 8: show(new WhiteListedUsersFragment(), null, "fragment_white_list"); break;
            // Pairs share one fragment class and pass the offset within the pair; identifier 10
            // gives 10 - 9 = 1.
            case 9: case 10: show(new TopLikersFragment(), type(identifier - 9), "topLikers"); break;
            // For example, identifier 12 gives 12 - 11 = 1, and TopLikedPhotosFragment then sorts
            // by commentCount instead of likeCount.
            case 11: case 12: show(new TopLikedPhotosFragment(), type(identifier - 11), "likersCommenters"); break;
            case 13: case 14: show(new NonFollowingLikersFragment(), type(identifier - 13), "mostLiked"); break;
            case 15: case 16: show(new NeverLikedCommentedFragment(), type(identifier - 15), "neverLikedCommented"); break;
            case 17: case 18: show(new NeverLikedAndCommentedFragment(), type(identifier - 17), "neverLikedAndCommented"); break;
            case 19: show(new IncreaseFollowersFragment(), null, "increaseFollowers"); break;
            case 20: show(new GetAppFromBazaarFragment(), null, "getApp"); break;
            // The "buy" tag must match the lookup in onActivityResult, or purchase results never
            // reach this dialog.
            case 21: new BuyDialog().show(getSupportFragmentManager(), "buy"); break;
            case 22: new FaqDialogFragment().show(getSupportFragmentManager(), "faq"); break;
            case 23: new ContactUsDialog().show(getSupportFragmentManager(), "contact_us"); break;
            case 24: new AboutUsDialog().show(getSupportFragmentManager(), "about_us"); break;
            case 25: new PleaseVoteDialog().show(getSupportFragmentManager(), "please_vote"); break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When no buy dialog is showing, this returns null, the instanceof test fails, and the
        // result is dropped.
        Fragment buyDialog = getSupportFragmentManager().findFragmentByTag("buy");
        if (buyDialog instanceof BuyDialog)
            ((BuyDialog) buyDialog).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in onCreate, so no broadcast reaches a
        // destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(generalReceiver);
        // The flag is only true after onServiceConnected, so unbinding happens only then, and
        // clearing it afterwards stops a second unbind.
        if (serviceBound) {
            unbindService(autoTaskConnection);
            serviceBound = false;
        }
        super.onDestroy();
    }
}
