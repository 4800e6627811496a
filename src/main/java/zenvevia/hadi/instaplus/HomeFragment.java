/*
 * Shows the active account's newest statistics row as text, plus two line charts of follower and
 * following counts over the last 30 days, all read from StatisticsContract.Statistics through one
 * CursorLoader with id 13. onCreateView binds the views, registers syncReceiver for the local
 * general broadcast and sends an analytics screen view. onActivityCreated then starts the loader,
 * and onLoadFinished fills the texts and charts and picks the loading or empty layout.
 * syncReceiver turns sync progress broadcasts into status text and, at the end of a sync, restarts
 * the same loader. The refresh button calls doSyncViaService unless a sync is reported running,
 * and onDestroyView unregisters the receiver.
 */
package zenvevia.hadi.instaplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Calendar;

import zenvevia.hadi.instaplus.account.LocalAccountManager;
import zenvevia.hadi.instaplus.data.StatisticsContract;
import zenvevia.hadi.instaplus.sync.FollowersSync;
import zenvevia.hadi.instaplus.sync.doSyncViaService;

/**
 * Serves as both the refresh button's click listener and the cursor loader callbacks, so this
 * instance is what setOnClickListener, initLoader and restartLoader receive.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Three alternative screen states; every state switch hands all three to an AppUtils show
     * helper in the order scroll view, empty layout, loading layout.
     */
    LinearLayout loadingLayout;
    LinearLayout emptyLayout;
    ScrollView dataScrollView;
    /**
     * Both charts are filled from the same cursor in onLoadFinished and invalidated again when a
     * sync ends.
     */
    LineChart followersChart;
    LineChart followingChart;

    /**
     * Filled by bindLatestStats from fixed column positions of the last loaded row.
     */
    TextView fullNameText;
    TextView bioText;
    TextView followersCountText;
    TextView followingCountText;
    TextView notFollowingCountText;
    TextView mutualCountText;
    TextView fansCountText;
    TextView newCountText;
    TextView lostCountText;
    TextView blockCountText;
    /**
     * Rewritten by syncReceiver on each progress broadcast, and by onActivityCreated when
     * FollowersSync is already running.
     */
    TextView progressText;
    Button refreshButton;
    /**
     * Taken from the application object in onCreateView and used there to record one screen view
     * per created view.
     */
    Tracker analyticsTracker;
    TextView lastUpdateText;


    /**
     * Registered in onCreateView and removed in onDestroyView, so it runs only while the views it
     * writes to exist. A missing extra reads as 0, so a code 1400 broadcast without a progress
     * value takes the first branch.
     */
    BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int progress = intent.getIntExtra("progress", 0);

            // Code 1400 carries progress: 0 switches to the loading layout, each of -1 to -5 only
            // swaps the status text, 111 asks for a retry, 110 marks the end, and anything else is
            // read as a percentage.
            if (intent.getIntExtra("code", 0) == 1400) {

                if (progress == 0)
                {
                    // Only this value and the percentage branch switch to the loading layout; the
                    // negative stages below leave whatever layout is visible.
                    AppUtils.showLoadingLayout(dataScrollView, emptyLayout, loadingLayout);
                    progressText.setText("\u062f\u0631 \u062d\u0627\u0644 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637");
                    return;
                }
                else if (progress == -1)
                {
                    progressText.setText("\u062f\u0631 \u062d\u0627\u0644 \u062a\u0648\u0644\u06cc\u062f \u0644\u06cc\u0633\u062a \u0641\u0627\u0644\u0648\u0631...");
                    return;
                }
                else if (progress == -2)
                {
                    progressText.setText("\u062f\u0631 \u062d\u0627\u0644 \u062a\u0648\u0644\u06cc\u062f \u0644\u06cc\u0633\u062a \u0641\u0627\u0644\u0648\u06cc\u0646\u06af...");
                    return;
                }
                else if (progress == -3)
                {
                    progressText.setText("\u062f\u0631 \u062d\u0627\u0644 \u062a\u0648\u0644\u06cc\u062f \u0644\u06cc\u0633\u062a \u0641\u0627\u0644\u0648\u0631\u0647\u0627\u06cc \u0645\u062a\u0642\u0627\u0628\u0644...");
                    return;
                }
                else if (progress == -4)
                {
                    progressText.setText("\u0646\u0647\u0627\u06cc\u06cc \u0633\u0627\u0632\u06cc \u0644\u06cc\u0633\u062a \u0647\u0627");
                    return;
                }
                else if (progress == -5)
                {
                    progressText.setText("\u062a\u0648\u0644\u06cc\u062f \u0644\u06cc\u0633\u062a \u0622\u0645\u0627\u0631...");
                    return;
                }

                else if (progress == 111)
                {
                    AppUtils.showRetrySnackbar(dataScrollView);
                    return;
                }

                else if (progress == 110)
                {
                    // The data view is shown before the loader restarts, so the reloaded rows
                    // appear in place of the progress screen.
                    AppUtils.showScrollOnly(dataScrollView, emptyLayout, loadingLayout);

                    // Reuses id 13 from onActivityCreated, so the finished sync's rows go through the same
                    // query and the same callbacks. Changing one id without the other breaks this
                    // pairing.
                    getLoaderManager().restartLoader(13, null, HomeFragment.this);
                    // Both charts redraw now; their data is replaced again when the restarted
                    // loader delivers to onLoadFinished.
                    followersChart.invalidate();
                    followingChart.invalidate();
                    // Called after restartLoader, so the loader request is already made before
                    // AppUtils acts on the fragment tagged home.
                    AppUtils.reloadFragmentByTag(getFragmentManager(), "home");
                }

                else
                {
                    // Any value the chain above does not match is shown as a percentage: 42 shows
                    // 42 with the suffix, 130 or 105 are capped to 100, and an unmatched negative
                    // such as -6 is shown as -6.
                    AppUtils.showLoadingLayout(dataScrollView, emptyLayout, loadingLayout);
                    if (progress > 100)
                        progressText.setText("100 \u062f\u0631\u0635\u062f");
                    else
                        progressText.setText(progress + " \u062f\u0631\u0635\u062f");

                }

            }

            // Code 1750 is outside the progress branch and only asks AppUtils to reload the
            // fragment tagged home.
            if (intent.getIntExtra("code", 0) == 1750)
            {
                AppUtils.reloadFragmentByTag(getFragmentManager(), "home");
            }
        }
    };

    /**
     * Copies the last row of the cursor into ten text views by fixed column index. The loader
     * passes a null projection and a null sort order, so these indexes follow the provider's
     * column order and the last row is simply the last one it returns. An empty cursor makes
     * moveToLast false and leaves every text as it was.
     */
    private void bindLatestStats(Cursor latestStatsCursor)
    {
        if(latestStatsCursor.moveToLast())
        {
            // Column 4 feeds followersCountText and is also the value bindFollowersChart plots;
            // column 5 pairs the same way with bindFollowingChart.
            fullNameText.setText(latestStatsCursor.getString(13));
            bioText.setText(latestStatsCursor.getString(12));
            followersCountText.setText(latestStatsCursor.getString(4));
            followingCountText.setText(latestStatsCursor.getString(5));
            notFollowingCountText.setText(latestStatsCursor.getString(14));
            mutualCountText.setText(latestStatsCursor.getString(10));
            fansCountText.setText(latestStatsCursor.getString(9));
            newCountText.setText(latestStatsCursor.getString(7));
            lostCountText.setText(latestStatsCursor.getString(8));
            blockCountText.setText(latestStatsCursor.getString(6));
        }
    }

    /**
     * Builds a one-series line chart of column 4 over every loaded row, labelled by column 11,
     * then styles the chart. An empty cursor returns before any styling, so the chart keeps the
     * no-data text set in onCreateView. The method moves the cursor itself, so it does not depend
     * on where bindLatestStats left it.
     */
    private void bindFollowersChart(Cursor latestStatsCursor, LineChart followChart) {
        if (!latestStatsCursor.moveToFirst())
            return;

        // The first pass collects one label per row, so xVals ends with exactly getCount()
        // entries.
        ArrayList<String> xVals = new ArrayList<String>();
        do {
            // x-axis labels
            xVals.add(latestStatsCursor.getString(11));
        } while (latestStatsCursor.moveToNext());


        ArrayList<Entry> yVals = new ArrayList<Entry>();

        // The return value is not checked because the first moveToFirst already showed the cursor
        // has at least one row.
        latestStatsCursor.moveToFirst();
        // Each row's position doubles as its x index, so entry i lines up with label i in xVals;
        // the long count is converted to the float an Entry stores.
        do {
            //create an entry that stores yValue (y) and index (x)
            yVals.add(new Entry(latestStatsCursor.getLong(4), latestStatsCursor.getPosition()));
        } while (latestStatsCursor.moveToNext());

        // Loaded from assets on every bind and applied to the series' value labels.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/IRANSansMobile.ttf");
        LineDataSet set1 = new LineDataSet(yVals, "");
        set1.setValueTypeface(tf);


        followChart.setDrawGridBackground(false);
        // enable touch gestures
        followChart.setTouchEnabled(true);
        // enable scaling and dragging
        followChart.setDragEnabled(true);
        followChart.setScaleEnabled(true);
        followChart.setPinchZoom(true);
        followChart.setBackgroundColor(Color.rgb(89, 199, 250));

        followChart.getAxisLeft().setEnabled(true);
        // Not forcing the left axis to start at zero lets it fit the counts, so a move from 1,000
        // to 1,020 stays visible instead of flattening near the top.
        followChart.getAxisLeft().setStartAtZero(false);

        followChart.getAxisRight().setStartAtZero(false);
        // Only the left axis is drawn; the x axis is disabled as well, so the labels in xVals are
        // not drawn along it.
        followChart.getAxisRight().setEnabled(false);
        followChart.getXAxis().setEnabled(false);
        followChart.getAxisLeft().setDrawGridLines(false);
        followChart.getAxisRight().setDrawGridLines(false);
        followChart.getAxisLeft().setTextColor(Color.WHITE);


        set1.setLineWidth(1.75f);
        set1.setCircleRadius(3f);
        set1.setColor(Color.WHITE);
        set1.setCircleColor(Color.WHITE);
        set1.setHighLightColor(Color.WHITE);
        // Points are drawn as white circles on a white line, without their value text.
        set1.setDrawValues(false);

        followChart.setDescription("\u0631\u0648\u0646\u062f \u062a\u063a\u06cc\u06cc\u0631 \u0641\u0627\u0644\u0648\u0631 \u0647\u0627\u06cc \u0634\u0645\u0627 \u0628\u0647 \u0645\u0631\u0648\u0631 \u0632\u0645\u0627\u0646");
        followChart.setDescriptionTextSize(15);
        followChart.setDescriptionColor(Color.WHITE);
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the datasets
        // LineData takes the label list and the data sets together; xVals and yVals come from the
        // same rows, so their sizes match.
        LineData chartData = new LineData(xVals, dataSets);

        // set data
        followChart.setData(chartData);
    }

    /**
     * Same steps as bindFollowersChart, but plots column 5, the value also shown in
     * followingCountText, under its own description. The shared styling is written out in both
     * methods, so a change to it must be made twice.
     */
    private void bindFollowingChart(Cursor latestStatsCursor, LineChart followChart) {
        if (!latestStatsCursor.moveToFirst())
            return;

        ArrayList<String> xVals = new ArrayList<String>();
        do {
            // x-axis labels
            xVals.add(latestStatsCursor.getString(11));
        } while (latestStatsCursor.moveToNext());


        ArrayList<Entry> yVals = new ArrayList<Entry>();

        // Rewinds after the label pass; no check is needed because the first pass found rows.
        latestStatsCursor.moveToFirst();
        // Reading column 5 here instead of column 4 is the only data difference between the two
        // charts.
        do {
            //create an entry that stores yValue (y) and index (x)
            yVals.add(new Entry(latestStatsCursor.getLong(5), latestStatsCursor.getPosition()));
        } while (latestStatsCursor.moveToNext());

        Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/IRANSansMobile.ttf");
        LineDataSet set1 = new LineDataSet(yVals, "");
        set1.setValueTypeface(tf);


        followChart.setDrawGridBackground(false);
        // enable touch gestures
        followChart.setTouchEnabled(true);
        // enable scaling and dragging
        followChart.setDragEnabled(true);
        followChart.setScaleEnabled(true);
        followChart.setPinchZoom(true);
        followChart.setBackgroundColor(Color.rgb(89, 199, 250));

        followChart.getAxisLeft().setEnabled(true);
        followChart.getAxisLeft().setStartAtZero(false);

        followChart.getAxisRight().setStartAtZero(false);
        followChart.getAxisRight().setEnabled(false);
        followChart.getXAxis().setEnabled(false);
        followChart.getAxisLeft().setDrawGridLines(false);
        followChart.getAxisRight().setDrawGridLines(false);
        followChart.getAxisLeft().setTextColor(Color.WHITE);


        set1.setLineWidth(1.75f);
        set1.setCircleRadius(3f);
        set1.setColor(Color.WHITE);
        set1.setCircleColor(Color.WHITE);
        set1.setHighLightColor(Color.WHITE);
        set1.setDrawValues(false);

        // The description differs from the followers chart; all other styling matches it.
        followChart.setDescription("\u0631\u0648\u0646\u062f \u062a\u063a\u06cc\u06cc\u0631 \u0641\u0627\u0644\u0648\u06cc\u0646\u06af \u0647\u0627\u06cc \u0634\u0645\u0627 \u0628\u0647 \u0645\u0631\u0648\u0631 \u0632\u0645\u0627\u0646");
        followChart.setDescriptionTextSize(15);
        followChart.setDescriptionColor(Color.WHITE);
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the datasets
        LineData chartData = new LineData(xVals, dataSets);

        // set data
        followChart.setData(chartData);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the receiver registered in onCreateView. It must be the same
        // instance for the removal to match.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.syncReceiver);
    }

    /**
     * Inflates the layout, binds every view field, prepares both charts and the refresh button,
     * and only then registers syncReceiver, whose onReceive writes to these fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_home, container, false);


        fullNameText = (TextView) view.findViewById(R.id.home_textview_fullName);
        bioText = (TextView) view.findViewById(R.id.home_textview_bio);
        followersCountText = (TextView) view.findViewById(R.id.home_textview_followersCount);
        followingCountText = (TextView) view.findViewById(R.id.home_textview_followingCount);
        notFollowingCountText = (TextView) view.findViewById(R.id.home_textview_notFollowingCount);
        mutualCountText = (TextView) view.findViewById(R.id.home_textview_mutualCount);
        fansCountText = (TextView) view.findViewById(R.id.home_textview_fansCount);
        newCountText = (TextView) view.findViewById(R.id.home_textview_newCount);
        lostCountText = (TextView) view.findViewById(R.id.home_textview_lostCount);
        blockCountText = (TextView) view.findViewById(R.id.home_textview_blockCount);

        lastUpdateText = (TextView) view.findViewById(R.id.lastUpdateTextView);
        // Read once when the view is created; nothing else in this class updates it.
        lastUpdateText.setText(TaskTimeStore.getInstance(getContext()).getLastUpdateText());

        followersChart = (LineChart) view.findViewById(R.id.chart_followers);
        // Each chart gets a 2500 ms ease-in-out animation along the x axis and a no-data text that
        // stays shown while the cursor has no rows.
        followersChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
        followersChart.setNoDataText("\u0627\u0637\u0644\u0627\u0639\u0627\u062a\u06cc \u0628\u0631\u0627\u06cc \u0646\u0645\u0627\u06cc\u0634 \u0645\u0648\u062c\u0648\u062f \u0646\u06cc\u0633\u062a.");
        followingChart = (LineChart) view.findViewById(R.id.chart_following);
        followingChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
        followingChart.setNoDataText("\u0627\u0637\u0644\u0627\u0639\u0627\u062a\u06cc \u0628\u0631\u0627\u06cc \u0646\u0645\u0627\u06cc\u0634 \u0645\u0648\u062c\u0648\u062f \u0646\u06cc\u0633\u062a.");

        loadingLayout = (LinearLayout) view.findViewById(R.id.loadinglayout);
        emptyLayout = (LinearLayout) view.findViewById(R.id.home_empty);
        dataScrollView = (ScrollView) view.findViewById(R.id.home_data);
        progressText = (TextView) view.findViewById(R.id.updating_textview_percentage);

        refreshButton = (Button) view.findViewById(R.id.refreshForFirstTime);
        refreshButton.setTypeface(FontManager.getInstance(getContext()).getTypeface());
        refreshButton.setOnClickListener(this);

        // LostFollowersFragment registers for the same action, so both fragments react to the same
        // progress broadcasts.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(syncReceiver, new IntentFilter("zenvevia.hadi.instaplus.action.generalBroadcast"));


        // Casts the application to app to reach its tracker; a screen view hit goes out every time
        // a view is created, so coming back to this fragment counts again.
        app application = (app) getActivity().getApplication();
        analyticsTracker = application.getTracker();
        analyticsTracker.setScreenName("\u062e\u0627\u0646\u0647");
        analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());

        return view;
    }

    /**
     * Serves loader 13 for both initLoader and restartLoader. It ignores id and args and always
     * queries the active account's statistics rows dated after a cutoff 30 days back.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        LocalAccountManager localAccountManager = new LocalAccountManager(getContext());
        // getActiveAccount is dereferenced directly, so an active account must exist before this
        // loader is created.
        String currentAccountId = localAccountManager.getActiveAccount().getUserId();
        Calendar cal = Calendar.getInstance();
        // The cutoff is worked out in seconds and scaled back to milliseconds, dropping the
        // sub-second part: 1,700,000,000,500 ms becomes 1,700,000,000 s, minus 2,592,000 s for 30
        // days gives 1,697,408,000 s, sent as 1,697,408,000,000.
        long currentTime = cal.getTimeInMillis() / 1000L;
        currentTime = currentTime - 30*24*60*60 ;
        currentTime = currentTime * 1000L;

        // The selection arguments fill the placeholders in order, cutoff first and account id
        // second, both passed as strings.
        CursorLoader cursorLoader = new CursorLoader(getContext(), StatisticsContract.Statistics.contentUri,
                null,
                "date>? AND owener_id=?",
                new String[]{currentTime + "", currentAccountId},
                null);


        return cursorLoader;

    }

    /**
     * Nothing to release: the binders copy values out of the cursor into texts and chart entries,
     * so no view keeps a reference to it.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {

    }

    /**
     * Binds texts and both charts first, then picks the layout: the loading layout while either
     * sync check reports a run, the empty layout when no rows came back, and otherwise the current
     * layout stays. For example, rows arriving after a 110 broadcast leave the scroll view that
     * branch already showed.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> arg0, Cursor arg1) {

        bindLatestStats(arg1);
        bindFollowersChart(arg1, followersChart);
        bindFollowingChart(arg1, followingChart);

        if (AppUtils.isSyncing(getContext()) || FollowersSync.isSyncing){
            AppUtils.showLoadingLayout(dataScrollView, emptyLayout, loadingLayout);
        } else if (arg1.getCount() == 0 && !AppUtils.isSyncing(getContext()) && !FollowersSync.isSyncing) {
            AppUtils.showEmptyLayout(dataScrollView, emptyLayout, loadingLayout);
        }

    }

    /**
     * Runs after onCreateView, so the layouts and progressText are already bound. If FollowersSync
     * is mid-run, the loading layout appears at once rather than on the next broadcast. initLoader
     * reuses loader 13 when it already exists and hands its last cursor to onLoadFinished again.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        if (FollowersSync.isSyncing)
        {
            AppUtils.showLoadingLayout(dataScrollView, emptyLayout, loadingLayout);
            progressText.setText(getString(R.string.state_fetching_string));
        }

        getLoaderManager().initLoader(13, null, this);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Only the refresh button is handled. If either sync check reports a run, a toast is shown and
     * nothing starts; otherwise doSyncViaService.start is called.
     */
    @Override
    public void onClick(View view)
    {

        switch (view.getId())
        {
            case R.id.refreshForFirstTime: {

                if (AppUtils.isSyncing(getContext()) || AppUtils.isSyncServiceRunning(getContext()))
                    Toast.makeText(getContext(), "\u0644\u0637\u0641\u0627 \u062a\u0627 \u067e\u0627\u06cc\u0627\u0646 \u0628\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u06a9\u0646\u0648\u0646\u06cc \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f", Toast.LENGTH_SHORT).show();
                else
                    doSyncViaService.start(getContext());

                break;

            }
        }

    }


}
