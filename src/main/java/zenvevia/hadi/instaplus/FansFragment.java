/*
 * Lists the active account's fans from the Fans provider table through a CursorLoader filtered by
 * owner id, and lets the user start the FANS auto task. Sync progress arrives as local broadcasts
 * with code 1400, which switch the screen between loading, list and empty states and update the
 * progress text. The user id is read in onActivityCreated before the loader starts, because the
 * loader's selection needs it. When the bound service is already running a task, the fragment
 * takes over as its listener and shows a running header.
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
import zenvevia.hadi.instaplus.adapter.FollowerListAdapter;
import zenvevia.hadi.instaplus.data.StatisticsContract;
import zenvevia.hadi.instaplus.sync.FollowersSync;

public class FansFragment
extends Fragment
implements LoaderManager.LoaderCallbacks<Cursor>,
View.OnClickListener {
    FollowerListAdapter adapter;
    TextView emptyText;
    RecyclerView recyclerView;
    LinearLayout loadingLayout;
    TextView percentageText;
    Tracker tracker;
    AutoFollowHeader statusPresenter;
    private String userId;
    /**
     * Registered in onCreateView and unregistered in onDestroyView, so it only touches views that
     * exist. Progress 0 and the negative values show a stage message, 111 offers a retry, 110 ends
     * the sync, and every other value shows a percentage.
     */
    BroadcastReceiver progressReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            int progress = intent.getIntExtra("progress", 0);
            // Other codes on the same action are ignored, including the 1710 and 1720 codes that
            // followingService broadcasts.
            if (intent.getIntExtra("code", 0) == 1400) {
                FansFragment.this.statusPresenter.hideHeader();
                if (progress == 0) {
                    AppUtils.showListLayout(FansFragment.this.recyclerView, FansFragment.this.emptyText, FansFragment.this.loadingLayout);
                    FansFragment.this.percentageText.setText("در حال برقراری ارتباط");
                    return;
                }
                if (progress == -1) {
                    FansFragment.this.percentageText.setText("در حال تولید لیست فالور...");
                    return;
                }
                if (progress == -2) {
                    FansFragment.this.percentageText.setText("در حال تولید لیست فالوینگ...");
                    return;
                }
                if (progress == -3) {
                    FansFragment.this.percentageText.setText("در حال تولید لیست فالورهای متقابل...");
                    return;
                }
                if (progress == -4) {
                    FansFragment.this.percentageText.setText("نهایی سازی لیست ها");
                    return;
                }
                if (progress == -5) {
                    FansFragment.this.percentageText.setText("تولید لیست آمار...");
                    return;
                }
                if (progress == 111) {
                    AppUtils.showRetrySnackbar(FansFragment.this.recyclerView);
                    return;
                }
                if (progress != 110) {
                    AppUtils.showListLayout(FansFragment.this.recyclerView, FansFragment.this.emptyText, FansFragment.this.loadingLayout);
                    // Values past 100 are clamped in the text: 150 shows the 100 text, while 37
                    // shows "37" followed by the percent word.
                    if (progress > 100) {
                        FansFragment.this.percentageText.setText("100 درصد");
                        return;
                    }
                    FansFragment.this.percentageText.setText(progress + " " + "درصد");
                    return;
                } else {
                    // 110 marks the end of a sync: the list state is shown and the fragment tagged
                    // "fans" is reloaded.
                    AppUtils.showRecyclerState(FansFragment.this.recyclerView, FansFragment.this.emptyText, FansFragment.this.loadingLayout);
                    AppUtils.reloadFragmentByTag(FansFragment.this.getFragmentManager(), "fans");
                    return;
                }
            }
        }
    };
    /**
     * Handed to the service both when this fragment starts a task and when it attaches to one
     * already running; each callback forwards to the header presenter.
     */
    autoTask.TaskListener taskListener = new autoTask.TaskListener(){

        @Override
        public void onFinished(String message) {
            String logMessage = "onError() : " + message;
            FansFragment.this.statusPresenter.showMessage(message);
        }

        @Override
        public void onProgress(String message) {
            FansFragment.this.statusPresenter.showRunning(message);
        }

        @Override
        public void onCompleted() {
            FansFragment.this.statusPresenter.showIdle("عملیات با موفقیت پایان یافت.");
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(this.getContext()).unregisterReceiver(this.progressReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_main_fans, viewGroup, false);
        this.emptyText = (TextView)view.findViewById(R.id.emptyText);
        this.adapter = new FollowerListAdapter(this);
        this.recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.recyclerView.setAdapter(this.adapter);
        this.loadingLayout = (LinearLayout)view.findViewById(R.id.loadinglayout);
        this.percentageText = (TextView)view.findViewById(R.id.updating_textview_percentage);
        this.statusPresenter = new AutoFollowHeader(view, 2, (MainActivity)this.getActivity(), this);
        // Same action that followingService uses for its own broadcasts.
        LocalBroadcastManager.getInstance(this.getContext()).registerReceiver(this.progressReceiver, new IntentFilter("zenvevia.hadi.instaplus.action.generalBroadcast"));
        this.tracker = ((app)this.getActivity().getApplication()).getTracker();
        this.tracker.setScreenName("طرفدارها");
        this.tracker.send(new HitBuilders.ScreenViewBuilder().build());
        return view;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // Only rows whose owener_id equals the active user's id, newest first by _id; userId must
        // be set before the loader is started.
        return new CursorLoader(this.getContext(), StatisticsContract.Fans.contentUri, null, "owener_id=?", new String[]{this.userId}, "_id desc");
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        this.adapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The adapter always takes the new cursor, as the loader closes the one it replaces. While
        // a sync runs, the loading layout stays visible.
        this.adapter.swapCursor(cursor);
        // Either sync flag keeps the loading layout showing on top of the rows just loaded.
        if (AppUtils.isSyncing(this.getContext()) || FollowersSync.isSyncing) {
            AppUtils.showListLayout(this.recyclerView, this.emptyText, this.loadingLayout);
            return;
        }
        // Outside a sync an empty result shows the empty text and hides the header; a non-empty
        // result leaves the current layout unchanged.
        if (cursor.getCount() == 0) {
            AppUtils.showEmptyState(this.recyclerView, this.emptyText);
            this.statusPresenter.hideHeader();
            return;
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // Read before initLoader below, because onCreateLoader binds userId into its selection.
        this.userId = new LocalAccountManager(this.getContext()).getActiveAccount().getUserId();
        // A sync already under way shows the loading layout now instead of waiting for its next
        // progress broadcast.
        if (FollowersSync.isSyncing) {
            this.statusPresenter.hideHeader();
            AppUtils.showListLayout(this.recyclerView, this.emptyText, this.loadingLayout);
            this.percentageText.setText(this.getString(R.string.state_fetching_string));
        }
        this.getLoaderManager().initLoader(2, null, this);
        super.onActivityCreated(bundle);
        // Both checks must pass before this fragment becomes the service's listener; the header
        // then names the task and, when the task belongs to another screen, that screen as well.
        if (autoTask.isServiceBound((MainActivity)this.getActivity()) && autoTask.isTaskRunning((MainActivity)this.getActivity())) {
            ((MainActivity)this.getActivity()).autoTaskService.setListener(this.taskListener);
            if (autoTask.isActionOf((MainActivity)this.getActivity(), "zenvevia.hadi.instaplus.action.FANS")) {
                this.statusPresenter.showRunning(String.format("عملیات %s در حال اجرا است...", autoTask.getTaskName((MainActivity)this.getActivity())));
                return;
            }
            this.statusPresenter.showRunning(String.format("عملیات %s در صفحه ی %s در حال اجرا است...", autoTask.getTaskName((MainActivity)this.getActivity()), autoTask.getTaskDisplayName((MainActivity)this.getActivity())));
        }
    }

    /**
     * True when MainActivity is bound to autoTask. The click below starts the task only when the
     * service is bound.
     */
    boolean isServiceBound() {
        return ((MainActivity)this.getActivity()).serviceBound;
    }

    @Override
    public void onClick(View view) {
        // Without a bound service the click does nothing; with one, the header switches to
        // running, then the task starts with this fragment's listener, the FANS action and the
        // active user id.
        if (this.isServiceBound()) {
            this.statusPresenter.showRunning("در حال فالو...");
            ((MainActivity)this.getActivity()).autoTaskService.startTask(this.taskListener, "zenvevia.hadi.instaplus.action.FANS", this.userId);
        }
    }

}
