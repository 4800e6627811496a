/*
 * Shows the active account's photos in a RecyclerView that is fed by a CursorLoader over the media
 * content URI, and lets the user start a statistics refresh through a bound statisticsService.
 * onCreateView builds the adapter and views and binds the service, onActivityCreated then starts
 * loader 400, and onDestroyView unbinds. Once connected, the service is given updateListener,
 * whose progress, completion and failure callbacks all route through showState. showState switches
 * the screen between the list, a loading view with a percentage, a first-time prompt and an
 * empty-list message. A click starts an update only when the network is up, no followers sync is
 * running, the service is bound and it is not already updating.
 */
package zenvevia.hadi.instaplus;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import zenvevia.hadi.instaplus.account.LocalAccountManager;
import zenvevia.hadi.instaplus.data.StatisticsContract;
import zenvevia.hadi.instaplus.sync.FollowersSync;
import zenvevia.hadi.instaplus.sync.SyncProgressListener;
import zenvevia.hadi.instaplus.sync.statisticsService;
import zenvevia.hadi.instaplus.adapter.TopLikedPhotosAdapter;

/**
 * Lists the active account's photos sorted by likes or comments. The "instantiating_type" int read
 * from getArguments() selects the measure: 0 for likes, 1 for comments. It must be 0 or 1, because it indexes
 * two-element arrays here and in the loader.
 */
public class TopLikedPhotosFragment extends ServiceBoundFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener{
    LinearLayout loadingLayout;
    LinearLayout firstTimeLayout;
    PersianTextView percentageText;
    PersianTextView descriptionText;
    Button okButton;
    Button updateButton;
    TopLikedPhotosAdapter adapter;
    RecyclerView recyclerView;
    statisticsService statsService;
    TextView noDataText;
    AppBarLayout appBar;
    private String logTag = "instaPlusApp";
    /**
     * Handed to the service twice: on connection through setListener and on each click through
     * startUpdate. Completion and failure both return the screen to the list state (400). A
     * progress value equal to 200, 400, 500 or 700 would select that state instead of being shown
     * as a percentage.
     */
    SyncProgressListener updateListener = new SyncProgressListener() {
        @Override
        public void onComplete() {
            showState(400);
        }

        @Override
        public void onProgress(int progress) {
            showState(progress);
        }

        @Override
        public void onFailure(int code) {
            showState(400);
            // getView() can be null. In that case only the state changes and no snackbar is shown.
            View anchor = getView();
            if (anchor != null)
            {
                final Snackbar snackbar = Snackbar.make(anchor, "خطا! بروزرسانی آمار انجام نشد", Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("بستن", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        snackbar.dismiss();
                    }
                });
                snackbar.show();
            }
        }
    };

    /**
     * Unbinds before super.onDestroyView(), whether or not the connection has arrived, since onCreateView
     * bound it.
     */
    @Override
    public void onDestroyView() {
        getActivity().unbindService(serviceConnection);
        bound = false;
        super.onDestroyView();
    }

    /**
     * Must run after inflation and before any showState call, because showState dereferences these
     * fields.
     */
    private void bindViews(View v) {
        firstTimeLayout = v.findViewById(R.id.container_update_for_first_time);
        loadingLayout = v.findViewById(R.id.loadinglayout);
        percentageText = v.findViewById(R.id.updating_textview_percentage);
        descriptionText = v.findViewById(R.id.fragment_description);
        String[] types = {"لایک", "کامنت"};
        String descriptionTemplate = "در اینجا عکس های اینستاگرام شما به ترتیب بیشترین %s دریافتی مرتب شده اند.";
        // The same instantiating_type picks the word in the template, so type 1 puts the second
        // word of types into the %s slot.
        descriptionText.setText(String.format(descriptionTemplate, types[getArguments().getInt("instantiating_type", 0)]));
        updateButton = v.findViewById(R.id.updateStatisticsButton);
        updateButton.setOnClickListener(this);
        okButton = (Button)v.findViewById(R.id.updateStatisticsButtonInOkView);
        okButton.setOnClickListener(this);
        // Both buttons get the typeface from the shared FontManager instance.
        okButton.setTypeface(FontManager.getInstance(getContext()).getTypeface());
        updateButton.setTypeface(FontManager.getInstance(getContext()).getTypeface());
        noDataText = v.findViewById(R.id.topLikersAndCommentersNoDataInDatabase);
        appBar = v.findViewById(R.id.appbar);
    }

    // 200, 400, 500 and 700 select a screen state; any other value is an update percentage.
    private void showState(int progress) {

        // Only the four state codes enter the switch, so its default branch is never taken.
        if (progress == 200 || progress == 500 || progress == 400 || progress == 700)
        {
            switch (progress){
                case 400:
                    // List state: the list and app bar are shown and every other panel is hidden.
                    recyclerView.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    firstTimeLayout.setVisibility(View.GONE);
                    noDataText.setVisibility(View.GONE);
                    appBar.setVisibility(View.VISIBLE);
                    break;
                // Loading state, used right after an update is requested or when the service is
                // already updating on connect. The app bar is hidden here.
                case 200:
                    recyclerView.setVisibility(View.GONE);
                    firstTimeLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                    appBar.setVisibility(View.GONE);
                    break;
                // First-time prompt, set when no statistics run has been recorded.
                case 500:
                    recyclerView.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    firstTimeLayout.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                    appBar.setVisibility(View.GONE);
                    break;
                // Empty state: the text is set here each time and the app bar stays visible.
                case 700:
                    recyclerView.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    firstTimeLayout.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                    noDataText.setText("لیست خالی است");
                    appBar.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
        else
        {
            // noDataText and appBar are not touched here, so they keep whatever the previous state
            // set. For example, progress 42 after state 200 leaves the app bar hidden and shows
            // "42" followed by the unit word.
            recyclerView.setVisibility(View.GONE);
            firstTimeLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            percentageText.setText(String.format("%d درصد", progress));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_most_liked_and_commented_photos, container, false);
        Intent intent = new Intent(getContext(), statisticsService.class);
        // The matching unbind is in onDestroyView(). bound only turns true in onServiceConnected, so clicks
        // before that do nothing.
        getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // The adapter gets the same type index as the loader, so its display and the query
        // ordering agree.
        adapter = new TopLikedPhotosAdapter(this, getArguments().getInt("instantiating_type", 0));
        recyclerView = v.findViewById(R.id.recyclerView_people_who_likedOrCommented_but_not_followed_me);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        bindViews(v);
        // A stored time of 0 means no statistics run has been recorded yet. Otherwise no state is
        // set here, and the layout's initial visibility stands until a loader result or service
        // callback changes it.
        if (TaskTimeStore.getInstance(getContext()).readStatisticsTime() == 0)
        {
            showState(500);
        }

        return v;
    }

    /**
     * Only id 400 is started, in onActivityCreated(). Results for 300 are ignored in both callbacks.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The account id is read each time a loader is created, so it reflects whichever account
        // is active at that moment.
        String accountId = new LocalAccountManager(getContext()).getActiveAccount().getUserId();
        switch (id)
        {
            case 300:
                return new CursorLoader(getContext(),
                        StatisticsContract.Statistics.contentUri,
                        null,
                        StatisticsContract.Statistics.contentUri + "=?",
                        new String[]{accountId + ""},
                        null);
            case 400:
                // fields and field2 are indexed by the same type. Type 0 queries owener_id =
                // accountId ordered by likeCount DESC, and type 1 uses the same filter ordered by
                // commentCount DESC.
                String[] fields = {"likeCount", "commentCount"};
                String[] field2 = {"owener_id", "owener_id"};
                return new CursorLoader(getContext(),
                        StatisticsContract.Media.contentUri,
                        null,
                        field2[getArguments().getInt("instantiating_type", 0)] + "=?",
                        new String[]{accountId},
                        fields[getArguments().getInt("instantiating_type", 0)] + " DESC");
            default:
                throw new UnsupportedOperationException("unknown id");
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Dispatches on the loader id, and any id other than 300 or 400 throws.
        switch (loader.getId())
        {
            case 300:
                break;
            case 400:
                // An empty result shows the empty-list state only after a recorded run. Before
                // that, the first-time prompt set in onCreateView() stays.
                if (data != null && data.getCount() == 0 && TaskTimeStore.getInstance(getContext()).readStatisticsTime() != 0)
                {
                    showState(700);
                }
                // The cursor is swapped even when it is empty, so the adapter always reflects the
                // latest query result.
                adapter.swapCursor(data);
                break;
            default:
                throw new UnsupportedOperationException("unknown id");
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        switch (loader.getId())
        {
            case 300:
                break;
            case 400:
                // Clears the adapter's cursor so it stops reading a cursor that the loader is
                // about to close.
                adapter.swapCursor(null);
                break;
            default:
                throw new UnsupportedOperationException("unknown id");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initLoader reuses an existing loader with id 400 if one is present, for example after a
        // configuration change, and redelivers its last result instead of querying again.
        getLoaderManager().initLoader(400, null, this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // okButton and updateButton share this handler, so both start the same update. The checks
        // run in order: network, then the global FollowersSync.isSyncing flag, then binding, then
        // the service's own updating flag.
        if (!AppUtils.isNetworkConnected(v.getContext()))
        {
            Toast.makeText(getActivity(), "لطفاابتدا دستگاه خود را به اینترنت متصل کنید", Toast.LENGTH_SHORT).show();
        } else if (FollowersSync.isSyncing){
            Toast.makeText(getActivity(), "لطفا تا پایان بروزرسانی کنونی صبر کنید", Toast.LENGTH_SHORT).show();
        } else if (bound) {
            if (!statsService.isUpdating())
            {
                statsService.startUpdate(updateListener);
                // The loading state is shown immediately after the request; the first progress
                // callback then replaces it with percentage text.
                showState(200);
            }
            else {
                // The service is used here as the Context for the toast.
                Toast.makeText(statsService,"لطفا تا پایان بروزرسانی کنونی صبر کنید", Toast.LENGTH_SHORT).show();
            }
        }
    }

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast requires the service to return its StatisticsBinder, which means it runs in
            // the same process.
            statisticsService.StatisticsBinder binder = (statisticsService.StatisticsBinder) iBinder;
            statsService = binder.getService();
            bound = true;
            // An update already running, for example one started before this view existed, shows
            // the loading state straight away.
            if (statsService.isUpdating())
            {
                showState(200);
            }
            // Registering the listener here lets an ongoing update report to this fragment's
            // current views.
            statsService.setListener(updateListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // statsService keeps its reference, but with bound false the click handler no longer
            // calls it.
            bound = false;
        }
    };
}
