/*
 * Shows a photo and, below it, the users who did not like it or did not comment on it, chosen by
 * the "instantiating_type" argument, 0 or 1. onCreateView loads the photo with Glide and attaches
 * an adapter with no data. onActivityCreated then starts loader 0, whose onCreateLoader builds a
 * CursorLoader for the active account and the photo's media id, and the finished cursor is swapped
 * into the adapter. The "media_id", "pic_url" and type arguments are read from getArguments.
 */
package zenvevia.hadi.instaplus;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import zenvevia.hadi.instaplus.account.LocalAccountManager;
import zenvevia.hadi.instaplus.adapter.InstagramLinkAdapter;
import zenvevia.hadi.instaplus.data.StatisticsContract;

public class WhoDidntLikeFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private String appTag = "instaPlusApp";
    InstagramLinkAdapter adapter;
    String mediaId, picUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_who_didnt_like_and_commented_this_picture, container, false);
        // onCreateLoader reads mediaId, and onCreateView runs before onActivityCreated starts the
        // loader, so the field is set in time.
        mediaId = getArguments().getString("media_id");
        picUrl = getArguments().getString("pic_url");

        final ImageView mainImage = (ImageView) view.findViewById(R.id.imageView_people_who_never_liked);
        final ProgressBar load = (ProgressBar) view.findViewById(R.id.marker_progress);
        // The image stays disabled and the progress bar visible until Glide reports the resource
        // ready; on failure both stay as they are.
        mainImage.setEnabled(false);

        DrawableTypeRequest<String> thumbnailRequest = Glide.with(getContext()).load(picUrl);
        thumbnailRequest.listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // Returning false leaves Glide's own handling of the target in place.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                mainImage.setEnabled(true);
                load.setVisibility(View.GONE);
                return false;
            }
        });
        thumbnailRequest.into(mainImage);

        // The same type is passed to the adapter.
        adapter = new InstagramLinkAdapter(this, getArguments().getInt("instantiating_type", 0));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_people_who_didnt_like_or_commented_this_photo);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        TextView descriptionText = (TextView) view.findViewById(R.id.fragment_description);
        // The type indexes a two-element array, so any value other than 0 or 1 throws.
        descriptionText.setText(String.format("در اینجا لیست کسانی که %s می بینید", new String[]{"این عکس را لایک نکرده اند", "برای این عکس کامنت نگذاشته اند را"}[getArguments().getInt("instantiating_type", 0)]));
        return view;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        LocalAccountManager accountManager = new LocalAccountManager(getContext());
        String userId = accountManager.getActiveAccount().getUserId();

        Uri baseUri = new Uri[]{StatisticsContract.peopleWhoNotLikedThisPhotoUri(), StatisticsContract.peopleWhoNotCommentedThisPhotoUri()}[getArguments().getInt("instantiating_type", 0)];
        // The active account's user id goes in the selection slot and mediaId as the single
        // selection argument, for the content provider behind the chosen URI to interpret;
        // projection and sort order are null.
        return new CursorLoader(getContext(),
                baseUri,
                null,
                userId,
                new String[]{mediaId},
                null);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Passing null makes the adapter let go of the old cursor when the loader resets.
        adapter.swapCursor((Cursor) null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        String count = "" + data.getCount();
        // The loader owns this cursor, and the adapter only displays it until the next swap.
        adapter.swapCursor(data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Loader id 0 with no args; initLoader reuses a loader that already exists under that id.
        getLoaderManager().initLoader(0, null, this);
        super.onActivityCreated(savedInstanceState);
    }
}
