/*
 * Lists rows of StatisticsContract.NotFollowingBack for the active account through a CursorLoader,
 * and reflects follower-sync progress that arrives as local broadcasts on the general broadcast
 * action. The receiver is registered in onCreateView and unregistered in onDestroyView.
 * onActivityCreated reads the owner id, starts the loader, and, when MainActivity's auto-task
 * service is bound and running, attaches autoTaskListener so the AutoFollowHeader shows the task's
 * status. A click starts the NON_FOLLOWERS auto task for the owner when the service is bound and
 * idle.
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
import android.widget.Toast;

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
import zenvevia.hadi.instaplus.adapter.NonFollowersDetailAdapter;
import zenvevia.hadi.instaplus.data.StatisticsContract;
import zenvevia.hadi.instaplus.sync.FollowersSync;

public class NonFollowersFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    RecyclerView recyclerView;
    NonFollowersDetailAdapter adapter;
    AutoFollowHeader statusView;
    TextView emptyText;
    LinearLayout loadingLayout;
    TextView percentageText;
    Tracker tracker;
    private String ownerId;
    /**
     * Only messages with code 1400 are handled. A progress of 0 means connecting, -1 to -5 name
     * the list-building phases, and 111 and 110 are signals. Every other value is a percentage.
     * These special values are tested before the final branch, so 110 and 111 are never shown as
     * percentages.
     */
    BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int messageCode = intent.getIntExtra("code", 0);
            int progress = intent.getIntExtra("progress", 0);

            //1400: status of the non-followers sync
            if (messageCode == 1400) {
                // The auto-task header is hidden on every sync message, so it does not compete
                // with the progress display.
                statusView.hideHeader();
                if (progress == 0) {
                    AppUtils.showListLayout(recyclerView, emptyText, loadingLayout);
                    percentageText.setText("در حال برقراری ارتباط");
                } else if (progress == -1) {
                    percentageText.setText("در حال تولید لیست فالور...");
                } else if (progress == -2) {
                    percentageText.setText("در حال تولید لیست فالوینگ...");
                } else if (progress == -3) {
                    percentageText.setText("در حال تولید لیست فالورهای متقابل...");
                } else if (progress == -4) {
                    percentageText.setText("نهایی سازی لیست ها");
                }else if(progress==-5){
                    percentageText.setText("تولید لیست آمار...");
                } else if (progress == 111) {//sync started
                    AppUtils.showRetrySnackbar(recyclerView);
                } else if (progress == 110) {//sync ended
                    AppUtils.showRecyclerState(recyclerView, emptyText, loadingLayout);
                    // After the sync ends, AppUtils reloads the fragment tagged "nonFollowers" so
                    // the list is queried again. This works only if the fragment was added under
                    // that tag.
                    AppUtils.reloadFragmentByTag(getFragmentManager(), "nonFollowers");
                } else {
                    AppUtils.showListLayout(recyclerView, emptyText, loadingLayout);
                    // Values above 100 are capped in the text. For example, 130 shows as "100",
                    // while 57 shows as "57".
                    percentageText.setText(progress > 100 ? "100 درصد" : progress + " درصد");
                }
            }

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the registration in onCreateView, so each view instance
        // holds exactly one registration.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(progressReceiver);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_non_followers, container, false);
        emptyText=(TextView)view.findViewById(R.id.emptyText);
        adapter = new NonFollowersDetailAdapter(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        loadingLayout = (LinearLayout) view.findViewById(R.id.loadinglayout);
        percentageText = (TextView) view.findViewById(R.id.updating_textview_percentage);
        // The header takes this fragment, which implements View.OnClickListener, along with the
        // page number 1 and the hosting MainActivity.
        statusView = new AutoFollowHeader(view, 1,(MainActivity) getActivity(),this);
        //add receiver for receive followerSync statuses
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(progressReceiver,
                new IntentFilter("zenvevia.hadi.instaplus.action.generalBroadcast"));
        //analytics
        app application = (app) getActivity().getApplication();
        tracker = application.getTracker();
        tracker.setScreenName("فالو نکنندگان");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        return view;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Filters by the "owener_id" column, spelled as the provider expects. ownerId is set in
        // onActivityCreated before the loader is started.
        return new CursorLoader(getContext(), StatisticsContract.NotFollowingBack.contentUri, null, "owener_id=?", new String[]{ownerId}, null);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The adapter always takes the new cursor, as the loader closes the one it replaces. While
        // either sync flag is set, the loading layout stays up.
        adapter.swapCursor(data);
        if (!AppUtils.isSyncing(getContext()) && !FollowersSync.isSyncing) {
            // The empty state is shown only when no sync is running and the cursor has no rows. A
            // non-empty result leaves the current layout untouched.
            if (data.getCount() == 0) {
                AppUtils.showEmptyState(recyclerView, emptyText);
                statusView.hideHeader();
            }
        } else {
            AppUtils.showListLayout(recyclerView, emptyText, loadingLayout);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LocalAccountManager localAccountManager =new LocalAccountManager(getContext());
        ownerId = localAccountManager.getActiveAccount().getUserId();
        // FollowersSync.isSyncing is shared static state. A sync that started before this view
        // existed therefore shows the loading layout at once, with a fixed fetching text until the
        // first broadcast arrives.
        if (FollowersSync.isSyncing) {
            statusView.hideHeader();
            AppUtils.showListLayout(recyclerView, emptyText, loadingLayout);
            percentageText.setText(getString(R.string.state_fetching_string));
        }

        // The loader starts only after ownerId is assigned, because onCreateLoader reads it.
        getLoaderManager().initLoader(0, null, this);
        super.onActivityCreated(savedInstanceState);
        //handle auto task feature
        if (autoTask.isServiceBound(((MainActivity) getActivity())) &&
                autoTask.isTaskRunning(((MainActivity) getActivity()))) {
            ((MainActivity) getActivity()).autoTaskService.setListener(autoTaskListener);
            if (autoTask.isActionOf(((MainActivity) getActivity()), "zenvevia.hadi.instaplus.action.NON_FOLLOWERS"))
                statusView.showRunning(String.format("عملیات %s در حال اجرا است...",
                        autoTask.getTaskName(((MainActivity) getActivity()))));
            else
                statusView.showRunning(String.format("عملیات %s در صفحه ی %s در حال اجرا است...",
                        autoTask.getTaskName(((MainActivity) getActivity())),
                        autoTask.getTaskDisplayName(((MainActivity) getActivity()))));
        }
    }

    /**
     * Receives auto-task events. Completion shows an idle success message, progress text is passed
     * to showRunning, and the end-of-task error string is shown as a plain message on the header.
     */
    autoTask.TaskListener autoTaskListener = new autoTask.TaskListener() {
        @Override
        public void onCompleted() {
            statusView.showIdle("عملیات با موفقیت انجام شد.");
        }

        @Override
        public void onProgress(String message) {
            statusView.showRunning(message);
        }

        @Override
        public void onFinished(String errorMessage) {
            String msg = "onError() : " + errorMessage;
            statusView.showMessage(errorMessage);
        }
    };

    @Override
    public void onClick(View v) {
        // A start needs the service bound and isTaskRunning false. When isTaskRunning is true, another
        // action is running and only a toast appears.
        if (autoTask.isServiceBound(((MainActivity) getActivity()))) {
            if (!autoTask.isTaskRunning(((MainActivity) getActivity()))) {
                // The running status is shown before startTask is called, so the header changes
                // even before the service reports anything.
                statusView.showRunning("شروع عملیات آنفالو...");
                ((MainActivity) getActivity()).autoTaskService.startTask(autoTaskListener,
                        "zenvevia.hadi.instaplus.action.NON_FOLLOWERS", ownerId);
            } else {
                //another action is runing
                Toast.makeText(getActivity(), "لطفا تا پایان عملیات کنونی صبر کنید", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
