package zenvevia.hadi.instaplus;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.b;

import f.b.a.a;
import f.b.a.p.d_2;

import zenvevia.hadi.instaplus.account.LocalAccountManager;
import zenvevia.hadi.instaplus.data.cursor.UserCursor;
import zenvevia.hadi.instaplus.data.StatisticsContract;

/**
 * Actions for one user. The userID, userNAME, fullNAME and profilePIC values come from the
 * arguments bundle.
 */
public class WhiteListFragment extends b implements View.OnClickListener {

    public WhiteListFragment() {
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.white_list, container, false);
        final ImageView userPic = (ImageView) v.findViewById(R.id.whitelist_imageview);
        TextView whiteList = (TextView) v.findViewById(R.id.whitelist_addToWhiteList);
        TextView letsGoToInsta = (TextView) v.findViewById(R.id.whitelist_letsGoToInstagram);
        TextView whiteListUnfollow = (TextView) v.findViewById(R.id.whitelist_Unfollow);

        final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.marker_progress);
        // The picture stays disabled until the image loads. If loading fails, the progress bar
        // stays visible and the picture stays disabled.
        userPic.setEnabled(false);
        a c = f.b.a.e_2.b(k()).a(i().getString("profilePIC"));
        c.a_12(new d_2<String, f.b.a.l.k.f.b>() {

            @Override
            public boolean a(f.b.a.l.k.f.b resource, String s, f.b.a.p.h.j<f.b.a.l.k.f.b> target, boolean b2, boolean b3) {
                progressBar.setVisibility(View.GONE);
                userPic.setEnabled(true);
                return false;
            }

            @Override
            public boolean a(Exception e, String s, f.b.a.p.h.j<f.b.a.l.k.f.b> target, boolean b) {
                return false;
            }
        });
        c.a(userPic);
        whiteList.setOnClickListener(this);
        letsGoToInsta.setOnClickListener(this);
        whiteListUnfollow.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.whitelist_addToWhiteList:
                LocalAccountManager l = new LocalAccountManager(k());
                UserCursor activeAccount = l.getActiveAccount();
                String ownerID = activeAccount.getUserId();
                ContentValues values = new ContentValues();
                // The stored key "fullName" is read from the argument "fullNAME". The two
                // spellings differ.
                values.put("userID", i().getString("userID"));
                values.put("userNAME", i().getString("userNAME"));
                values.put("fullName", i().getString("fullNAME"));
                values.put("profilePic", i().getString("profilePIC"));
                // The white-list row is tied to the active account by the "owener_id" column that
                // the list loaders filter on.
                values.put("owener_id",ownerID);
                k().getContentResolver().insert(StatisticsContract.WhiteList.contentUri, values);
                // The same userID that was just white-listed is removed from the
                // not-following-back table.
                k().getContentResolver().delete(StatisticsContract.NotFollowingBack.contentUri,
                        "id=?"
                        , new String[]{i().getString("userID")});
                // break runs c0() after the switch, while the cases that return skip it.
                break;

            case R.id.whitelist_letsGoToInstagram:
                Uri uri = Uri.parse("http://instagram.com/_u/" + i().getString("userNAME"));
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                // Limiting the intent to the Instagram package opens the profile in the app. If no
                // activity handles it, the same URI opens without the package limit.
                likeIng.setPackage("com.instagram.android");

                likeIng.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                boolean customUrlSuccess = AppUtils.canHandleIntent(view.getContext(), likeIng);
                if (customUrlSuccess)
                    view.getContext().startActivity(likeIng);
                else
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/" + i().getString("userNAME"))));
                // Opening the profile returns without calling c0().
                return;

            case R.id.whitelist_Unfollow:
                if (!AppUtils.isNetworkConnected(k())) {
                    Toast.makeText(k(), a(R.string.noInternet), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The limiter key 1002 is the same value sent to the service as the code extra.
                if (!AppUtils.ActionLimiter.isActionAllowed(k(), 1002)) {
                    MessageDialog dialog = MessageDialog.newInstance(AppUtils.buildLimitMessage(k(), 1002));
                    dialog.a(p(), "msg");
                    return;
                }
                ContentValues val = new ContentValues();
                // The row is marked with state "p" before the service is started for this user.
                val.put("state", "p");
                k().getContentResolver().update(StatisticsContract.NotFollowingBack.contentUri, val, "id=?", new String[]{i().getString("userID")});
                Intent t = new Intent(k(), followingService.class);
                t.putExtra("id", i().getString("userID"));
                t.putExtra("code", 1002);
                t.putExtra("table", 1102);
                k().startService(t);
                break;

            default:
                // Clicks from any other view return without calling c0().
                return;
        }
        c0();
    }
}
