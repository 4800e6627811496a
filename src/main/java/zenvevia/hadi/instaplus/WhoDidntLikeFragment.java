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

import e.j.a.d_2;
import e.n.a.a;
import e.n.b.c;

import zenvevia.hadi.instaplus.account.LocalAccountManager;
import zenvevia.hadi.instaplus.adapter.InstagramLinkAdapter;
import zenvevia.hadi.instaplus.data.StatisticsContract;

/**
 * Lists the people who did not like, or did not comment on, one media item. The
 * "instantiating_type" argument picks the case and must be 0 or 1, because it indexes two-element
 * arrays here and in the loader.
 */
public class WhoDidntLikeFragment extends d_2 implements a.a_2<Cursor> {

    private String appTag = "instaPlusApp";
    InstagramLinkAdapter adapter;
    String mediaId, picUrl;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_who_didnt_like_and_commented_this_picture, container, false);
        // The media id and picture URL come only from the arguments bundle. The media id is later
        // passed as the loader's selection argument.
        mediaId = i().getString("media_id");
        picUrl = i().getString("pic_url");

        final ImageView mainImage = (ImageView) view.findViewById(R.id.imageView_people_who_never_liked);
        final ProgressBar load = (ProgressBar) view.findViewById(R.id.marker_progress);
        // Keeps the image disabled until the thumbnail arrives.
        mainImage.setEnabled(false);

        f.b.a.a thumbnailRequest = f.b.a.e_2.b(k()).a(picUrl);
        // Both callbacks return false. Only the success callback re-enables the image and hides
        // the spinner, so on failure the spinner stays up and the image stays disabled.
        thumbnailRequest.a_12(new f.b.a.p.d_2<String, f.b.a.l.k.f.b>() {
            @Override
            public boolean a(Exception e, String model, f.b.a.p.h.j<f.b.a.l.k.f.b> jTarget, boolean isFromMemoryCache) {
                return false;
            }

            @Override
            public boolean a(f.b.a.l.k.f.b resource, String model, f.b.a.p.h.j<f.b.a.l.k.f.b> target, boolean isFromMemoryCache, boolean isFirstResource) {
                mainImage.setEnabled(true);
                load.setVisibility(View.GONE);
                return false;
            }
        });
        thumbnailRequest.a(mainImage);

        adapter = new InstagramLinkAdapter(this, i().getInt("instantiating_type", 0));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_people_who_didnt_like_or_commented_this_photo);
        recyclerView.setLayoutManager(new LinearLayoutManager(k()));
        recyclerView.setAdapter(adapter);
        TextView date = (TextView) view.findViewById(R.id.fragment_description);
        // The array order must match the URI array in the loader: index 0 is "not liked", index 1
        // is "not commented".
        date.setText(String.format("در اینجا لیست کسانی که %s می بینید", new String[]{"این عکس را لایک نکرده اند", "برای این عکس کامنت نگذاشته اند را"}[i().getInt("instantiating_type", 0)]));
        return view;
    }

    @Override
    public c<Cursor> a(int id, Bundle args) {
        LocalAccountManager accountManager = new LocalAccountManager(k());
        String actorID = accountManager.getActiveAccount().getUserId();

        // Same index as the description text; any other value throws
        // ArrayIndexOutOfBoundsException.
        Uri baseUri = new Uri[]{StatisticsContract.peopleWhoNotLikedThisPhotoUri(), StatisticsContract.peopleWhoNotCommentedThisPhotoUri()}[i().getInt("instantiating_type", 0)];
        return new e.n.b.b(k(),
                baseUri,
                null,
                actorID,
                new String[]{mediaId},
                null);
    }

    @Override
    public void a(c<Cursor> loader) {
        adapter.swapCursor((Cursor) null);
    }

    @Override
    public void a(c<Cursor> loader, Cursor data) {
        String count = "" + data.getCount();
        adapter.swapCursor(data);
    }

    @Override
    public void b(Bundle savedInstanceState) {
        // Loader id 0 is not checked by the create callback, which builds the same loader for any
        // id.
        q().a(0, null, this);
        super.b(savedInstanceState);
    }
}
