/*
 * Lists cursor rows, each with an image, two text fields, a message button and an unfollow button
 * whose label and enabled state come from a one-letter state in column 4. The constructor's
 * instantiationType goes into the message dialog, where it chooses the default text. Pressing
 * unfollow calls AppUtils.startFollowAction, then sets the row's id to state n in
 * StatisticsContract.Mutual through the content resolver. A long press on the image opens the
 * person's Instagram profile.
 */
package zenvevia.hadi.instaplus.adapter;

import android.content.ContentValues;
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
import zenvevia.hadi.instaplus.ThankYouDialog;
import zenvevia.hadi.instaplus.data.StatisticsContract;

public class MutualNotLikedAdapter extends RecyclerView.Adapter<MutualNotLikedAdapter.LikedNotFollowedViewHolder> {

    Cursor cursor;
    Fragment host;
    private String logTag = "instaPlusApp";
    /**
     * Read when the message dialog is built: 0 selects the text asking for likes, and any other
     * value selects the text asking for comments.
     */
    public int instantiationType;

    public MutualNotLikedAdapter(Fragment host,int instantiationType) {
        this.host = host;
        this.instantiationType = instantiationType;
    }

    @Override
    public int getItemCount() {
        // A null cursor reports zero items, so binding never runs before the first swapCursor.
        return (cursor == null) ? 0 : cursor.getCount();
    }

    public void swapCursor(Cursor c) {

        // Replaces the reference without closing the previous cursor, then rebinds every visible
        // row.
        this.cursor = c;
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(LikedNotFollowedViewHolder holder, int position) {

        if (cursor.moveToPosition(position)) {

            // Column 3 is the image source, column 1 the first text field, column 2 the second,
            // and column 0 the id used as both buttons' tag.
            DrawableTypeRequest<String> request = Glide.with(host.getContext()).load(cursor.getString(3));
            request.error(R.drawable.noprofilepic);
            request.fitCenter();
            request.placeholder(R.drawable.image_loading);
            request.into(holder.profileImage);
            holder.phoneView.setText(cursor.getString(1));
            holder.nameView.setText(cursor.getString(2));
            holder.thankButton.setTag(cursor.getString(0));
            holder.followButton.setTag(cursor.getString(0));
            // Visibility is set on every bind because holders are recycled across rows.
            holder.followButton.setVisibility(View.VISIBLE);
            // Column 4 sets the button: y leaves it clickable, while p and n disable it with
            // in-progress and done labels. Any other value keeps the label and enabled state of
            // the row this holder last showed, and a null value throws because a String switch
            // cannot take null.
            switch (cursor.getString(4)) {
                case "y":
                    holder.followButton.setText("آنفالو");
                    holder.followButton.setEnabled(true);
                    break;
                case "p":
                    holder.followButton.setText("در حال آنفالو");
                    holder.followButton.setEnabled(false);
                    break;
                case "n":
                    holder.followButton.setText("آنفالو شده");
                    holder.followButton.setEnabled(false);
                    break;
            }


        }


    }

    @Override
    public LikedNotFollowedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.item_liked_or_commented_but_not_followed_me, parent, false);

        return new LikedNotFollowedViewHolder(view);

    }

    /**
     * Both buttons share one click listener, so onClick tells them apart by view id. The image
     * gets the long-click listener.
     */
    public class LikedNotFollowedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        ImageView profileImage;
        TextView phoneView, nameView;
        Button thankButton, followButton;

        public LikedNotFollowedViewHolder(View itemView) {
            super(itemView);

            phoneView = (TextView) itemView.findViewById(R.id.recycler_item_phoneNumber);
            nameView = (TextView) itemView.findViewById(R.id.recycle_item_personName);
            profileImage = (ImageView) itemView.findViewById(R.id.recycle_item_profilepic);
            profileImage.setOnLongClickListener(this);

            thankButton = (Button) itemView.findViewById(R.id.btn_thank_him_or_her);
            thankButton.setText("بهش بگو!");
            thankButton.setTypeface(FontManager.getInstance(itemView.getContext()).getTypeface());
            thankButton.setOnClickListener(this);

            followButton = (Button) itemView.findViewById(R.id.btn_follow);
            followButton.setOnClickListener(this);
            followButton.setTypeface(FontManager.getInstance(itemView.getContext()).getTypeface());

        }

        @Override
        public void onClick(View view) {

            view.getTag().toString();

            switch (view.getId()) {

                case R.id.btn_thank_him_or_her:

                    // The dialog's arguments carry instantiationType, the row id from the message
                    // button's tag and a default text.
                    ThankYouDialog thankdlg = new ThankYouDialog();

                    Bundle thankbundle = new Bundle();

                    thankbundle.putInt("instantiation_type", instantiationType);
                    thankbundle.putString("userid", thankButton.getTag().toString());
                    thankbundle.putString("default_text", (instantiationType == 0)? "دوست عزیز لطفا عکس های من رو هم لایک کن" : "دوست عزیز لطفا برای عکس های ما هم کامنت بگذار");

                    thankdlg.setArguments(thankbundle);
                    // Uses the host fragment's manager, so the host must be attached when the
                    // button is pressed.
                    thankdlg.show(MutualNotLikedAdapter.this.host.getFragmentManager(), "thanksNoteDialog");
                    break;

                case R.id.btn_follow:

                    // Passes the unfollow-in-progress label, the button, codes 1002 and 1101, and
                    // the host's fragment manager to AppUtils.startFollowAction.
                    AppUtils.startFollowAction("در حال آنفالو...", followButton,
                            1002, 1101, MutualNotLikedAdapter.this.host.getFragmentManager());

                    // Right after the action starts, the Mutual row whose id matches the tag
                    // (column 0) is set to state n, the value bound as the disabled done label.
                    ContentValues stateUpdatedContentValues = new ContentValues();
                    stateUpdatedContentValues.put("state", "n");

                    int up = view.getContext().getContentResolver().update(StatisticsContract.Mutual.contentUri, stateUpdatedContentValues,
                            "id=?",
                            new String[]{thankButton.getTag().toString()});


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
                    if (AppUtils.canHandleIntent(view.getContext(), linkIntent)) {
                        view.getContext().startActivity(linkIntent);
                    } else {
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/" + phoneView.getText().toString())));
                    }

                    break;
            }

            // Returning true consumes the long press so it is not also treated as a click.
            return true;
        }

    }

}
