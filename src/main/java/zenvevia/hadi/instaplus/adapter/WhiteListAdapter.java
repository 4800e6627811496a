/*
 * Lists whitelisted users from a cursor, each with a remove button. Binding copies the id,
 * username, full name and picture URL into the row's views and tags, because the static holder
 * cannot reach the adapter's cursor. A tap deletes the user from the WhiteList content URI and
 * then inserts the same data into NotFollowingBack for the active account.
 */
package zenvevia.hadi.instaplus.adapter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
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

import zenvevia.hadi.instaplus.R;
import zenvevia.hadi.instaplus.FontManager;
import zenvevia.hadi.instaplus.account.LocalAccountManager;
import zenvevia.hadi.instaplus.data.StatisticsContract;

public class WhiteListAdapter extends RecyclerView.Adapter<WhiteListAdapter.UnfollowHolder> {

    Cursor cursor;
    Fragment fragment;

    @Override
    public int getItemCount() {
        // Returns 0 while no cursor has been set.
        if (this.cursor == null) {
            return 0;
        }
        return this.cursor.getCount();
    }

    public WhiteListAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setCursor(Cursor cursor2) {
        this.cursor = cursor2;
        // Rebinds all rows; the tapped row stays visible until new data arrives through this
        // method.
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(UnfollowHolder itemHolder, int i) {
        // On a failed move the holder keeps the data of whatever row it showed before.
        if (this.cursor.moveToPosition(i)) {
            // Column 3 fills the view found by recycler_item_phoneNumber and column 2 the
            // personName view, the reverse of the other adapters that use this layout.
            itemHolder.fullName.setText(this.cursor.getString(3));
            itemHolder.userName.setText(this.cursor.getString(2));
            // The string id from column 1 is the key used by both the delete and the insert in
            // onClick.
            itemHolder.unfollowButton.setTag(this.cursor.getString(1));
            DrawableTypeRequest<String> requestCreator = Glide.with(fragment.getContext()).load(this.cursor.getString(4));
            requestCreator.error(R.drawable.noprofilepic);
            requestCreator.fitCenter();
            requestCreator.placeholder(R.drawable.image_loading);
            requestCreator.into(itemHolder.profilePic);
            // The picture URL from column 4 is kept as a tag so onClick can copy it into the new
            // row.
            itemHolder.userName.setTag(this.cursor.getString(4));
        }
    }

    @Override
    public UnfollowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new UnfollowHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_non_followers, viewGroup, false));
    }

    /**
     * Static, so onClick works only from this holder's views and tags.
     */
    public static class UnfollowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView profilePic;
        TextView userName;
        TextView fullName;
        Button unfollowButton;

        public UnfollowHolder(View view) {
            super(view);
            profilePic = (ImageView) view.findViewById(R.id.recycle_item_profilepic);
            userName = (TextView) view.findViewById(R.id.recycle_item_personName);
            fullName = (TextView) view.findViewById(R.id.recycler_item_phoneNumber);
            unfollowButton = (Button) view.findViewById(R.id.btn_unfollow);
            unfollowButton.setText("حذف از لیست");
            unfollowButton.setTypeface(FontManager.getInstance(view.getContext()).getTypeface());
            unfollowButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            LocalAccountManager accountManager = new LocalAccountManager(view.getContext());
            // The active account's id is written as owener_id so the inserted row belongs to that
            // account.
            String ownerId = accountManager.getActiveAccount().getUserId();
            ContentResolver contentResolver=view.getContext().getContentResolver();
            // Removes every WhiteList row whose userID equals the button's tag.
            contentResolver.delete(StatisticsContract.WhiteList.contentUri,
                    "userID=?",
                    new String[]{unfollowButton.getTag().toString()});

            ContentValues values = new ContentValues();
            values.put("id", unfollowButton.getTag().toString());
            values.put("full_name", fullName.getText().toString());
            values.put("notfollowing", userName.getText().toString());
            // Reads the tag set at bind, which holds column 4's URL.
            values.put("profile_picture", userName.getTag().toString());
            // New rows are inserted with state "y".
            values.put("state", "y");
            values.put("owener_id", ownerId);
            // The insert runs after the delete; the two calls do not share a transaction, so if
            // the insert fails the user is already gone from the whitelist.
            view.getContext().getContentResolver().insert(
                    StatisticsContract.NotFollowingBack.contentUri,
                    values);


        }
    }
}
