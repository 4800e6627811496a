/*
 * Binds cursor rows into unfollow list items: a name, a second text line, a Glide-loaded picture
 * and an unfollow button whose state AppUtils.setButtonState sets from column 5. swapCursor swaps
 * the data and redraws everything. Clicking the button clears a flag shared by all instances of
 * this class and starts AppUtils.startFollowAction with the button. From then on, rebound rows
 * pass false for that flag until a new adapter is constructed. A long press on the picture opens
 * the profile URL made from the second text line, in the Instagram app when it can handle it.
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

public class UnfollowAdapter extends RecyclerView.Adapter<UnfollowAdapter.UnfollowViewHolder> {
    Cursor cursor;
    Fragment fragment;
    /**
     * Static, so every instance of this class reads and writes one value. Other adapter classes
     * keep their own. It is reset to true only by the constructor.
     */
    static boolean unfollowEnabled;

    public UnfollowAdapter(Fragment fragment) {
        this.fragment = fragment;
        unfollowEnabled = true;
    }

    @Override
    public int getItemCount() {
        // Before the first swapCursor the cursor is null and the list is empty. Binding is never
        // requested then, because it dereferences the cursor unchecked.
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
    public void onBindViewHolder(UnfollowViewHolder holder, int i) {
        // Column 4 gives the name, 1 the second line and URL segment, 3 the button tag, 2 the
        // picture URL, and 5 the button state. If moveToPosition fails, the holder keeps its old
        // content.
        if (cursor.moveToPosition(i)) {
            holder.nameText.setText(cursor.getString(4));
            holder.phoneText.setText(cursor.getString(1));
            // The click handler passes this button to the unfollow action, carrying the row's
            // column 3 value as its tag.
            holder.followButton.setTag(cursor.getString(3));

            // The options all go on this single request; into() then starts the load and ties it
            // to the recycled view.
            DrawableTypeRequest<String> imageRequest = Glide.with(fragment.getContext()).load(cursor.getString(2));
            imageRequest.error(R.drawable.noprofilepic);
            imageRequest.fitCenter();
            imageRequest.placeholder(R.drawable.image_loading);
            imageRequest.into(holder.pictureView);

            // Uses the class-wide flag, so after any click every rebound row gets false.
            AppUtils.setButtonState(unfollowEnabled, cursor.getString(5), holder.followButton, "آنفالو");
        }
    }

    @Override
    public UnfollowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_non_followers, viewGroup, false);
        v.setFocusable(true);
        UnfollowViewHolder viewholder = new UnfollowViewHolder(v);
        return viewholder;
    }

    public class UnfollowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        TextView nameText;
        TextView phoneText;
        ImageView pictureView;
        Button followButton;

        public UnfollowViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.recycle_item_personName);
            phoneText = (TextView) itemView.findViewById(R.id.recycler_item_phoneNumber);
            pictureView = (ImageView) itemView.findViewById(R.id.recycle_item_profilepic);
            followButton = (Button) itemView.findViewById(R.id.btn_unfollow);
            followButton.setTypeface(FontManager.getInstance(itemView.getContext()).getTypeface());

            // Attached once per holder, so after recycling the handlers act on the row bound most
            // recently.
            followButton.setOnClickListener(this);
            pictureView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Cleared first and never set back here. The message, the two numbers and the fragment
            // manager are passed through to AppUtils.
            unfollowEnabled = false;
            AppUtils.startFollowAction("در حال آنفالو...", followButton, 1002, 1104, fragment.getFragmentManager());
        }

        @Override
        public boolean onLongClick(View view) {
            if (view.getId() == R.id.recycle_item_profilepic)
            {
                Uri uri = Uri.parse("http://instagram.com/_u/"+phoneText.getText().toString());
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                // Restricting the package means the app itself must resolve the intent. When
                // canHandleIntent says it cannot, the same URL is opened with an unrestricted VIEW
                // intent.
                likeIng.setPackage("com.instagram.android");
                likeIng.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                boolean canResolve = AppUtils.canHandleIntent(view.getContext(), likeIng);
                if(canResolve)
                    view.getContext().startActivity(likeIng);
                else
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://instagram.com/_u/"+phoneText.getText().toString())));
            }
            // true marks the long press as handled, so no click follows.
            return true;
        }
    }
}
