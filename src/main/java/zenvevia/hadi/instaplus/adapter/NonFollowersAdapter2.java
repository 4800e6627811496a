/*
 * Lists users from a cursor as rows with a picture, username, name and a thank-you button.
 * setCursor must provide data first; each bind reads columns 0 to 3 at its position and keeps the
 * numeric id on the button as a tag. A tap opens ThankYouDialog with that id and the constructor's
 * type through the hosting fragment. A long press on the picture opens the user's profile by URL.
 */
package zenvevia.hadi.instaplus.adapter;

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

import zenvevia.hadi.instaplus.R;
import zenvevia.hadi.instaplus.ThankYouDialog;
import zenvevia.hadi.instaplus.AppUtils;
import zenvevia.hadi.instaplus.FontManager;

public class NonFollowersAdapter2 extends RecyclerView.Adapter<NonFollowersAdapter2.NonFollowerHolder>{

    Cursor cursor;
    Fragment fragment;
    /**
     * Not used for display here; it is only forwarded to the dialog as "instantiation_type".
     */
    private int instantiationType;

    @Override
    public int getItemCount() {
        // Null before setCursor, which keeps the list empty instead of crashing.
        if (this.cursor == null) {
            return 0;
        }
        return this.cursor.getCount();
    }

    public NonFollowersAdapter2(Fragment fragment, int instantiationType) {
        this.fragment = fragment;
        this.instantiationType = instantiationType;
    }

    public void setCursor(Cursor cursor2) {
        this.cursor = cursor2;
        // Rebinds all rows against the new cursor.
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(NonFollowerHolder itemHolder, int i) {
        // When the move fails, the recycled holder keeps its previous contents.
        if (this.cursor.moveToPosition(i)) {
            // Column 3 is the picture URL, shown with image_loading as placeholder and
            // noprofilepic on error.
            DrawableTypeRequest<String> requestCreator = Glide.with(fragment.getContext()).load(this.cursor.getString(3));
            requestCreator.error(R.drawable.noprofilepic);
            requestCreator.fitCenter();
            requestCreator.placeholder(R.drawable.image_loading);
            requestCreator.into(itemHolder.profilePic);
            // Column 1 goes to the username view and column 2 to the name view, with no label
            // appended, unlike the likes list.
            itemHolder.userName.setText(this.cursor.getString(1));
            itemHolder.personName.setText(this.cursor.getString(2));
            itemHolder.actionButton.setText("تشکر کن ازش!");
            // The Long id from column 0 is kept as the tag so onClick can send it on, for example
            // 42 as "42".
            itemHolder.actionButton.setTag(this.cursor.getLong(0));
        }
    }

    @Override
    public NonFollowerHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new NonFollowerHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_non_followers, viewGroup, false));
    }

    public class NonFollowerHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView profilePic;
        TextView userName;
        TextView personName;
        Button actionButton;

        public NonFollowerHolder(View view) {
            super(view);

            profilePic = (ImageView) view.findViewById(R.id.recycle_item_profilepic);
            profilePic.setOnLongClickListener(this);
            userName = (TextView) view.findViewById(R.id.recycler_item_phoneNumber);
            personName = (TextView) view.findViewById(R.id.recycle_item_personName);
            actionButton = (Button) view.findViewById(R.id.btn_unfollow);
            actionButton.setTypeface(FontManager.getInstance(view.getContext()).getTypeface());
            actionButton.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {

            // view is the button itself, so its tag is the same id read on the next lines.
            String logStr = "tag: " + view.getTag().toString();
            ThankYouDialog dialog = new ThankYouDialog();
            Bundle extras = new Bundle();
            extras.putInt("instantiation_type", instantiationType);
            // Read from the holder's button, tying the dialog to the row that was tapped.
            extras.putString("userid", actionButton.getTag().toString());
            dialog.setArguments(extras);
            // Needs the fragment to be attached at tap time, since its fragment manager hosts the
            // dialog.
            dialog.show(fragment.getFragmentManager(), "thanksNoteDialog");


        }


        @Override
        public boolean onLongClick(View view) {
            // The URL ends in the username currently shown in this row.
            Uri uri = Uri.parse("http://instagram.com/_u/" + userName.getText().toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Targets that app's package; if AppUtils.canHandleIntent declines, the plain URI is
            // launched for any viewer instead.
            intent.setPackage("com.instagram.android");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (AppUtils.canHandleIntent(view.getContext(), intent)) {
                view.getContext().startActivity(intent);
            } else {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://instagram.com/_u/" + userName.getText().toString())));
            }
            // Returning true consumes the long press.
            return true;

        }
    }
}
