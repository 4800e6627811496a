/*
 * Lists mutual followers from one of two statistics queries, picked by the "instantiating_type"
 * argument: 0 uses mutualNotLikedMeUri and 1 uses mutualNotCommentedMeUri, and the same index also
 * picks the description text and the adapter mode. Each view binds to statisticsService when it is
 * created and unbinds when it is destroyed. Once connected, the fragment registers
 * statisticsCallback, which feeds progress percentages and end codes into showState. A
 * CursorLoader queries the chosen URI for the active account and hands the cursor to the adapter.
 * The update buttons start a statistics update through the bound service, but only after the
 * network, sync and binding checks pass.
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
import zenvevia.hadi.instaplus.adapter.MutualNotLikedAdapter;
import zenvevia.hadi.instaplus.data.StatisticsContract;
import zenvevia.hadi.instaplus.sync.FollowersSync;
import zenvevia.hadi.instaplus.sync.SyncProgressListener;
import zenvevia.hadi.instaplus.sync.statisticsService;

/**
 * The bound flag used here is inherited from ServiceBoundFragment. It turns true only in
 * onServiceConnected and turns false on disconnect or in onDestroyView.
 */
public class NeverLikedCommentedFragment extends ServiceBoundFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    MutualNotLikedAdapter neverLikedAdapter;
    RecyclerView recyclerView;
    LinearLayout loadingLayout,firstTimeContainer;
    PersianTextView percentageText,descriptionText;
    Button updateButton,updateButtonInOkView;
    TextView noDataText,noDataInDatabaseText;
    AppBarLayout appBar;
    /**
     * Indexes 0 and 1 line up with the two URIs in onCreateLoader, so instantiating_type has to be
     * 0 or 1 in every place it is read.
     */
    String []descriptionTypes={"تاکنون شما را لایک نکرده اند","تاکنون برای شما کامنت نگذاشته اند"};
    statisticsService statisticsService;
        private String logTag="instaPlusApp";
    /**
     * Both completion and failure map to state 400, which brings the list back. Progress values
     * from 0 to 100 never clash with the state codes 200 to 700, so showState can tell them apart.
     */
    SyncProgressListener statisticsCallback=new SyncProgressListener() {
        @Override
        public void onComplete() {
            showState(400);
        }

        @Override
        public void onProgress(int percentage) {
            showState(percentage);
        }

        @Override
        public void onFailure(int messageCode) {
            showState(400);
            // The snackbar needs a view to anchor to, so it is skipped when the callback arrives
            // after the view is gone and getView returns null.
            View view = getView();
            if (view != null){
                // The snackbar is final so the close action below can refer to it. With
                // LENGTH_INDEFINITE it stays on screen until that action dismisses it.
                final Snackbar snackbar=Snackbar
                        .make(view ,
                                "خطا! بروزرسانی آمار انجام نشد",
                                Snackbar.LENGTH_INDEFINITE);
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
     * Fills the description with the base text only; onLoadFinished later replaces it with a
     * version that adds the row count.
     */
    private void bindViews(View view){
        firstTimeContainer=(LinearLayout)view.findViewById(R.id.container_update_for_first_time);
        loadingLayout = (LinearLayout) view.findViewById(R.id.loadinglayout);
        percentageText = (PersianTextView) view.findViewById(R.id.updating_textview_percentage);
        descriptionText=(PersianTextView)view.findViewById(R.id.fragment_description);

        descriptionText.setText(String.format("در اینجا اشخاصی را می بینید که همدیگر را متقابلا فالو کرده اید اما %s ",
                descriptionTypes[getArguments().getInt("instantiating_type",0)]));

        updateButton = (Button) view.findViewById(R.id.updateStatisticsButton);
        updateButton.setOnClickListener(this);
        updateButtonInOkView = (Button) view.findViewById(R.id.updateStatisticsButtonInOkView);
        updateButtonInOkView.setOnClickListener(this);
        updateButtonInOkView.setTypeface(FontManager.getInstance(getContext()).getTypeface());
        updateButton.setTypeface(FontManager.getInstance(getContext()).getTypeface());
        noDataText = (TextView) view.findViewById(R.id.noDataYet);
        noDataInDatabaseText=(TextView)view.findViewById(R.id.topLikersAndCommentersNoDataInDatabase);
        appBar= (AppBarLayout) view.findViewById(R.id.appbar);
    }
    //200 running, 400 finished, 500 no statistics yet, 600 upgrade required, 700 empty list; other values are percentages
    private void showState(int state){
        // Values that are not state codes are shown as percentages. For example, showState(45)
        // takes the last branch: it hides firstTimeContainer, shows loadingLayout with "45" in the
        // text, and leaves the recycler view's visibility unchanged.
        if(state==200
                ||state==500
                ||state==400
                ||state==600
                ||state==700){
            // Only states 200 and 500 reach the shared tail below, which shows targetState and
            // hides the empty text and the app bar. States 400, 600 and 700 set every view
            // themselves and return early.
            LinearLayout targetState;
            if(state==200){//update is running
                recyclerView.setVisibility(View.GONE);
                firstTimeContainer.setVisibility(View.GONE);
                targetState=loadingLayout;
            }
            else if(state==400){//end update(view data)
                recyclerView.setVisibility(View.VISIBLE);
                firstTimeContainer.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                noDataInDatabaseText.setVisibility(View.GONE);
                appBar.setVisibility(View.VISIBLE);
                return;
            }
            else if(state==500){//no statistics yet
                recyclerView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                targetState=firstTimeContainer;
            }
            else if(state == 600){//upgrade required
                recyclerView.setVisibility(View.GONE);
                noDataInDatabaseText.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                firstTimeContainer.setVisibility(View.VISIBLE);
                // State 600 reuses the first-time container but hides its update button and
                // replaces noDataText, so the container shows the upgrade message instead of an
                // update prompt.
                updateButton.setVisibility(View.GONE);
                appBar.setVisibility(View.GONE);
                noDataText.setText("برای استفاده از این بخش باید برنامه را ارتقا دهید.\n" +
                        " لطفا به بخش ارتقاء مراجعه کنید.");
                noDataInDatabaseText.setVisibility(View.GONE);
                return;
            }
            else {//no data available
                recyclerView.setVisibility(View.GONE);
                firstTimeContainer.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                noDataInDatabaseText.setVisibility(View.VISIBLE);
                appBar.setVisibility(View.VISIBLE);
                noDataInDatabaseText.setText("لیست خالی است");
                return;
            }
            targetState.setVisibility(View.VISIBLE);
            noDataInDatabaseText.setVisibility(View.GONE);
            appBar.setVisibility(View.GONE);
        }else {
            firstTimeContainer.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            percentageText.setText(String.format("%d درصد",state));

        }
    }

    @Override
    public void onDestroyView() {
        // Each view binds in onCreateView, so it unbinds here even when the connection has not
        // arrived yet or was lost: the binding is held until unbindService either way.
        getActivity().unbindService(serviceConnection);
        // Clearing the flag makes onClick ignore the old service reference after the view is gone.
        bound=false;
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflator.inflate(R.layout.fragment_mutual_who_never_liked_and_commented,
                container,false);

        Intent serviceIntent=new Intent(getContext(), statisticsService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running. The binder arrives
        // later, asynchronously, through serviceConnection.
        getActivity().bindService(serviceIntent, serviceConnection,
                Context.BIND_AUTO_CREATE);//bind with service

        neverLikedAdapter = new MutualNotLikedAdapter(this,getArguments().getInt("instantiating_type",0));
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_never_liked_or_commented);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(neverLikedAdapter);

        bindViews(rootView);

        // Non-premium users stop at state 600. onActivityCreated also never starts the loader for them.
        if(!AppUtils.isPremiumUser(getContext())){
            showState(600);
            return rootView;
        }
        // A stored statistics time of 0 means no update has finished yet, so the first-time prompt
        // is shown. Otherwise the layout keeps its defaults until the loader or the service
        // reports.
        if (TaskTimeStore.getInstance(getContext()).readStatisticsTime()==0) {
            showState(500);
        }
        return rootView;
    }
    ServiceConnection serviceConnection=new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            statisticsService.StatisticsBinder binder= (statisticsService.StatisticsBinder) service;
            statisticsService = binder.getService();
            bound =true;

            // If an update was already running before this view bound, for example one started
            // from an earlier view, the loading state appears right away. setListener then routes
            // the rest of its progress to this fragment's callback.
            if(statisticsService.isUpdating())
                showState(200);
            statisticsService.setListener(statisticsCallback);//new listener for treament with results
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bound =false;
        }
    };

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        //get active account
        String ownerId=new LocalAccountManager(getContext()).getActiveAccount().getUserId();
        Uri[] uris = {StatisticsContract.mutualNotLikedMeUri(), StatisticsContract.mutualNotCommentedMeUri()};
        Uri mUri = uris[getArguments().getInt("instantiating_type",0)];
        return new CursorLoader(getContext(),mUri,null, ownerId,null,null);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor so it no longer refers to data the loader is about to
        // release.
        neverLikedAdapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // An empty result shows "list is empty" only when statistics have run at least once.
        // Before that, the state-500 first-time prompt set in onCreateView stays in place.
        if(data!=null&&data.getCount()==0){
            if(TaskTimeStore.getInstance(getContext()).readStatisticsTime()!=0)
                showState(700);
        }
        neverLikedAdapter.swapCursor(data);
        // With 12 rows, for example, the description is rewritten with "(12 ...)" appended after
        // the type text.
        if(data.getCount()>0) {
            descriptionText.setText(String.format("در اینجا اشخاصی را می بینید که همدیگر را متقابلا فالو کرده اید اما %s (%d نفر)",
                    descriptionTypes[getArguments().getInt("instantiating_type", 0)], (data.getCount())));
        }
        String logData="cursor count: "+data.getCount();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        //get active account
        String ownerId=new LocalAccountManager(getContext()).getActiveAccount().getUserId();

        // For type 0, the high-likes check comes first. Such accounts get state 700 with its text
        // replaced by the error string, and no loader is started. The order matters because
        // showState(700) writes its own text, which the next line then overwrites.
        if(getArguments().getInt("instantiating_type",0)==0){
            if(AppUtils.hasHighLikes(getContext(),ownerId)){
                showState(700);
                noDataInDatabaseText.setText(getString(R.string.error_more_than_enough_like));
            }else if(AppUtils.isPremiumUser(getContext())){
                getLoaderManager().initLoader(getArguments().getInt("instantiating_type",0), null,NeverLikedCommentedFragment.this);
            }
        }else{
            if(AppUtils.isPremiumUser(getContext())){
                getLoaderManager().initLoader(getArguments().getInt("instantiating_type",0), null,NeverLikedCommentedFragment.this);
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // The checks run in order: network, then the shared FollowersSync flag, then the binding,
        // then the service's own updating state. Each failure ends the click without starting
        // anything.
        if(!AppUtils.isNetworkConnected(v.getContext())) {
            //check your connectivity
            Toast.makeText(getActivity(), "لطفاابتدا دستگاه خود را به اینترنت متصل کنید", Toast.LENGTH_SHORT).show();
            return;
        }
        //update cannot fire when auto update is firing
        if (FollowersSync.isSyncing) {
            Toast.makeText(getActivity(), "لطفا تا پایان بروزرسانی کنونی صبر کنید", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!bound)
            return;
        if(!statisticsService.isUpdating()){
            // The callback is passed again at start, and the loading state is shown at once rather
            // than waiting for the first progress report.
            statisticsService.startUpdate(statisticsCallback);
            showState(200);
        }else{
            Toast.makeText(statisticsService, "لطفا تا پایان بروزرسانی کنونی صبر کنید", Toast.LENGTH_SHORT).show();
        }
    }
}
