/*
 * Shows statistics for the active account. Two cursor loaders, ids 10 and 20, read that owner's
 * rows from two content URIs and fill text views and a line chart. A bound statisticsService runs
 * updates and reports through statisticsListener into showState, which switches among the content,
 * loading and first-time panels. onCreateView binds to the service and onDestroyView unbinds, so
 * each view holds exactly one binding. The update buttons check network access,
 * FollowersSync.isSyncing, the binding and whether an update is already running before they start
 * one.
 */
package zenvevia.hadi.instaplus;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.material.snackbar.Snackbar;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.util.ArrayList;

import zenvevia.hadi.instaplus.account.LocalAccountManager;
import zenvevia.hadi.instaplus.data.StatisticsContract.MediaStatisticsDevelopment;
import zenvevia.hadi.instaplus.data.StatisticsContract.Statistics;
import zenvevia.hadi.instaplus.sync.FollowersSync;
import zenvevia.hadi.instaplus.sync.SyncProgressListener;
import zenvevia.hadi.instaplus.sync.statisticsService;
import zenvevia.hadi.instaplus.sync.statisticsService.StatisticsBinder;

public class StatisticsFragment extends ServiceBoundFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {


    TextView photoCountView, likeCountView, commentCountView, lastUpdateView, percentageView, notFollowedView, neverLikedView, neverCommentedView;
    statisticsService statisticsService;
    LinearLayout containerView, loadingLayout, firstTimeLayout;
    CardView notLikedCard, notCommentedCard;
    Button updateButtonInContainer, updateButton;
    /**
     * Set in onCreateLoader and read in onLoadFinished, so it holds the owner id of the last
     * loader created.
     */
    String ownerId;
    LineChart followersChart;

    private String logTag = "instaPlusApp";



    /**
     * Given to the service both when binding and when starting an update, so progress always
     * reaches showState. onFailure returns to the content panel. It posts an indefinite snackbar
     * only when getView() gives a non-null view.
     */
    SyncProgressListener statisticsListener = new SyncProgressListener() {
        @Override
        public void onComplete() {
            // A finished update returns to the content panel. The loaders then show new rows when
            // the providers notify them.
            showState(400);
        }

        @Override
        public void onProgress(int progress) {
            // The raw progress value goes to showState. Any value other than 200, 400 or 500 is
            // shown as a percentage on the loading panel.
            showState(progress);
        }

        @Override
        public void onFailure(int whichTask) {
            showState(400);
            // getView() is null once the view has been destroyed, for example when a failure
            // arrives after the user has left. In that case no snackbar is shown.
            View view = getView();
            if (view != null) {
                // The snackbar is final so the action's click listener can capture it and dismiss
                // it. LENGTH_INDEFINITE keeps it visible until that button is pressed.
                final Snackbar snackbar = Snackbar.make(view, "خطا! بروزرسانی آمار انجام نشد", Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("بستن", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        snackbar.dismiss();
                    }
                });
                snackbar.show();
            }
        }
    };

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the service to return a StatisticsBinder from onBind. A different
            // binder type throws ClassCastException here.
            StatisticsBinder binder = (StatisticsBinder) service;
            statisticsService = binder.getService();
            bound = true;
            // If an update is already running when the connection arrives, for example after the
            // view is recreated, the loading panel is shown at once instead of the stale content.
            if (statisticsService.isUpdating())
                showState(200);
            // Registered after the binding is set up, so later progress from a running update
            // reaches this fragment's showState.
            statisticsService.setListener(statisticsListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the flag makes onClick ignore presses until a new connection arrives.
            bound = false;
        }
    };


    /**
     * Makes two passes over the cursor. The first collects column 0 as x-axis labels. The second
     * makes one entry per row from column 3, with the row position as the x index. An empty cursor
     * returns at once and leaves the chart unchanged.
     */
    private void drawChart(Cursor data, LineChart chart) {
        if (!data.moveToFirst())
            return;
        ArrayList<String> labels = new ArrayList<>();
        do {
            labels.add(data.getString(0));
        } while (data.moveToNext());
        ArrayList<Entry> entries = new ArrayList<>();

        data.moveToFirst();
        do {
            // Column 3 is read as text and parsed as a long. For example, rows "120" and "135"
            // give entries of 120 at x 0 and 135 at x 1.
            Entry e = new Entry(Long.valueOf(data.getString(3)), data.getPosition());
            entries.add(e);
        } while (data.moveToNext());
        // Puts the cursor back on its first row after the second pass leaves it past the end.
        data.moveToFirst();

        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/IRANSansMobile.ttf");
        LineDataSet set = new LineDataSet(entries, "تغییرات لایک");
        set.setValueTypeface(tf);

        chart.setDrawGridBackground(false);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setPinchZoom(true);
        chart.setBackgroundColor(Color.rgb(89, 199, 250));
        chart.getAxisLeft().setEnabled(true);
        chart.getAxisLeft().setStartAtZero(false);
        chart.getAxisRight().setStartAtZero(false);
        chart.getAxisRight().setEnabled(false);
        chart.getXAxis().setEnabled(false);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisRight().setDrawGridLines(false);
        chart.getAxisLeft().setTextColor(Color.WHITE);

        set.setLineWidth(1.75f); // line thickness

        set.setCircleRadius(3.0f); // the radius of the node
        set.setColor(Color.WHITE);
        set.setCircleColor(Color.WHITE);
        set.setHighLightColor(Color.WHITE);
        set.setDrawValues(false);

        chart.setDescription("");    // Hide the description
        chart.setDescriptionTextSize(15);
        chart.setDescriptionColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setPinchZoom(true);
        chart.setBackgroundColor(Color.rgb(89, 199, 250));
        chart.getAxisLeft().setEnabled(true);
        chart.getAxisLeft().setStartAtZero(false);
        chart.getAxisRight().setStartAtZero(false);
        chart.getAxisRight().setEnabled(false);
        chart.getXAxis().setEnabled(false);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisRight().setDrawGridLines(false);
        chart.getAxisLeft().setTextColor(Color.WHITE);
        chart.setDescription("");    // Hide the description
        chart.setDescriptionTextSize(15);
        chart.setDescriptionColor(Color.WHITE);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        // The labels and entries both come from every row, so their counts match and each label
        // lines up with one point.
        LineData lineData = new LineData(labels, dataSets);
        chart.setData(lineData);
    }

    // 200 = loading, 400 = content, 500 = first update needed; any other code is a progress percentage
    private void showState(int code) {
        // The three codes pick one panel each. Every other value also shows the loading panel, and
        // writes that value as a percentage.
        if (code == 200 || code == 500 || code == 400) {
            switch (code) {
                case 200:
                    containerView.setVisibility(View.GONE);
                    firstTimeLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    break;
                case 400:
                    firstTimeLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    containerView.setVisibility(View.VISIBLE);
                    break;
                case 500:
                    containerView.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    firstTimeLayout.setVisibility(View.VISIBLE);
                    break;
            }

        } else {
            // For example, code 37 hides the content and first-time panels, shows the loading
            // panel and writes 37 into percentageView. Code 200 shows the same panel but leaves
            // the percentage text unchanged.
            containerView.setVisibility(View.GONE);
            firstTimeLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            percentageView.setText(String.format("%d درصد", code));
        }
    }


    // unbinds from the service when the view goes away
    @Override
    public void onDestroyView() {
        // Each view binds in onCreateView, so it unbinds here even when the connection has not
        // arrived yet or was lost: the binding is held until unbindService either way.
        getActivity().unbindService(serviceConnection);
        bound = false;
        super.onDestroyView();
    }

    // builds the fragment's view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_statistics, container, false);
        // BIND_AUTO_CREATE creates the service if it is not running. The connection arrives
        // asynchronously, so bound stays false until onServiceConnected runs.
        Intent intent = new Intent(getContext(), statisticsService.class);
        getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // views
        photoCountView = (TextView) rootView.findViewById(R.id.general_statistics_photo_count);
        likeCountView = (TextView) rootView.findViewById(R.id.general_statistics_like_count);
        commentCountView = (TextView) rootView.findViewById(R.id.general_statistics_comment_count);
        lastUpdateView = (TextView) rootView.findViewById(R.id.lastUpdateTextView);
        updateButtonInContainer = (Button) rootView.findViewById(R.id.updateStatisticsButtonInContainer);

        lastUpdateView.setText(TaskTimeStore.getInstance(getContext()).getStatisticsText());

        updateButtonInContainer.setTypeface(FontManager.getInstance(getContext()).getTypeface());
        updateButtonInContainer.setOnClickListener(this);
        updateButton = (Button) rootView.findViewById(R.id.updateStatisticsButton);
        updateButton.setOnClickListener(this);
        updateButton.setTypeface(FontManager.getInstance(getContext()).getTypeface());
        containerView = (LinearLayout) rootView.findViewById(R.id.container);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loadinglayout);
        firstTimeLayout = (LinearLayout) rootView.findViewById(R.id.container_update_for_first_time);
        percentageView = (TextView) rootView.findViewById(R.id.updating_textview_percentage);
        followersChart = (LineChart) rootView.findViewById(R.id.chart_followers);
        notFollowedView = (TextView) rootView.findViewById(R.id.fragment_statistics_percentWhoNotFollowed);
        neverLikedView = (TextView) rootView.findViewById(R.id.people_who_never_liked);
        neverCommentedView = (TextView) rootView.findViewById(R.id.people_who_never_commented);
        // A stored time of 0 means statistics were never updated, so the first-time panel is
        // shown. Otherwise the panels keep their visibility from the layout.
        long lastTime = TaskTimeStore.getInstance(getContext()).readStatisticsTime();
        if (lastTime == 0)
            showState(500);
        notLikedCard = (CardView) rootView.findViewById(R.id.statistics_percentOfPeopleWhoNotLikedYou);
        notCommentedCard = (CardView) rootView.findViewById(R.id.statistics_percentOfPeopleWhoNotCommentedYou);

        return rootView;
    }

    /**
     * Reads the active account's id each time a loader is created. Both queries filter on the
     * owner column with that id.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        LocalAccountManager accountManager = new LocalAccountManager(getContext());
        ownerId = accountManager.getActiveAccount().getUserId();
        switch (id) {
            case 10:
                return new CursorLoader(getContext(), MediaStatisticsDevelopment.contentUri,
                        null, "owener_id=?",
                        new String[]{"" + ownerId}, null);
            case 20:
                return new CursorLoader(getContext(), Statistics.contentUri,
                        null, "owener_id=?",
                        new String[]{"" + ownerId}, null);
        }
        // Any id other than 10 or 20 throws.
        throw new UnsupportedOperationException("what the hell");
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // For owners that AppUtils.hasHighLikes reports, both the never-liked and never-commented
        // cards are hidden. This runs for both loaders.
        if (AppUtils.hasHighLikes(getContext(), ownerId)) {
            notCommentedCard.setVisibility(View.GONE);
            notLikedCard.setVisibility(View.GONE);
        }

        float percentWhoNotFollowedYouBack;
        switch (loader.getId()) {
            case 10:
                // Uses the last row the provider returns. No sort order is given, so this is the
                // provider's default order.
                if (data.moveToLast()) {
                    photoCountView.setText(data.getString(2));
                    likeCountView.setText(data.getString(3));
                    commentCountView.setText(data.getString(4));
                    String out = data.getString(5) + " | "
                            + data.getString(6) + " | "
                            + data.getString(7) + " | \n"
                            + data.getLong(5) + " | "
                            + data.getLong(6) + " | "
                            + data.getLong(7);
                    float percentOfPeopleWhoNeverLikedYou = 0;
                    float percentOfPeopleWhoNeverCommentedYou = 0;
                    // Column 5 divided by column 7, times 100. For example, 30 and 120 give 25.0.
                    // The check on column 7 keeps the value at 0 instead of dividing by zero.
                    if (data.getLong(7) > 0) {
                        percentOfPeopleWhoNeverLikedYou =
                                ((float) data.getLong(5)
                                        / (float) data.getLong(7)) * 100;
                    }
                    neverLikedView.setText(String.format("%.1f درصد از کسانی که شما را فالو کرده اند تابحال شما را لایک نکرده اند.", percentOfPeopleWhoNeverLikedYou));
                    if (data.getLong(7) > 0) {
                        percentOfPeopleWhoNeverCommentedYou =
                                ((float) data.getLong(6)
                                        / (float) data.getLong(7)) * 100;
                    }
                    neverCommentedView.setText(String.format("%.1f درصد از کسانی که شما را فالو کرده اند تا بحال برای شما کامنت نگذاشته اند.",
                            percentOfPeopleWhoNeverCommentedYou));
                    // The chart reads the same cursor from its first row. This leaves the cursor
                    // on that row afterwards.
                    drawChart(data, followersChart);
                }
                break;
            case 20:
                if (data.moveToLast()) {
                    // Column 14 divided by column 5, times 100, shown with no decimals. For
                    // example, 45 and 150 give 30. A zero in column 5 gives 0.
                    if (data.getLong(5) > 0)
                        percentWhoNotFollowedYouBack = ((float) data.getLong(14)
                                / (float) data.getLong(5)) * 100;
                    else
                        percentWhoNotFollowedYouBack = 0;
                    notFollowedView.setText(String.format("%.0f درصد از کسانی که فالو کرده اید شما را فالو نکرده اند.", percentWhoNotFollowedYouBack));
                    break;
                }
                break;
            default:
                throw new UnsupportedOperationException("what the hell");
        }
    }

    // starts both loaders once the activity exists
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initLoader reuses an existing loader with the same id across configuration changes. The
        // views it fills already exist, because onCreateView runs before this method.
        getLoaderManager().initLoader(10, null, this);
        getLoaderManager().initLoader(20, null, this);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Both update buttons share this handler. A running followers sync or a running statistics
     * update only shows a toast. When the service is not bound yet, the press does nothing.
     * Otherwise the update starts and the loading panel is shown before any progress arrives.
     */
    @Override
    public void onClick(View v) {
        String msg = "لطفاابتدا دستگاه خود را به اینترنت متصل کنید";

        if (!AppUtils.isNetworkConnected(v.getContext())) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        } else {
            boolean isSyncing = FollowersSync.isSyncing;
            msg = "لطفا تا پایان بروزرسانی کنونی صبر کنید";
            if (isSyncing) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            } else {
                if (bound) {
                    if (!statisticsService.isUpdating()) {
                        statisticsService.startUpdate(statisticsListener);
                        showState(200);
                    } else
                        Toast.makeText(statisticsService, msg, Toast.LENGTH_SHORT).show();

                }
            }


        }
    }
}
