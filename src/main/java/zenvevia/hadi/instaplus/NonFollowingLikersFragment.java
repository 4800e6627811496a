/*
 * Shows the people behind peopleWhoNotFollowedButLikedUri (instantiating_type 0) or
 * peopleWhoNotFollowedButCommentedUri (type 1) for the active account, loaded with a CursorLoader
 * into a RecyclerView through NonFollowersAdapter2. The view binds statisticsService when it is
 * created and unbinds when it is destroyed. One SyncProgressListener, attached on connect and
 * passed to startUpdate, turns update events into showState calls. showState maps 200 to loading,
 * 400 to the list, 500 to the first-update prompt and 700 to the empty list, and reads any other
 * value as a percentage. There is no premium check here; the loader starts for every account.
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
import zenvevia.hadi.instaplus.adapter.NonFollowersAdapter2;
import zenvevia.hadi.instaplus.data.StatisticsContract;
import zenvevia.hadi.instaplus.sync.FollowersSync;
import zenvevia.hadi.instaplus.sync.SyncProgressListener;
import zenvevia.hadi.instaplus.sync.statisticsService;

public class NonFollowingLikersFragment extends ServiceBoundFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    NonFollowersAdapter2 adapter;
    RecyclerView recyclerView;
    String userId;
    statisticsService statsService;
    LinearLayout firstTimeContainer;
    LinearLayout loadingLayout;
    TextView noDataText;
    PersianTextView percentageText;
    PersianTextView descriptionText;
    Button updateButton, updateOkButton;
    AppBarLayout appBar;

    private String tag = "instaPlusApp";

    /**
     * Shared listener: registered on connect and handed to startUpdate, so both paths redraw this
     * fragment through showState.
     */
    SyncProgressListener updateListener = new SyncProgressListener() {
        @Override
        public void onComplete() {
            {
                String tag = NonFollowingLikersFragment.this.tag;
            }
            // A completed update switches the screen to the list state (400).
            showState(400);
        }

        @Override
        public void onProgress(int progress) {
            // Progress goes straight to showState; e.g. 62 shows the loading layout with 62 in
            // percentageText.
            showState(progress);
        }

        @Override
        public void onFailure(int stat) {
            // stat is not read: every failure returns to the list view (400) and shows the
            // update-failed message with a close action.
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
     * Finds the views showState uses and may then call showState itself, so recyclerView must
     * already be assigned when this runs.
     */
    private void initViews(View layout) {
        firstTimeContainer = (LinearLayout) layout.findViewById(R.id.container_update_for_first_time);
        loadingLayout = (LinearLayout) layout.findViewById(R.id.loadinglayout);
        percentageText = (PersianTextView) layout.findViewById(R.id.updating_textview_percentage);
        descriptionText = (PersianTextView) layout.findViewById(R.id.fragment_description);

        // Indexed by instantiating_type like the loader URI: 0 for likes, 1 for comments.
        String[] messages = {"لایک کرده اند", "کامنت گذاشته اند"};
        descriptionText.setText(String.format("در اینجا کسانی که %s اما شما را فالو نکرده اند را می بینید.", messages[getArguments().getInt("instantiating_type", 0)]));

        updateButton = (Button) layout.findViewById(R.id.updateStatisticsButton);
        updateButton.setOnClickListener(this);

        updateOkButton = (Button) layout.findViewById(R.id.updateStatisticsButtonInOkView);
        updateOkButton.setOnClickListener(this);

        updateOkButton.setTypeface(FontManager.getInstance(getContext()).getTypeface());
        updateButton.setTypeface(FontManager.getInstance(getContext()).getTypeface());

        noDataText = (TextView) layout.findViewById(R.id.topLikersAndCommentersNoDataInDatabase);
        appBar = (AppBarLayout) layout.findViewById(R.id.appbar);


        // A statistics time of 0 shows the first-update prompt (500) right away, before the loader
        // has returned anything.
        if (TaskTimeStore.getInstance(getContext()).readStatisticsTime() == 0) {
            showState(500);
        }


    }

    /**
     * Codes 400 and 700 return from their branch, while 200 and 500 fall through to the tail that
     * hides noDataText and appBar. Example: 200 hides the list and first-time container, shows
     * loading, then the tail hides noDataText and appBar. There is no 600 state here, so 600 would
     * be shown as a percentage.
     */
    private void showState(int stat) {
        if (stat == 200 || stat == 500 || stat == 400 || stat == 700) {
            if (stat != 200) {
                if (stat == 400) {
                    firstTimeContainer.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                    appBar.setVisibility(View.VISIBLE);
                    return;
                } else if (stat == 500) {
                    recyclerView.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    firstTimeContainer.setVisibility(View.VISIBLE);
                } else if (stat == 700) {
                    firstTimeContainer.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    appBar.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.VISIBLE);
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
        // Progress branch: the list is hidden too, while noDataText and appBar keep the visibility
        // an earlier state gave them.
        recyclerView.setVisibility(View.GONE);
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
            // A running update shows the loading state at once, before the listener is attached
            // for later progress.
            if (statsService.isUpdating()) showState(200);
            statsService.setListener(updateListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            String tag = NonFollowingLikersFragment.this.tag;
            // Only the flag is cleared; onClick checks bound before using statsService.
            bound = false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_most_liked_and_commented_photos, container, false);

        Intent intent = new Intent(getContext(), statisticsService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; onDestroyView releases this
        // binding.
        getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        // The adapter receives the same type index as the loader URI and the description.
        adapter = new NonFollowersAdapter2(this, getArguments().getInt("instantiating_type", 0));

        recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView_people_who_likedOrCommented_but_not_followed_me);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // initViews runs after recyclerView is set because it can call showState(500), which
        // changes recyclerView.
        initViews(layout);
        return layout;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The loader id is ignored; instantiating_type picks the URI, with 0 for likes and 1 for
        // comments.
        Uri[] uris = new Uri[]{StatisticsContract.peopleWhoNotFollowedButLikedUri(), StatisticsContract.peopleWhoNotFollowedButCommentedUri()};

        // userId goes in both as the selection text and as its only selection argument; userId +
        // "" gives "null" for a null id.
        return new CursorLoader(
                getContext(),
                uris[getArguments().getInt("instantiating_type", 0)],
                null,
                userId + "",
                new String[]{userId + ""},
                null
        );
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor when the loader resets, so the adapter stops reading the old
        // data.
        adapter.setCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Empty results show 700 only once a statistics time is stored; otherwise the 500 prompt
        // from initViews remains.
        if (cursor != null && cursor.getCount() == 0 && TaskTimeStore.getInstance(getContext()).readStatisticsTime() != 0) {
            showState(700);
        }

        // The cursor reaches the adapter even when it has no rows.
        adapter.setCursor(cursor);
        String message = "cursor count: " + cursor.getCount();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // userId is read before initLoader, since initLoader can call onCreateLoader at once and
        // that reads userId.
        userId = new LocalAccountManager(getContext()).getActiveAccount().getUserId();
        // The loader id is fixed at 400 for both types; the URI still follows the arguments.
        getLoaderManager().initLoader(400, null, this);
    }

    @Override
    public void onClick(View view) {
        // msg stays empty unless an update is already running, so only that case reaches the final
        // toast.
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
        // Without a live service connection the click does nothing and shows no message.
        if (bound) {
            if (!statsService.isUpdating()) {
                // startUpdate gets the shared listener, and the loading state shows before any
                // progress arrives.
                statsService.startUpdate(updateListener);
                showState(200);
            } else {
                msg = "لطفا تا پایان بروزرسانی کنونی صبر کنید";
            }
        }
        if (msg != "") Toast.makeText(statsService, msg, Toast.LENGTH_SHORT).show();
    }
}
