/*
 * Shows a bottom sheet for one user with three actions, and onClick tells them apart by view id.
 * The user's id, username, full name and picture URL all come from the argument bundle. Adding to
 * the white list inserts the user under the active account and deletes the matching
 * NotFollowingBack row. Unfollowing first checks the network and the action limit, then marks that
 * row with state "p" and hands the id to followingService. Opening the profile and failed unfollow
 * checks leave the sheet open, while the other two paths end in dismiss().
 */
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

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import zenvevia.hadi.instaplus.account.LocalAccountManager;
import zenvevia.hadi.instaplus.data.cursor.UserCursor;
import zenvevia.hadi.instaplus.data.StatisticsContract;

public class WhiteListFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    public WhiteListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.white_list, container, false);
        // Final because the Glide listener below reads it, together with the progress bar.
        final ImageView userPic = (ImageView) v.findViewById(R.id.whitelist_imageview);
        TextView whiteList = (TextView) v.findViewById(R.id.whitelist_addToWhiteList);
        TextView letsGoToInsta = (TextView) v.findViewById(R.id.whitelist_letsGoToInstagram);
        TextView whiteListUnfollow = (TextView) v.findViewById(R.id.whitelist_Unfollow);

        final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.marker_progress);
        // Stays disabled until onResourceReady enables it after the picture loads.
        userPic.setEnabled(false);
        DrawableTypeRequest<String> request = Glide.with(getContext()).load(getArguments().getString("profilePIC"));
        request.listener(new RequestListener<String, GlideDrawable>() {

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                userPic.setEnabled(true);
                // Returning false lets Glide still set the drawable on userPic. Returning true
                // would leave that to this listener.
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // Returning false keeps Glide's default failure handling, so the progress bar
                // stays visible and the picture stays disabled.
                return false;
            }
        });
        request.into(userPic);
        // All three actions share this fragment's onClick.
        whiteList.setOnClickListener(this);
        letsGoToInsta.setOnClickListener(this);
        whiteListUnfollow.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.whitelist_addToWhiteList:
                // The active account's id is stored as owener_id, so the white-list entry belongs
                // to that account.
                LocalAccountManager l = new LocalAccountManager(getContext());
                UserCursor activeAccount = l.getActiveAccount();
                String ownerID = activeAccount.getUserId();
                ContentValues values = new ContentValues();
                values.put("userID", getArguments().getString("userID"));
                values.put("userNAME", getArguments().getString("userNAME"));
                // The argument key "fullNAME" is stored in the "fullName" column.
                values.put("fullName", getArguments().getString("fullNAME"));
                values.put("profilePic", getArguments().getString("profilePIC"));
                values.put("owener_id",ownerID);
                getContext().getContentResolver().insert(StatisticsContract.WhiteList.contentUri, values);
                // Runs after the insert and removes the same userID from the NotFollowingBack
                // table, matched on its id column.
                getContext().getContentResolver().delete(StatisticsContract.NotFollowingBack.contentUri,
                        "id=?"
                        , new String[]{getArguments().getString("userID")});
                // break runs dismiss() after the switch, while the cases that return skip it.
                break;

            case R.id.whitelist_letsGoToInstagram:
                // Prefers the Instagram app: the intent is limited to that package, and
                // canHandleIntent decides whether it can be resolved. If not, the same URL opens
                // without a package, so any handler, such as a browser, may take it.
                Uri uri = Uri.parse("http://instagram.com/_u/" + getArguments().getString("userNAME"));
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                likeIng.setPackage("com.instagram.android");

                likeIng.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                boolean customUrlSuccess = AppUtils.canHandleIntent(view.getContext(), likeIng);
                if (customUrlSuccess)
                    view.getContext().startActivity(likeIng);
                else
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/" + getArguments().getString("userNAME"))));
                // Opening the profile returns without calling dismiss().
                return;

            case R.id.whitelist_Unfollow:
                // Both checks return before any database change, so a refused unfollow leaves the
                // row untouched and the sheet open.
                if (!AppUtils.isNetworkConnected(getContext())) {
                    Toast.makeText(getContext(), getString(R.string.noInternet), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The limiter key 1002 is the same value later passed to the service as the code
                // extra.
                if (!AppUtils.ActionLimiter.isActionAllowed(getContext(), 1002)) {
                    MessageDialog dialog = MessageDialog.newInstance(AppUtils.buildLimitMessage(getContext(), 1002));
                    dialog.show(getFragmentManager(), "msg");
                    return;
                }
                ContentValues val = new ContentValues();
                // The row is marked with state "p" before the service starts, and the service gets
                // the user id, code 1002 and table 1102.
                val.put("state", "p");
                getContext().getContentResolver().update(StatisticsContract.NotFollowingBack.contentUri, val, "id=?", new String[]{getArguments().getString("userID")});
                Intent t = new Intent(getContext(), followingService.class);
                t.putExtra("id", getArguments().getString("userID"));
                t.putExtra("code", 1002);
                t.putExtra("table", 1102);
                getContext().startService(t);
                break;

            default:
                // Clicks from any other view return without calling dismiss().
                return;
        }
        dismiss();
    }
}
