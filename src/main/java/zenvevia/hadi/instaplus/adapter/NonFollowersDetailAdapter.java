/*
 * Lists non-followers with the same columns as NonFollowersAdapter, but with an unfollow button
 * and a detail sheet. A tap on the card or the image opens a WhiteListFragment built from values
 * the bind stored in the row's views and tags. The button clears the shared actionEnabled flag and
 * starts an unfollow through AppUtils.startFollowAction. A long press on the image opens the
 * Instagram profile.
 */
package zenvevia.hadi.instaplus.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import zenvevia.hadi.instaplus.AppUtils;
import zenvevia.hadi.instaplus.FontManager;
import zenvevia.hadi.instaplus.R;
import zenvevia.hadi.instaplus.WhiteListFragment;

public class NonFollowersDetailAdapter extends RecyclerView.Adapter<NonFollowersDetailAdapter.NonFollowersDetailViewHolder> {


    Cursor cursor;
    /**
     * Shared by all rows: it starts true and is cleared by any unfollow press, so every later bind
     * passes false to setButtonState.
     */
    boolean actionEnabled;
    Fragment host;

    public NonFollowersDetailAdapter(Fragment host) {
        this.host = host;
        this.actionEnabled = true;
    }

    @Override
    public int getItemCount() {
        // A null cursor reports zero items, so binding never runs before the first swapCursor.
        return (cursor == null) ? 0 : cursor.getCount();
    }

    public void swapCursor(Cursor c) {

        this.cursor = c;
        // Replaces the reference without closing the previous cursor, then rebinds every visible
        // row.
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(NonFollowersDetailViewHolder holder, int position) {

        if (cursor.moveToPosition(position)) {
            // Column 4 fills the name field, column 1 the text used for the link, column 3 the
            // button tag, and column 2 the image source.
            holder.nameView.setText(cursor.getString(4));
            holder.phoneView.setText(cursor.getString(1));
            holder.unfollowButton.setTag(cursor.getString(3));
            DrawableTypeRequest<String> request = Glide.with(host.getContext()).load(cursor.getString(2));
            request.error(R.drawable.noprofilepic);
            request.fitCenter();
            request.placeholder(R.drawable.image_loading);
            request.into(holder.profileImage);

            // The image source is also kept as the name field's tag, because onClick reads it from
            // there for WhiteListFragment.
            holder.nameView.setTag(cursor.getString(2));
            // Receives the shared flag, the row's column 5 value, the button and the unfollow
            // label.
            AppUtils.setButtonState(actionEnabled, cursor.getString(5),holder.unfollowButton, "آنفالو");

        }


    }

    @Override
    public NonFollowersDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.item_non_followers, parent, false);

        view.setFocusable(true);

        return new NonFollowersDetailViewHolder(view);

    }


    public class NonFollowersDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        ImageView profileImage;
        TextView phoneView, nameView;
        Button unfollowButton;
        /**
         * The card container gets the same click listener as the image and the button, and onClick
         * separates them by id.
         */
        View cardView;

        public NonFollowersDetailViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.item_nonFollowers_CARDVIEW);
            cardView.setOnClickListener(this);

            nameView = (TextView) itemView.findViewById(R.id.recycle_item_personName);
            phoneView = (TextView) itemView.findViewById(R.id.recycler_item_phoneNumber);
            profileImage = (ImageView) itemView.findViewById(R.id.recycle_item_profilepic);
            unfollowButton = (Button) itemView.findViewById(R.id.btn_unfollow);
            unfollowButton.setTypeface(FontManager.getInstance(itemView.getContext()).getTypeface());
            unfollowButton.setOnClickListener(this);
            profileImage.setOnLongClickListener(this);
            // The image has both listeners: a tap opens the detail sheet, and a long press opens
            // the profile link.
            profileImage.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {


            switch (view.getId()) {

                // Card and image taps fall through to the same branch.
                case R.id.item_nonFollowers_CARDVIEW:
                case R.id.recycle_item_profilepic:

                    Bundle bundle = new Bundle();
                    // Every value comes from the bound views: the id from the button tag (column
                    // 3), the username from phoneView, the full name from nameView, and the image
                    // source from nameView's tag. onBindViewHolder must have set all of them
                    // first.
                    bundle.putString("userID", unfollowButton.getTag().toString());
                    bundle.putString("userNAME", phoneView.getText().toString());
                    bundle.putString("fullNAME", nameView.getText().toString());
                    bundle.putString("profilePIC", nameView.getTag().toString());

                    WhiteListFragment whiteListFragment = new WhiteListFragment();
                    whiteListFragment.setArguments(bundle);
                    // Shown on the host's fragment manager under the tag sheet, so the host must
                    // be attached.
                    whiteListFragment.show(host.getFragmentManager(), "sheet");

                    break;

                case R.id.btn_unfollow:

                    // Cleared before the call, so any row rebound afterward is passed false.
                    actionEnabled = false;

                    // Passes the unfollow-in-progress label, the button, codes 1002 and 1102, and
                    // the host's fragment manager.
                    AppUtils.startFollowAction("در حال آنفالو...", unfollowButton, 1002, 1102, NonFollowersDetailAdapter.this.host.getFragmentManager());

                    break;

            }


        }

        @Override
        public boolean onLongClick(View view) {

            switch (view.getId()) {

                case R.id.recycle_item_profilepic:

                    Uri page = Uri.parse("http://instagram.com/_u/" + phoneView.getText().toString());
                    Intent linkIntent = new Intent(Intent.ACTION_VIEW, page);
                    linkIntent.setPackage("com.instagram.android");
                    linkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // When AppUtils.canHandleIntent rejects the app-pinned intent, the same URL is
                    // sent with no package so any handler can open it.
                    if (AppUtils.canHandleIntent(view.getContext(), linkIntent))
                        view.getContext().startActivity(linkIntent);
                    else
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/" + phoneView.getText().toString())));

                    break;
            }

            // Returning true consumes the long press, so the image's click listener does not also
            // open the sheet.
            return true;
        }
    }

}
