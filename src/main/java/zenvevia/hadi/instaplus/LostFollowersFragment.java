/*
 * Lists the active account's lost followers from StatisticsContract.LostFollowers, highest id
 * first, in a RecyclerView backed by UnfollowAdapter. onCreateView binds the views, registers
 * syncReceiver and sends an analytics screen view; onActivityCreated then starts loader 0.
 * onLoadFinished swaps each cursor into the adapter and then chooses between the list and empty
 * state. syncReceiver reads the same code 1400 progress values as HomeFragment, but ends a sync by
 * reloading the fragment tagged lostFollowers instead of restarting its loader. onDestroyView
 * unregisters the receiver.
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
import androidx.loader.content.Loader;
import androidx.loader.content.CursorLoader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import zenvevia.hadi.instaplus.account.LocalAccountManager;
import zenvevia.hadi.instaplus.adapter.UnfollowAdapter;
import zenvevia.hadi.instaplus.data.StatisticsContract;
import zenvevia.hadi.instaplus.sync.FollowersSync;

public class LostFollowersFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {


    /**
     * loadingLayout, followersList and emptyTextView are the states that the AppUtils helpers
     * switch between; progressText shows sync status.
     */
    LinearLayout loadingLayout;
    RecyclerView followersList;
    TextView emptyTextView;
    /**
     * Created once per view in onCreateView; it holds the loader's current cursor until
     * onLoaderReset swaps in null.
     */
    UnfollowAdapter lostAdapter;
    TextView progressText;
    Tracker analyticsTracker;

    /**
     * Unlike HomeFragment's receiver, this one ignores code 1750 and has no early returns; the
     * else-if chain alone keeps each progress value to a single branch.
     */
    BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int progress = intent.getIntExtra("progress", 0);

            if (intent.getIntExtra("code", 0) == 1400) {

                // 0 and every percentage both call showListLayout with the loading layout; the
                // negative stages only change the text.
                if (progress == 0) {
                    AppUtils.showListLayout(followersList, emptyTextView, loadingLayout);
                    progressText.setText("\u062f\u0631 \u062d\u0627\u0644 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637");
                } else if (progress == -1) {
                    progressText.setText("\u062f\u0631 \u062d\u0627\u0644 \u062a\u0648\u0644\u06cc\u062f \u0644\u06cc\u0633\u062a \u0641\u0627\u0644\u0648\u0631...");
                } else if (progress == -2) {
                    progressText.setText("\u062f\u0631 \u062d\u0627\u0644 \u062a\u0648\u0644\u06cc\u062f \u0644\u06cc\u0633\u062a \u0641\u0627\u0644\u0648\u06cc\u0646\u06af...");
                } else if (progress == -3) {
                    progressText.setText("\u062f\u0631 \u062d\u0627\u0644 \u062a\u0648\u0644\u06cc\u062f \u0644\u06cc\u0633\u062a \u0641\u0627\u0644\u0648\u0631\u0647\u0627\u06cc \u0645\u062a\u0642\u0627\u0628\u0644...");
                } else if (progress == -4) {
                    progressText.setText("\u0646\u0647\u0627\u06cc\u06cc \u0633\u0627\u0632\u06cc \u0644\u06cc\u0633\u062a \u0647\u0627");
                } else if (progress == -5) {
                    progressText.setText("\u062a\u0648\u0644\u06cc\u062f \u0644\u06cc\u0633\u062a \u0622\u0645\u0627\u0631...");
                }

                else if (progress == 111)
                {
                    AppUtils.showRetrySnackbar(followersList);

                }

                else if (progress == 110) {
                    // The list reloads through its loader: FollowersSync notifies its URI when it
                    // rewrites the lists.
                    AppUtils.showRecyclerState(followersList, emptyTextView, loadingLayout);
                    AppUtils.reloadFragmentByTag(getFragmentManager(), "lostFollowers");
                }

                else {
                    AppUtils.showListLayout(followersList, emptyTextView, loadingLayout);
                    if (progress > 100)
                        progressText.setText("100 \u062f\u0631\u0635\u062f");
                    else
                        progressText.setText(progress + " \u062f\u0631\u0635\u062f");

                }

            }

        }
    };


    /**
     * Pairs with the registration in onCreateView, so each created view gets one receiver, removed
     * together with that view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.syncReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main_lost_followers, container, false);


        emptyTextView = (TextView) view.findViewById(R.id.emptyText);

        // The adapter gets this fragment; onLoadFinished later supplies its cursor.
        lostAdapter = new UnfollowAdapter(this);
        followersList = (RecyclerView) view.findViewById(R.id.recyclerView);
        followersList.setLayoutManager(new LinearLayoutManager(getContext()));
        followersList.setAdapter(lostAdapter);

        loadingLayout = (LinearLayout) view.findViewById(R.id.loadinglayout);
        progressText = (TextView) view.findViewById(R.id.updating_textview_percentage);

        // Same action as HomeFragment, so both fragments receive each progress broadcast.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(syncReceiver, new IntentFilter("zenvevia.hadi.instaplus.action.generalBroadcast"));

        // A screen view hit is sent for every created view.
        app application = (app) getActivity().getApplication();
        analyticsTracker = application.getTracker();
        analyticsTracker.setScreenName("\u0641\u0627\u0644\u0648\u0631\u0647\u0627\u06cc \u0627\u0632 \u062f\u0633\u062a \u0631\u0641\u062a\u0647");
        analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());

        return view;
    }


    /**
     * Ignores id and args and always queries every lost-follower row of the active account,
     * highest id first; getActiveAccount must return an account here.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        LocalAccountManager localAccountManager = new LocalAccountManager(getContext());
        String currentAccountId = localAccountManager.getActiveAccount().getUserId();
        CursorLoader cursorLoader = new CursorLoader(getContext(), StatisticsContract.LostFollowers.contentUri,
                null,
                "owener_id=?",
                new String[]{currentAccountId},
                "id DESC");


        return cursorLoader;

    }

    /**
     * Drops the adapter's cursor before the loader closes it, so the list stops reading from it.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        lostAdapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // The new cursor is always swapped in, as the loader closes the one it replaces. While
        // AppUtils reports a sync the loading layout stays; an empty list shows the empty state
        // only when FollowersSync is idle.
        lostAdapter.swapCursor(data);
        if (AppUtils.isSyncing(getContext()))
            AppUtils.showListLayout(followersList, emptyTextView, loadingLayout);
        else if (data.getCount() == 0 && !FollowersSync.isSyncing)
            AppUtils.showEmptyState(followersList, emptyTextView);
    }

    /**
     * Runs after onCreateView, so the list and progressText are bound. If FollowersSync is already
     * running, it shows the list layout with the fetching text before starting loader 0.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        if (FollowersSync.isSyncing)
        {
            AppUtils.showListLayout(followersList, emptyTextView, loadingLayout);
            progressText.setText(getString(R.string.state_fetching_string));
        }

        // Id 0 is separate from HomeFragment's 13; each fragment's LoaderManager keeps its own
        // ids, and initLoader hands an existing loader's cursor back after the view is re-created.
        getLoaderManager().initLoader(0, null, this);
        super.onActivityCreated(savedInstanceState);
    }

}
