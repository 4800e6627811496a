/*
 * Lists non-followers from a cursor, each row with a follow button. The button's look is set by
 * AppUtils.setButtonState from the adapter-wide actionEnabled flag and the row's column 5 value. A
 * button press clears that flag and starts a follow through AppUtils.startFollowAction. A long
 * press on the image opens the Instagram profile named in the first text field.
 */
package zenvevia.hadi.instaplus.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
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

public class NonFollowersAdapter extends RecyclerView.Adapter<NonFollowersAdapter.NonFollowersViewHolder> {

    Cursor cursor;
    /**
     * Shared by all rows: it starts true and is cleared by any button press, so every bind after
     * that passes false to setButtonState.
     */
    boolean actionEnabled;
    Fragment host;

    public NonFollowersAdapter(Fragment host) {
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
    public void onBindViewHolder(NonFollowersViewHolder holder, int position) {

        if (cursor.moveToPosition(position)) {
            // Column 4 fills the name field, column 1 the text used for the profile link, column 3
            // the button tag, and column 2 the image source.
            holder.nameView.setText(cursor.getString(4));
            holder.phoneView.setText(cursor.getString(1));
            holder.unfollowButton.setTag(cursor.getString(3));
            DrawableTypeRequest<String> request = Glide.with(host.getContext()).load(cursor.getString(2));
            request.error(R.drawable.noprofilepic);
            request.fitCenter();
            request.placeholder(R.drawable.image_loading);
            request.into(holder.profileImage);
            // Receives the shared flag, the row's column 5 value, the button and the follow label.
            AppUtils.setButtonState(actionEnabled, cursor.getString(5),holder.unfollowButton, "فالو");
        }


    }

    @Override
    public NonFollowersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.item_non_followers, parent, false);

        // Makes the whole item focusable, not only its button and image.
        view.setFocusable(true);

        return new NonFollowersViewHolder(view);

    }

    public class NonFollowersViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        ImageView profileImage;
        TextView phoneView, nameView;
        Button unfollowButton;

        public NonFollowersViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.recycle_item_personName);
            phoneView = (TextView) itemView.findViewById(R.id.recycler_item_phoneNumber);
            profileImage = (ImageView) itemView.findViewById(R.id.recycle_item_profilepic);
            unfollowButton = (Button) itemView.findViewById(R.id.btn_unfollow);
            unfollowButton.setTypeface(FontManager.getInstance(itemView.getContext()).getTypeface());
            // Only the button is registered for clicks, so onClick needs no id check.
            unfollowButton.setOnClickListener(this);
            profileImage.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View view) {

            actionEnabled = false;

            // Passes the follow-in-progress label, the button, codes 1001 and 1103, and the host's
            // fragment manager.
            AppUtils.startFollowAction("در حال فالو...",unfollowButton, 1001, 1103, NonFollowersAdapter.this.host.getFragmentManager());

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

            // Returning true consumes the long press so it is not also treated as a click.
            return true;
        }
    }

}
