/*
 * Lists the active account's StatisticsContract.NewFollowers rows in a RecyclerView, ordered by id
 * ascending and filtered on that account's user id through a CursorLoader. A local broadcast
 * receiver lives from onCreateView to onDestroyView and maps code-1400 progress broadcasts to
 * stage text, a percentage, a retry snackbar, or a reload of the fragment tagged "newFollowers".
 * onActivityCreated reads the views set in onCreateView and then starts loader 0. The loader's
 * callbacks hand cursors to the adapter and choose between the loading and empty states.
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
import zenvevia.hadi.instaplus.adapter.NonFollowersAdapter;
import zenvevia.hadi.instaplus.data.StatisticsContract;
import zenvevia.hadi.instaplus.sync.FollowersSync;

public class NewFollowersFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Recreated with every view and fed only by the loader callbacks through swapCursor.
     */
    NonFollowersAdapter adapter;

    TextView emptyText;
    RecyclerView recyclerView;
    LinearLayout loadingLayout;
    TextView percentageText;
    Tracker tracker;

    public NewFollowersFragment() {

    }

    /**
     * Extras that are absent read as 0, so only broadcasts that carry code 1400 are handled, and
     * one that lacks "progress" counts as the connecting stage.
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
                    // For 111 only the snackbar is shown, and the stage text and layout are left
                    // unchanged.
                    AppUtils.showRetrySnackbar(recyclerView);
                } else if (extra == 110) {
                    // On 110 the list state returns and the fragment tagged "newFollowers" is
                    // reloaded through the fragment manager.
                    AppUtils.showRecyclerState(recyclerView, emptyText, loadingLayout);
                    AppUtils.reloadFragmentByTag(getFragmentManager(), "newFollowers");
                } else {
                    AppUtils.showListLayout(recyclerView, emptyText, loadingLayout);
                    // Any other value is shown as a percentage capped at 100: 73 displays "73
                    // درصد", and 250 displays "100 درصد".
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
        // Matches the registration in onCreateView. Without it, later broadcasts would keep
        // reaching this fragment's old views.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_new_followers, container, false);
        emptyText = (TextView) v.findViewById(R.id.emptyText);
        adapter = new NonFollowersAdapter(this);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        loadingLayout = (LinearLayout) v.findViewById(R.id.loadinglayout);
        percentageText = (TextView) v.findViewById(R.id.updating_textview_percentage);
        // The receiver only handles broadcasts with this action. It is unregistered in onDestroyView().
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("zenvevia.hadi.instaplus.action.generalBroadcast"));
        // The application object must be of type app, because the tracker is taken from it.
        app application = (app) getActivity().getApplication();
        tracker = application.getTracker();
        tracker.setScreenName("فالورهای جدید");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        return v;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Filtering owener_id on the active user's id keeps other accounts' rows out of the list.
        // The null projection returns all columns.
        LocalAccountManager l = new LocalAccountManager(getContext());
        UserCursor activeAccount = l.getActiveAccount();
        String ownerID = activeAccount.getUserId();
        return new CursorLoader(getContext(), StatisticsContract.NewFollowers.contentUri,
                null,
                "owener_id=?",
                new String[]{ownerID},
                "id ASC");
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clears the adapter before the loader releases the old cursor.
        adapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The adapter always takes the new cursor, as the loader closes the one it replaces. During
        // a sync the loading layout stays. An empty result shows the empty state only when
        // FollowersSync is idle.
        adapter.swapCursor(data);
        // Two sync indicators are consulted, AppUtils.isSyncing(context) and the static
        // FollowersSync.isSyncing flag. If no sync runs and rows exist, visibility is left as it
        // was.
        if (AppUtils.isSyncing(getContext())) {
            AppUtils.showListLayout(recyclerView, emptyText, loadingLayout);
        } else if (data.getCount() == 0 && !FollowersSync.isSyncing) {
            AppUtils.showEmptyState(recyclerView, emptyText);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The views are already set because onCreateView has run, and a running FollowersSync
        // shows the fetching message before any broadcast arrives.
        if (FollowersSync.isSyncing) {
            AppUtils.showListLayout(recyclerView, emptyText, loadingLayout);
            percentageText.setText(getString(R.string.state_fetching_string));
        }
        // Loader id 0: initLoader returns an existing loader with this id that survived a
        // configuration change and redelivers its data. Otherwise it calls onCreateLoader.
        getLoaderManager().initLoader(0, null, this);
        super.onActivityCreated(savedInstanceState);
    }

}
