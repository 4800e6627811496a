/*
 * Binds cursor rows into unfollow list items with a name, a second line, a Glide-loaded picture
 * and an unfollow button. AppUtils.setButtonState sets the button from column 5 and a flag shared
 * by the class. swapCursor installs new data and redraws all rows. A button click clears the
 * shared flag and passes the button to AppUtils.startFollowAction, so later binds in any instance
 * pass false until a new adapter is created. A long press on the picture opens the profile URL
 * from the second line, using the Instagram app when it resolves the intent.
 */
package zenvevia.hadi.instaplus.adapter;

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

public class UnfollowListAdapter extends RecyclerView.Adapter<UnfollowListAdapter.UnfollowListViewHolder> {
    Fragment fragment;
    Cursor cursor;
    /**
     * Static: one value for all instances of this class, separate from the other adapters. The
     * constructor sets it true and every click sets it false.
     */
    static boolean unfollowEnabled;

    public UnfollowListAdapter(Fragment fragment) {
        this.fragment = fragment;
        unfollowEnabled = true;
    }

    @Override
    public int getItemCount() {
        // A null cursor means no rows. That keeps onBindViewHolder, which has no null check, from
        // being called before swapCursor.
        if (cursor == null)
            return 0;
        return cursor.getCount();
    }
    /**
     * Swap in a new Cursor and refresh the list. The old cursor is not closed.
     */
    public void swapCursor(Cursor newCursor) {
        cursor = newCursor;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(UnfollowListViewHolder holder, int i) {
        // Index map: 4 name, 1 second line and profile path, 3 button tag, 2 picture URL, 5 button
        // state. An unreachable position leaves the holder's previous content in place.
        if (cursor.moveToPosition(i)) {
            holder.nameText.setText(cursor.getString(4));
            holder.phoneText.setText(cursor.getString(1));
            // This value rides on the button to the unfollow action started in onClick.
            holder.followButton.setTag(cursor.getString(3));

            // error, fitCenter and placeholder configure the request before into() begins loading
            // into the recycled view.
            DrawableTypeRequest<String> imageRequest = Glide.with(fragment.getContext()).load(cursor.getString(2));
            imageRequest.error(R.drawable.noprofilepic);
            imageRequest.fitCenter();
            imageRequest.placeholder(R.drawable.image_loading);
            imageRequest.into(holder.pictureView);

            // Reads the shared flag, so once any row was clicked, every rebound row gets false
            // here.
            AppUtils.setButtonState(unfollowEnabled, cursor.getString(5), holder.followButton, "آنفالو");
        }
    }

    @Override
    public UnfollowListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_non_followers, viewGroup, false);

        v.setFocusable(true);
        UnfollowListViewHolder viewholder = new UnfollowListViewHolder(v);
        return viewholder;
    }

    public class UnfollowListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        TextView nameText;
        TextView phoneText;
        ImageView pictureView;
        Button followButton;

        public UnfollowListViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.recycle_item_personName);
            phoneText = (TextView) itemView.findViewById(R.id.recycler_item_phoneNumber);
            pictureView = (ImageView) itemView.findViewById(R.id.recycle_item_profilepic);
            followButton = (Button) itemView.findViewById(R.id.btn_unfollow);
            followButton.setTypeface(FontManager.getInstance(itemView.getContext()).getTypeface());

            // Set once per holder; a recycled holder's handlers work on whatever row was bound to
            // it last.
            followButton.setOnClickListener(this);
            pictureView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Cleared before the action and not restored here. The arguments reach AppUtils
            // unchanged.
            unfollowEnabled = false;
            AppUtils.startFollowAction("در حال آنفالو...", followButton, 1002, 1101, fragment.getFragmentManager());
        }

        @Override
        public boolean onLongClick(View view) {
            if (view.getId() == R.id.recycle_item_profilepic)
            {
                Uri uri = Uri.parse("http://instagram.com/_u/"+phoneText.getText().toString());
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                likeIng.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // With the package pinned, only the Instagram app can take this intent. If
                // canHandleIntent finds no match, the plain VIEW intent with the same URL is
                // started instead.
                likeIng.setPackage("com.instagram.android");
                boolean canResolve = AppUtils.canHandleIntent(view.getContext(), likeIng);
                if(canResolve)
                    view.getContext().startActivity(likeIng);
                else
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://instagram.com/_u/"+phoneText.getText().toString())));
            }
            // Consumes the long press so no click follows.
            return true;
        }
    }
}
