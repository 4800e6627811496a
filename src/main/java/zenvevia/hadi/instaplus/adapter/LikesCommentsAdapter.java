/*
 * Shows a cursor of users who liked or commented as rows with a profile picture, name and a
 * thank-you button, and a type chosen at construction picks the row label and is passed on to the
 * dialog. No rows appear until setCursor supplies data. onBindViewHolder reads fixed column
 * indexes at each position and stores the user id as the button's tag. The holder's click handler
 * passes that tag and the type to ThankYouDialog through the hosting fragment, and a long press on
 * the picture opens the user's profile by URL.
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

public class LikesCommentsAdapter extends RecyclerView.Adapter<LikesCommentsAdapter.LikesCommentsHolder>{

    Cursor cursor;
    /**
     * Indexed by instantiationType, so that value must be 0 or 1 or binding a row throws
     * ArrayIndexOutOfBoundsException.
     */
    String []labels={"لایک","کامنت"};
    Fragment fragment;
    private int instantiationType;

    @Override
    public int getItemCount() {
        // The cursor stays null until setCursor is called, so the list shows as empty instead of
        // failing.
        if (this.cursor == null) {
            return 0;
        }
        return this.cursor.getCount();
    }

    public LikesCommentsAdapter(Fragment fragment, int instantiationType) {
        this.fragment = fragment;
        this.instantiationType = instantiationType;
    }

    public void setCursor(Cursor cursor2) {
        this.cursor = cursor2;
        // Rebinds every visible row against the new cursor; the previous cursor is just dropped
        // from this field.
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(LikesCommentsHolder itemHolder, int i) {
        // If the cursor cannot reach position i, the holder keeps whatever a recycled row showed
        // before.
        if (this.cursor.moveToPosition(i)) {
            // Column 5 holds the picture URL; Glide shows image_loading while it loads and
            // noprofilepic if the load fails, scaled with fitCenter.
            DrawableTypeRequest<String> requestCreator = Glide.with(fragment.getContext()).load(this.cursor.getString(5));
            requestCreator.error(R.drawable.noprofilepic);
            requestCreator.fitCenter();
            requestCreator.placeholder(R.drawable.image_loading);
            requestCreator.into(itemHolder.profilePic);
            itemHolder.userName.setText(this.cursor.getString(3));
            // Column 8 text is followed by a space and the label for this type, so type 1 appends
            // the second entry of labels.
            itemHolder.personName.setText(this.cursor.getString(8)+" "+labels[instantiationType]);
            itemHolder.actionButton.setText("تشکر کن ازش!");
            // The Long from column 2 becomes the tag; onClick turns it back into text, so id 42
            // reaches the dialog as "42".
            itemHolder.actionButton.setTag(this.cursor.getLong(2));
        }
    }

    @Override
    public LikesCommentsHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new LikesCommentsHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_non_followers, viewGroup, false));
    }

    public class LikesCommentsHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView profilePic;
        TextView userName;
        TextView personName;
        Button actionButton;

        public LikesCommentsHolder(View view) {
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

            // The id comes from this holder's own button, so it always matches the row's most
            // recent bind.
            ThankYouDialog dialog = new ThankYouDialog();
            Bundle extras = new Bundle();
            extras.putInt("instantiation_type", instantiationType);
            extras.putString("userid", actionButton.getTag().toString());
            dialog.setArguments(extras);
            // Shown through the fragment's manager, so the fragment passed to the constructor must
            // still be attached when the button is tapped.
            dialog.show(fragment.getFragmentManager(), "thanksNoteDialog");


        }


        @Override
        public boolean onLongClick(View view) {

            // Only the profile picture registers this listener, so the check always holds here.
            if (view.getId() == R.id.recycle_item_profilepic) {
                Uri uri = Uri.parse("http://instagram.com/_u/" + userName.getText().toString());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Limits the intent to that app's package; when AppUtils.canHandleIntent rejects
                // it, the same URI is sent without a package so any viewer can open it.
                intent.setPackage("com.instagram.android");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (AppUtils.canHandleIntent(view.getContext(), intent)) {
                    view.getContext().startActivity(intent);
                } else {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://instagram.com/_u/" + userName.getText().toString())));
                }
            }
            // Returning true consumes the long press.
            return true;

        }
    }
}
