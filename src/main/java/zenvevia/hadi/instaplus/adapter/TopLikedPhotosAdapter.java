/*
 * Shows photos from a Cursor, each with a count and a button that opens WhoDidntLikeFragment for
 * that photo. The constructor's type sets the mode for the whole adapter: it picks the count
 * column, the label and the button caption. onBindViewHolder stores the count on the count view's
 * tag and a Bundle with the picture URL and media id on the button's tag. onClick reads both back.
 * For likes it refuses counts above 750 with a dialog; otherwise it replaces the fragment
 * container with the new fragment.
 */
package zenvevia.hadi.instaplus.adapter;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import zenvevia.hadi.instaplus.FontManager;
import zenvevia.hadi.instaplus.MessageDialog;
import zenvevia.hadi.instaplus.PersianTextView;
import zenvevia.hadi.instaplus.R;
import zenvevia.hadi.instaplus.WhoDidntLikeFragment;

public class TopLikedPhotosAdapter extends RecyclerView.Adapter<TopLikedPhotosAdapter.LikeViewHolder> {
    Cursor cursor;
    Fragment fragment;
    /**
     * Must be 0 or 1. Zero reads the count from column 2; any other value reads column 3. It also
     * indexes labels.
     */
    private int type;
    /**
     * Indexed by type, and it has two entries, so only 0 and 1 are valid.
     */
    String[] labels = {"لایک", "کامنت"};

    public TopLikedPhotosAdapter(Fragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public int getItemCount() {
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
    public void onBindViewHolder(LikeViewHolder holder, int i) {
        // Columns used: 5 picture URL, 2 or 3 count depending on type, 1 media id.
        if (cursor.moveToPosition(i)) {
            DrawableTypeRequest<String> imageRequest = Glide.with(fragment.getContext()).load(cursor.getString(5));
            imageRequest.error(R.drawable.noprofilepic);
            imageRequest.fitCenter();
            imageRequest.placeholder(R.drawable.image_loading);
            imageRequest.into(holder.pictureView);

            // Example: with type 0 and column 2 holding 820, the text is 820, a space, then
            // labels[0], and the view is tagged with the Long 820 for the click check.
            holder.likeCountText.setText((type == 0 ? cursor.getLong(2) : cursor.getLong(3))+ " " + labels[type]);
            holder.likeCountText.setTag(type == 0 ? cursor.getLong(2) : cursor.getLong(3));

            // A fresh Bundle for each bind, so each row's tag carries only its own photo's values.
            // onClick adds the type to it before using it as the fragment's arguments.
            Bundle bundle = new Bundle();
            bundle.putString("pic_url", cursor.getString(5));
            bundle.putString("media_id", cursor.getString(1));
            holder.whoButton.setTag(bundle);
        }
    }

    @Override
    public LikeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_top_liked_photos, viewGroup, false);
        LikeViewHolder viewHolder = new LikeViewHolder(v);
        return viewHolder;
    }

    public class LikeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView pictureView;
        PersianTextView likeCountText;
        Button whoButton;

        public LikeViewHolder(View itemView) {
            super(itemView);
            pictureView = (ImageView) itemView.findViewById(R.id.recycle_item_profilepic);
            likeCountText = (PersianTextView) itemView.findViewById(R.id.recycle_item_likeCountText);
            whoButton = (Button) itemView.findViewById(R.id.whoDidntLike);
            // The caption is fixed when the holder is created, because type never changes for an
            // adapter.
            whoButton.setText(type == 0 ? "کی لایکش نکرده؟" : "کی کامنت نگذاشته؟");
            whoButton.setOnClickListener(this);
            whoButton.setTypeface(FontManager.getInstance(itemView.getContext()).getTypeface());
        }

        @Override
        public void onClick(View view) {
            //check if the like count is greater than 750
            //if so, show a dialog to let user know about the problem
            if (Long.valueOf(likeCountText.getTag().toString()) > 750 && type == 0) {
                // Reached only for type 0 with a count above 750, parsed back from the tag's
                // string form. For example, 820 stops here and 750 itself passes. No fragment is
                // opened.
                MessageDialog.newInstance(
                        "طبق سیاست جدید اینستاگرام، تنها 750 لایک یک عکس قابل مشاهده است. بنابراین امکان محاسبه ی تعداد کسانی که عکس های" +
                                " دارای بیشتر از 750 لایک دارند وجود ندارد.")
                        .show(fragment.getFragmentManager(), "msg");
                return;
            }
            //open a fragment listing the users who didn't like or comment
            Fragment followFragment = new WhoDidntLikeFragment();
            // This is the same Bundle object stored on the button tag during bind, so the added
            // type stays in it until the row is rebound.
            Bundle b = (Bundle) view.getTag();
            b.putInt("instantiating_type", type);
            followFragment.setArguments(b);
            FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
            // Replacing swaps out whatever fragment fills the container. No back stack entry is
            // added.
            ft.replace(R.id.fragmentContainer, followFragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();
        }
    }
}
