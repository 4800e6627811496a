/*
 * Shows the people behind peopleWhoNeverLikedUri (argument instantiating_type 0) or
 * peopleWhoNeverCommentedUri (type 1) for the active account, loaded with a CursorLoader into a
 * RecyclerView. While its view exists, the fragment stays bound to statisticsService. One
 * SyncProgressListener is attached when the service connects and is passed again when an update
 * button starts an update, so update events redraw the screen. Every screen change goes through
 * showState, which maps 200 to loading, 400 to the list, 500 to the first-update prompt, 600 to
 * the upgrade notice and 700 to the empty list, and treats any other value as a progress
 * percentage.
 */
package zenvevia.hadi.instaplus;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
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
import zenvevia.hadi.instaplus.adapter.NeverLikedAdapter;
import zenvevia.hadi.instaplus.data.StatisticsContract;
import zenvevia.hadi.instaplus.sync.FollowersSync;
import zenvevia.hadi.instaplus.sync.SyncProgressListener;
import zenvevia.hadi.instaplus.sync.statisticsService;

public class NeverLikedAndCommentedFragment extends ServiceBoundFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    NeverLikedAdapter adapter;
    RecyclerView recyclerView;
    String userId;
    statisticsService statsService;
    Button updateButton, updateOkButton;

    TextView noDataText;
    TextView noDataYetText;
    AppBarLayout appBar;


    LinearLayout firstTimeContainer;
    LinearLayout loadingLayout;
    PersianTextView percentageText;
    PersianTextView descriptionText;
    /**
     * Indexed by the instantiating_type argument, the same index that picks the loader URI, so
     * entry 0 goes with the never-liked list and entry 1 with the never-commented list; the
     * argument must be 0 or 1.
     */
    String[] messages = new String[]{"شما را لایک نکرده اند", "برای شما کامنت نگذاشته اند"};
    private String tag = "instaPlusApp";

    /**
     * Shared listener: setListener registers it on connect and startUpdate receives it again, so
     * progress, completion and failure of an update all reach this fragment through showState.
     */
    SyncProgressListener updateListener = new SyncProgressListener() {
        @Override
        public void onComplete() {
            {
                String tag = NeverLikedAndCommentedFragment.this.tag;
            }
            // A finished update switches the screen to the list state (400).
            showState(400);
        }

        @Override
        public void onProgress(int progress) {
            // Progress goes straight to showState; a value outside the state codes, e.g. 37, shows
            // the loading layout with 37 in percentageText.
            showState(progress);
        }

        @Override
        public void onFailure(int stat) {
            // stat is not read: every failure restores the list view (400) and, when a root view
            // exists, shows the update-failed message.
            showState(400);
            View rootView = getView();
            if (rootView != null) {
                final Snackbar snackbar = Snackbar.make(
                        rootView,
                        "خطا! بروزرسانی آمار انجام نشد",
                        Snackbar.LENGTH_INDEFINITE
                );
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
     * Looks up every view that showState touches, so it must run before any showState call. It
     * also writes the default description from messages and gives both update buttons this
     * fragment as click handler and the FontManager typeface.
     */
    private void initViews(View layout) {
        firstTimeContainer = (LinearLayout) layout.findViewById(R.id.container_update_for_first_time);
        loadingLayout = (LinearLayout) layout.findViewById(R.id.loadinglayout);
        percentageText = (PersianTextView) layout.findViewById(R.id.updating_textview_percentage);
        descriptionText = (PersianTextView) layout.findViewById(R.id.fragment_description);

        descriptionText.setText(String.format("در اینجا لیست کسانی که تاکنون %s می بینید.", messages[getArguments().getInt("instantiating_type", 0)]));

        updateButton = (Button) layout.findViewById(R.id.updateStatisticsButton);
        updateButton.setOnClickListener(this);

        updateOkButton = (Button) layout.findViewById(R.id.updateStatisticsButtonInOkView);
        updateOkButton.setOnClickListener(this);

        updateOkButton.setTypeface(FontManager.getInstance(getContext()).getTypeface());
        updateButton.setTypeface(FontManager.getInstance(getContext()).getTypeface());

        noDataYetText = (TextView) layout.findViewById(R.id.noDataYet);
        noDataText = (TextView) layout.findViewById(R.id.topLikersAndCommentersNoDataInDatabase);
        appBar = (AppBarLayout) layout.findViewById(R.id.appbar);
    }

    /**
     * Codes 400, 600 and 700 return from inside their branch, while 200 and 500 fall through to
     * the shared tail that hides noDataText and the app bar. Example: 500 hides the list and
     * loading layout, shows firstTimeContainer, then the tail hides noDataText and appBar.
     */
    private void showState(int stat) {
        if (stat == 200 || stat == 500 || stat == 600 || stat == 400 || stat == 700) {

            if (stat != 200) {
                if (stat == 400) {
                    recyclerView.setVisibility(View.VISIBLE);
                    firstTimeContainer.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    noDataText.setVisibility(View.GONE);
                    appBar.setVisibility(View.VISIBLE);
                    return;

                } else if (stat == 500) {
                    recyclerView.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    firstTimeContainer.setVisibility(View.VISIBLE);

                } else if (stat == 600) {    // feature needs an upgrade
                    recyclerView.setVisibility(View.GONE);
                    noDataText.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    firstTimeContainer.setVisibility(View.VISIBLE);
                    // Only this branch changes updateButton, and nothing in this class makes it
                    // visible again.
                    updateButton.setVisibility(View.GONE);
                    appBar.setVisibility(View.GONE);
                    noDataYetText.setText("برای استفاده از این بخش باید برنامه را ارتقا دهید.\n " +
                            "لطفا به بخش ارتقاء مراجعه کنید.\n\n " +
                            "تذکر: این قسمت تنها برای اکانت هایی فعال می شود که لایک هر یک از عکس های آنها کمتر از 750 عدد باشد.");
                    noDataText.setVisibility(View.GONE);
                    return;
                } else if (stat == 700) {
                    recyclerView.setVisibility(View.GONE);
                    firstTimeContainer.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                    appBar.setVisibility(View.VISIBLE);
                    noDataText.setText("لیست خالی است");
                    return;
                }
            } else {
                recyclerView.setVisibility(View.GONE);
                firstTimeContainer.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
            }

            noDataText.setVisibility(View.GONE);
            appBar.setVisibility(View.GONE);
            return;
        }
        // Progress branch: only the first-time container, the loading layout and the percentage
        // text change, so the list and app bar keep whatever visibility an earlier state gave
        // them.
        firstTimeContainer.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        percentageText.setText(String.format("%d درصد", stat));
    }

    @Override
    public void onDestroyView() {
        // Each view binds in onCreateView, so it unbinds here even when the connection has not
        // arrived yet or was lost: the binding is held until unbindService either way.
        getActivity().unbindService(serviceConnection);
        bound = false;
        super.onDestroyView();
    }

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast means this connection only accepts the binder type that statisticsService
            // returns.
            statisticsService.StatisticsBinder binder = (statisticsService.StatisticsBinder) iBinder;
            statsService = binder.getService();
            bound = true;
            // If an update is already running when the connection arrives, the loading state shows
            // at once. The listener is attached after that, so later progress reaches this
            // fragment.
            if (statsService.isUpdating()) showState(200);
            statsService.setListener(updateListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            String tag = NeverLikedAndCommentedFragment.this.tag;
            // Only the flag is cleared; statsService keeps its last reference, and onClick checks
            // bound before using it.
            bound = false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_never_liked_and_commented, container, false);

        Intent intent = new Intent(getContext(), statisticsService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; onDestroyView releases this
        // binding.
        getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);


        // The adapter receives the same type index as the loader URI and the description text.
        adapter = new NeverLikedAdapter(this, getArguments().getInt("instantiating_type", 0));

        recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView_never_liked_or_commented);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Views are looked up before either showState call below, since both need them.
        initViews(layout);
        // Non-premium accounts get only the upgrade notice; onActivityCreated also skips the
        // loader for them, so no rows are ever loaded.
        if (!AppUtils.isPremiumUser(getContext())) {
            showState(600);
            return layout;
        }
        // A stored statistics time of 0 is treated as no statistics yet, so the first-update
        // prompt (500) replaces the list.
        if (TaskTimeStore.getInstance(getContext()).readStatisticsTime() == 0) {
            showState(500);
            return layout;
        }
        return layout;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The loader id is not read; the URI comes from instantiating_type, with index 0 for
        // never-liked and 1 for never-commented.
        Uri[] uris = new Uri[]{StatisticsContract.peopleWhoNeverLikedUri(), StatisticsContract.peopleWhoNeverCommentedUri()};
        // userId is passed as the selection text with no selection arguments; userId + "" turns a
        // null id into the text "null".
        return new CursorLoader(
                getContext(),
                uris[getArguments().getInt("instantiating_type", 0)],
                null,
                userId + "",
                null,
                null
        );
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor when the loader resets, so the adapter no longer reads the
        // old data.
        adapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // An empty result counts as an empty list (700) only once a statistics time is stored;
        // with a time of 0 the prompt set in onCreateView stays.
        if (cursor != null && cursor.getCount() == 0 && TaskTimeStore.getInstance(getContext()).readStatisticsTime() != 0) {
            showState(700);
        }

        adapter.swapCursor(cursor);
        // The row count is added to the description only when rows exist; e.g. 12 rows puts 12 in
        // the second placeholder.
        if (cursor.getCount() > 0)
            descriptionText.setText(String.format("در اینجا لیست کسانی که تاکنون %s می بینید(%d نفر)", messages[getArguments().getInt("instantiating_type", 0)], cursor.getCount()));

        String message = "cursor count: " + cursor.getCount();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // userId must be set before initLoader, because initLoader calls onCreateLoader right away
        // when no loader with that id exists, and onCreateLoader reads userId.
        userId = new LocalAccountManager(getContext()).getActiveAccount().getUserId();

        if (getArguments().getInt("instantiating_type", 0) == 0) // never like
        {
            // Accounts for which hasHighLikes is true get the empty state with its text replaced
            // by the high-likes message. The replacement must follow showState(700), which writes
            // its own text, and in this case no loader is started.
            if (AppUtils.hasHighLikes(getContext(), userId)) {
                showState(700);
                noDataText.setText(getString(R.string.error_more_than_enough_like));
            } else {
                if (AppUtils.isPremiumUser(getContext()))
                    getLoaderManager().initLoader(getArguments().getInt("instantiating_type", 0), null, this);
            }
        } else // never comment
        {
            // The never-commented list has no high-likes check, only the premium check; the loader
            // id equals the type index.
            if (AppUtils.isPremiumUser(getContext()))
                getLoaderManager().initLoader(getArguments().getInt("instantiating_type", 0), null, this);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // msg stays empty unless an update is already running, so only that case reaches the toast
        // at the end.
        String msg = "";
        // The checks run in order, first network and then a running FollowersSync; each shows a
        // toast and ends the click.
        if (!AppUtils.isNetworkConnected(view.getContext())) {
            Toast.makeText(getActivity(), "لطفاابتدا دستگاه خود را به اینترنت متصل کنید", Toast.LENGTH_SHORT).show();
            return;

        } else if (FollowersSync.isSyncing) {
            Toast.makeText(getActivity(), "لطفا تا پایان بروزرسانی کنونی صبر کنید", Toast.LENGTH_SHORT).show();
            return;

        }
        // Without a live service connection the click does nothing: no update starts and no
        // message appears.
        if (bound) {
            if (!statsService.isUpdating()) {
                // startUpdate gets the shared listener, and the loading state shows at once
                // instead of waiting for the first progress call.
                statsService.startUpdate(updateListener);
                showState(200);
            } else {
                msg = "لطفا تا پایان بروزرسانی کنونی صبر کنید";
            }
        }
        if (msg != "") Toast.makeText(statsService, msg, Toast.LENGTH_SHORT).show();

    }
}
