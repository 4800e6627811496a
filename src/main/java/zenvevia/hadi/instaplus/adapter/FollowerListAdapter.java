/*
 * Binds cursor rows into follower list items: each row fills a name, a second text line, a
 * Glide-loaded picture and a follow button whose state comes from AppUtils.setButtonState.
 * swapCursor replaces the data and redraws the whole list. A button click clears a class-wide flag
 * and hands the button to AppUtils.startFollowAction, so every later bind in any instance of this
 * class passes false to setButtonState until a new adapter is constructed. A long press on the
 * picture opens a profile URL built from the second text line, preferring the Instagram app.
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

public class FollowerListAdapter extends RecyclerView.Adapter<FollowerListAdapter.FollowerViewHolder>{
    Cursor cursor;
    Fragment fragment;
    /**
     * Static, so one value is shared by every instance of this class but not with the other
     * adapters. The constructor sets it true and each button click sets it false.
     */
    static boolean unfollowEnabled;

    public FollowerListAdapter(Fragment fragment) {
        this.fragment = fragment;
        unfollowEnabled = true;
    }

    @Override
    public int getItemCount() {
        // A null cursor, as before the first swapCursor, gives an empty list. That also protects
        // onBindViewHolder, which uses the cursor without a null check.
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
    public void onBindViewHolder(FollowerViewHolder holder, int i) {
        // Columns used, by index: 4 name, 1 second line and profile path, 3 button tag, 2 image
        // URL, 5 button state. If the cursor cannot reach the position, the recycled holder keeps
        // showing its previous row.
        if (cursor.moveToPosition(i)) {
            holder.nameText.setText(cursor.getString(4));
            holder.phoneText.setText(cursor.getString(1));
            // The tag carries this row's column 3 value to the button, which the click handler
            // passes to the follow action.
            holder.followButton.setTag(cursor.getString(3));

            // The error, scaling and placeholder options are all set on this one request before
            // into() starts loading into the recycled ImageView.
            DrawableTypeRequest<String> imageRequest = Glide.with(fragment.getContext()).load(cursor.getString(2));
            imageRequest.error(R.drawable.noprofilepic);
            imageRequest.fitCenter();
            imageRequest.placeholder(R.drawable.image_loading);
            imageRequest.into(holder.pictureView);

            // This reads the class-wide flag, so after any click in this list every row that is
            // rebound gets false.
            AppUtils.setButtonState(unfollowEnabled, cursor.getString(5), holder.followButton, "فالو");
        }
    }

    @Override
    public FollowerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_non_followers, viewGroup, false);
        v.setFocusable(true);
        FollowerViewHolder viewholder = new FollowerViewHolder(v);
        return viewholder;
    }

    public class FollowerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        TextView nameText;
        TextView phoneText;
        ImageView pictureView;
        Button followButton;

        public FollowerViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.recycle_item_personName);
            phoneText = (TextView) itemView.findViewById(R.id.recycler_item_phoneNumber);
            pictureView = (ImageView) itemView.findViewById(R.id.recycle_item_profilepic);
            followButton = (Button) itemView.findViewById(R.id.btn_unfollow);
            followButton.setTypeface(FontManager.getInstance(itemView.getContext()).getTypeface());

            // The listeners are set once, when the holder is created. A recycled holder therefore
            // acts on whichever row was bound to it last, through the button tag and the text
            // views.
            followButton.setOnClickListener(this);
            pictureView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The flag is cleared before the action starts and nothing here sets it back. The
            // numeric arguments go to AppUtils unchanged.
            unfollowEnabled = false;
            AppUtils.startFollowAction("در حال فالو...", followButton, 1001, 1105, fragment.getFragmentManager());
        }

        @Override
        public boolean onLongClick(View view) {
            if (view.getId() == R.id.recycle_item_profilepic)
            {
                Uri uri = Uri.parse("http://instagram.com/_u/"+phoneText.getText().toString());
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                likeIng.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Setting the package limits resolution to the Instagram app. canHandleIntent
                // checks for it first; otherwise the same URL goes out as a plain VIEW intent to
                // any handler.
                likeIng.setPackage("com.instagram.android");
                boolean canResolve = AppUtils.canHandleIntent(view.getContext(), likeIng);
                if(canResolve)
                    view.getContext().startActivity(likeIng);
                else
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://instagram.com/_u/"+phoneText.getText().toString())));
            }
            // Returning true consumes the long press, so no click is delivered after it.
            return true;
        }
    }
}
