/*
 * Lists cursor rows with the same layout and columns 0 to 3 as MutualNotLikedAdapter. For each row
 * it queries StatisticsContract.Following for a matching id in state y to decide whether to offer
 * the unfollow button. That result is stored on the holder as liked. It sets the button's
 * visibility at bind time, and on click it picks the second code for AppUtils.startFollowAction
 * and decides whether the Following row is set to n. The message button opens a ThankYouDialog
 * built from instantiationType, and a long press on the image opens the Instagram profile.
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

public class NeverLikedAdapter extends RecyclerView.Adapter<NeverLikedAdapter.LikedNotFollowedToggleViewHolder> {

    Cursor cursor;
    Fragment host;
    /**
     * Read when the message dialog is built: 0 selects the text asking for likes, and any other
     * value selects the text asking for comments.
     */
    public int instantiationType;
    private String logTag = "instaPlusApp";

    public NeverLikedAdapter(Fragment host,int instantiationType) {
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
    public void onBindViewHolder(final LikedNotFollowedToggleViewHolder holder, int position) {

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

            // Runs one extra provider query per bind. The selection binds column 0 as the id and
            // matches only rows whose state is y.
            Cursor cursor2 = host.getContext().getContentResolver().query(StatisticsContract.Following.contentUri, null, "state='y' AND id=?", new String[]{cursor.getString(0)}, null);

            // liked is true when at least one Following row matches, e.g. id 42 stored with state
            // y. A row in state n, or no row at all, gives false.
            holder.liked = cursor2.moveToFirst();

            // GONE rather than INVISIBLE, so the button takes no space when the id is not in state
            // y.
            holder.followButton.setVisibility(holder.liked? View.VISIBLE : View.GONE);


            // Closed right after reading, so each bind releases its own query cursor.
            cursor2.close();

        }


    }

    @Override
    public LikedNotFollowedToggleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.item_liked_or_commented_but_not_followed_me, parent, false);

        return new LikedNotFollowedToggleViewHolder(view);

    }

    public class LikedNotFollowedToggleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        ImageView profileImage;
        TextView phoneView, nameView;
        Button thankButton, followButton;
        /**
         * Lives on the holder, so it reflects the row most recently bound into it, not the
         * adapter's data.
         */
        boolean liked;

        public LikedNotFollowedToggleViewHolder(View itemView) {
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

                    ThankYouDialog thankdlg = new ThankYouDialog();

                    Bundle thankbundle = new Bundle();

                    thankbundle.putInt("instantiation_type", instantiationType);
                    thankbundle.putString("userid", thankButton.getTag().toString());
                    thankbundle.putString("default_text", (instantiationType == 0)? "دوست عزیز لطفا عکس های من رو هم لایک کن" : "دوست عزیز لطفا برای عکس های ما هم کامنت بگذار");

                    thankdlg.setArguments(thankbundle);
                    thankdlg.show(NeverLikedAdapter.this.host.getFragmentManager(), "thanksNoteDialog");

                    break;

                case R.id.btn_follow:

                    // The second code is 1101 when liked and 1105 otherwise; the label, button and
                    // host fragment manager are passed either way.
                    AppUtils.startFollowAction("در حال آنفالو...", followButton,
                            1002,
                            liked ? 1101 : 1105,
                            NeverLikedAdapter.this.host.getFragmentManager());

                    // Only a liked row is written back. Its Following entry, matched by the id in
                    // the message button's tag, is set to state n, so that row no longer matches
                    // the state='y' query in onBindViewHolder.
                    if (liked){

                        ContentValues stateUpdatedContentValues = new ContentValues();
                        stateUpdatedContentValues.put("state", "n");

                        int up = view.getContext().getContentResolver().update(StatisticsContract.Following.contentUri, stateUpdatedContentValues,
                                "id=?",
                                new String[]{thankButton.getTag().toString()});

                    }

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

            // Returning true consumes the long press so it is not also treated as a click.
            return true;
        }

    }

}
