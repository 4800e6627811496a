/*
 * Lists the active account's rows from the StatisticsContract.Mutual provider in a RecyclerView,
 * loaded by a CursorLoader filtered on that account's user id. A local broadcast receiver lives
 * from onCreateView to onDestroyView and turns code-1400 broadcasts into status text, a retry
 * snackbar, or a reload of the fragment tagged "mutualFollowings". onActivityCreated reads the
 * views that onCreateView stores and then starts loader 1, whose callbacks pass cursors to the
 * adapter. Opening the view also sends one screen-view hit to the application's tracker.
 */
package zenvevia.hadi.instaplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import zenvevia.hadi.instaplus.account.LocalAccountManager;
import zenvevia.hadi.instaplus.data.cursor.UserCursor;
import zenvevia.hadi.instaplus.adapter.UnfollowListAdapter;
import zenvevia.hadi.instaplus.data.StatisticsContract;
import zenvevia.hadi.instaplus.sync.FollowersSync;

public class MutualFollowersFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Built anew in each onCreateView and given its data only through swapCursor in the loader
     * callbacks.
     */
    UnfollowListAdapter adapter;
    TextView emptyText;
    RecyclerView recyclerView;
    LinearLayout loadingLayout;
    TextView percentageText;
    Tracker tracker;


    public MutualFollowersFragment() {
    }


    /**
     * Missing extras default to 0, so a broadcast without "code" is ignored and a code-1400
     * broadcast without "progress" is handled as the connecting stage. The checks for 111 and 110
     * come before the percentage branch, so those two values never show as a percentage.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int extra = intent.getIntExtra("progress", 0);
            int code = intent.getIntExtra("code",0);
            if (code == 1400) {
                // non-positive values report the current sync stage, others the percentage
                if (extra == 0) {
                    AppUtils.showListLayout(recyclerView, emptyText, loadingLayout);
                    percentageText.setText("در حال برقراری ارتباط");
                } else if (extra == -1) {
                    percentageText.setText("در حال تولید لیست فالور...");
                } else if (extra == -2) {
                    percentageText.setText("در حال تولید لیست فالوینگ...");
                } else if (extra == -3) {
                    percentageText.setText("در حال تولید لیست فالورهای متقابل...");
                } else if (extra == -4) {
                    percentageText.setText("نهایی سازی لیست ها");
                } else if (extra == -5) {
                    percentageText.setText("تولید لیست آمار...");
                } else if (extra == 111) {
                    AppUtils.showRetrySnackbar(recyclerView);
                } else if (extra == 110) {
                    AppUtils.showRecyclerState(recyclerView, emptyText, loadingLayout);
                    AppUtils.reloadFragmentByTag(getFragmentManager(), "mutualFollowings");
                } else {
                    AppUtils.showListLayout(recyclerView, emptyText, loadingLayout);
                    // Values above 100 are clamped for display: progress 150 shows "100 درصد",
                    // while 45 shows "45 درصد".
                    if (extra > 100) {
                        percentageText.setText("100 درصد");
                    } else {
                        percentageText.setText(extra + " درصد");
                    }

                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so broadcasts that arrive after the view is
        // destroyed no longer update its old views.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_main_mutual_followers, container, false);
        emptyText = (TextView) v.findViewById(R.id.emptyText);
        adapter = new UnfollowListAdapter(this);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        loadingLayout = (LinearLayout) v.findViewById(R.id.loadinglayout);
        percentageText = (TextView) v.findViewById(R.id.updating_textview_percentage);
        // The receiver only handles broadcasts with this action. It is unregistered in onDestroyView().
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("zenvevia.hadi.instaplus.action.generalBroadcast"));
        // The cast requires the application class to be app, and any other class throws
        // ClassCastException here.
        app application = (app) getActivity().getApplication();
        tracker = application.getTracker();
        tracker.setScreenName("فالورهای متقابل");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        return v;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The active account's owner id is the only selection argument, so rows of other stored
        // accounts are not loaded. A null sort order leaves row order to the provider.
        LocalAccountManager l = new LocalAccountManager(getContext());
        UserCursor activeAccount = l.getActiveAccount();
        String ownerID = activeAccount.getUserId();
        return new CursorLoader(getContext(),
                StatisticsContract.Mutual.contentUri,
                null,
                "owener_id=?",
                new String[]{ownerID},
                null);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader closes its cursor, so the list stops
        // reading from it.
        adapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The adapter always takes the new cursor, as the loader closes the one it replaces. During
        // a sync the loading layout stays. The empty state appears only when there are no rows and
        // FollowersSync is idle.
        adapter.swapCursor(data);
        if (AppUtils.isSyncing(getContext())) {
            AppUtils.showListLayout(recyclerView, emptyText, loadingLayout);
        } else if (data.getCount() == 0 && !FollowersSync.isSyncing) {
            AppUtils.showEmptyState(recyclerView, emptyText);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // onCreateView has already run, so these views are set, and a running FollowersSync shows
        // the fetching message before any progress broadcast arrives.
        if (FollowersSync.isSyncing) {
            AppUtils.showListLayout(recyclerView, emptyText, loadingLayout);
            percentageText.setText(getString(R.string.state_fetching_string));
        }

        // initLoader reuses an existing loader with id 1, for example after a configuration
        // change, and redelivers its last cursor. Otherwise it calls onCreateLoader.
        getLoaderManager().initLoader(1, null, this);
        super.onActivityCreated(savedInstanceState);
    }
}
