/*
 * Shows cursor rows as cards, each with a profile image, two text fields and a button that opens
 * the Instagram profile named by the first text field. swapCursor supplies the data and rebinds
 * everything. The host fragment's context drives the Glide image loads. A button press sends an
 * Instagram app intent and falls back to a plain web link.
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

public class InstagramLinkAdapter extends RecyclerView.Adapter<InstagramLinkAdapter.InstagramLinkViewHolder> {

    Cursor cursor;
    Fragment host;

    /**
     * Only the host fragment is kept; its context is used for the Glide loads in onBindViewHolder.
     */
    public InstagramLinkAdapter(Fragment host,int instantiationType) {
        this.host = host;
    }

    @Override
    public int getItemCount() {
        // A null cursor reports zero items, so onBindViewHolder never runs before the first
        // swapCursor.
        return (cursor == null) ? 0 : cursor.getCount();
    }

    public void swapCursor(Cursor c) {

        // Replaces the reference without closing the previous cursor, then rebinds every visible
        // row.
        this.cursor = c;
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(InstagramLinkViewHolder holder, int position) {

        // If the cursor cannot reach the position, the holder keeps whatever the recycled row last
        // showed.
        if (cursor.moveToPosition(position)) {

            // Column 1 is the image source for Glide. noprofilepic shows if the load fails and
            // image_loading shows while it runs.
            DrawableTypeRequest<String> request = Glide.with(host.getContext()).load(cursor.getString(1));
            request.error(R.drawable.noprofilepic);
            request.fitCenter();
            request.placeholder(R.drawable.image_loading);
            request.into(holder.profileImage);
            holder.phoneView.setText(cursor.getString(0));
            holder.nameView.setText(cursor.getString(3));
            // Column 2 goes into the button tag, but the click handler below builds its link from
            // the phoneView text (column 0).
            holder.unfollowButton.setTag(cursor.getString(2));

        }


    }

    @Override
    public InstagramLinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.item_non_followers, parent, false);

        return new InstagramLinkViewHolder(view);

    }
    public class InstagramLinkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView profileImage;
        TextView phoneView, nameView;
        Button unfollowButton;

        public InstagramLinkViewHolder(View itemView) {
            super(itemView);

            phoneView = (TextView) itemView.findViewById(R.id.recycler_item_phoneNumber);
            nameView = (TextView) itemView.findViewById(R.id.recycle_item_personName);
            profileImage = (ImageView) itemView.findViewById(R.id.recycle_item_profilepic);

            unfollowButton = (Button) itemView.findViewById(R.id.btn_unfollow);
            unfollowButton.setTypeface(FontManager.getInstance(itemView.getContext()).getTypeface());
            unfollowButton.setOnClickListener(this);
            unfollowButton.setText("بریم اینستاگرامش!");
        }

        @Override
        public void onClick(View view) {

            Uri page = Uri.parse("http://instagram.com/_u/" + phoneView.getText().toString());
            Intent linkIntent = new Intent(Intent.ACTION_VIEW, page);
            // Pinning the package targets the Instagram app, and FLAG_ACTIVITY_NEW_TASK allows
            // starting from a non-activity context.
            linkIntent.setPackage("com.instagram.android");
            linkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // When AppUtils.canHandleIntent rejects the pinned intent, the same URL is sent with
            // no package, so any app that handles it can open it.
            if (AppUtils.canHandleIntent(view.getContext(), linkIntent)) {
                view.getContext().startActivity(linkIntent);
            } else {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/" + phoneView.getText().toString())));
            }

        }

    }

}
