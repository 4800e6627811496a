/*
 * Shows the accounts that liked or commented most on the active account's media, chosen by the
 * "instantiating_type" argument (0 for likes, 1 for comments), and lets the user refresh those
 * statistics through a bound statistics service. A CursorLoader feeds the adapter from the
 * matching content URI, while the service reports update progress through serviceCallback. Both
 * paths end in showState, which switches between the list, loading, first-update prompt and
 * empty-list views. The service is bound in onCreateView and unbound in onDestroyView, and a click
 * starts an update only once the connection has arrived.
 */
package zenvevia.hadi.instaplus;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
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
import zenvevia.hadi.instaplus.adapter.LikesCommentsAdapter;
import zenvevia.hadi.instaplus.data.StatisticsContract;
import zenvevia.hadi.instaplus.sync.FollowersSync;
import zenvevia.hadi.instaplus.sync.SyncProgressListener;
import zenvevia.hadi.instaplus.sync.statisticsService;

public class TopLikersFragment extends ServiceBoundFragment implements LoaderManager.LoaderCallbacks<Cursor> ,View.OnClickListener{


    LikesCommentsAdapter adapter;
    RecyclerView recyclerView;
    LinearLayout firstTimeContainer,loadingLayout;
    PersianTextView percentageTextView;
    PersianTextView descriptionTextView;
    Button updateStatisticsButton;
    Button updateStatisticsButtonInOkView;
    TextView noDataTextView;
    AppBarLayout appBar;

    private String logTag="instaPlusApp";
    statisticsService statisticsService;


    /**
     * The service gets this listener on connect (setListener) and again with startUpdate; each
     * callback maps to a showState call, so completion and failure both return to the list view
     * (400).
     */
    SyncProgressListener serviceCallback=new SyncProgressListener() {
        @Override
        public void onComplete() {

            showState(400);
        }

        @Override
        public void onProgress(int progress) {

            showState(progress);
        }

        @Override
        public void onFailure(int resultCode) {

            showState(400);

            // The callback can fire after the view is destroyed, when getView() is null, so the
            // snackbar is made only while a view exists; LENGTH_INDEFINITE keeps it up until its
            // close action dismisses it.
            View view=getView();

            if (view!=null){
                Snackbar snackbar=Snackbar.make(view, "خطا! بروزرسانی آمار انجام نشد", Snackbar.LENGTH_INDEFINITE);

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


    ServiceConnection serviceConnection=new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bound=true;
            statisticsService=((statisticsService.StatisticsBinder)service).getService();



            // An update may already be running when this view binds, so the loading state is shown
            // at once instead of after the next progress call.
            if (statisticsService.isUpdating()){
                showState(200);
            }

            statisticsService.setListener(serviceCallback);

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With bound false, onClick ignores update requests until the service connects again.
            bound=false;

        }
    };


    private void initViews(View view) {

        firstTimeContainer= (LinearLayout) view.findViewById(R.id.container_update_for_first_time);
        loadingLayout= (LinearLayout) view.findViewById(R.id.loadinglayout);
        percentageTextView= (PersianTextView) view.findViewById(R.id.updating_textview_percentage);
        descriptionTextView= (PersianTextView) view.findViewById(R.id.fragment_description);
        // The "instantiating_type" argument indexes this two-phrase array, so it must be 0 (likes)
        // or 1 (comments); any other value throws ArrayIndexOutOfBoundsException, and the fragment
        // needs an arguments bundle.
        descriptionTextView.setText(String.format("در اینجا لیست کسانی که بیشترین %s می بینید.",new String[]{"لایک را کرده اند", "کامنت را گذاشته اند"}[getArguments().getInt("instantiating_type",0)]));
        updateStatisticsButton= (Button) view.findViewById(R.id.updateStatisticsButton);
        updateStatisticsButton.setOnClickListener(this);
        updateStatisticsButtonInOkView= (Button) view.findViewById(R.id.updateStatisticsButtonInOkView);
        updateStatisticsButtonInOkView.setOnClickListener(this);
        updateStatisticsButtonInOkView.setTypeface(FontManager.getInstance(getContext()).getTypeface());
        updateStatisticsButton.setTypeface(FontManager.getInstance(getContext()).getTypeface());
        noDataTextView= (TextView) view.findViewById(R.id.topLikersAndCommentersNoDataInDatabase);
        appBar= (AppBarLayout) view.findViewById(R.id.appbar);

    }

    // 400: list shown, 200: updating, 500: first update needed, 700: empty list;
    // any other value is the update progress in percent
    private void showState(int state)
    {

        if(state==400 || state==500 || state==200 || state==700)
        {

            if(state==400)
            {
                recyclerView.setVisibility(View.VISIBLE);
                noDataTextView.setVisibility(View.GONE);
                appBar.setVisibility(View.VISIBLE);
                firstTimeContainer.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
            }

            else if(state==200)
            {
                recyclerView.setVisibility(View.GONE);
                noDataTextView.setVisibility(View.GONE);
                appBar.setVisibility(View.GONE);
                firstTimeContainer.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
            }
            else if(state==500)
            {
                recyclerView.setVisibility(View.GONE);
                noDataTextView.setVisibility(View.GONE);
                appBar.setVisibility(View.GONE);
                firstTimeContainer.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
            }
            else if(state==700)
            {
                recyclerView.setVisibility(View.GONE);
                firstTimeContainer.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                appBar.setVisibility(View.VISIBLE);
                noDataTextView.setVisibility(View.VISIBLE);
                noDataTextView.setText("لیست خالی است");
            }

        }
        else{

            // The progress branch leaves noDataTextView and appBar as they were. Because 200, 400,
            // 500 and 700 are read as codes, a progress value reaches this branch only when it
            // differs from them; for example, 37 shows "37 درصد".
            recyclerView.setVisibility(View.GONE);
            firstTimeContainer.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            percentageTextView.setText(String.format("%d درصد",state));
        }

    }

    @Override
    public void onDestroyView() {
        // Each view binds in onCreateView, so it unbinds here even when the connection has not
        // arrived yet or was lost: the binding is held until unbindService either way.
        getActivity().unbindService(serviceConnection);
        bound=false;
        super.onDestroyView();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {

        View view=inflater.inflate(R.layout.fragment_top_likers_and_commenters,viewGroup,false);
        Intent intent=new Intent(getContext(), statisticsService.class);
        // The connection arrives asynchronously, so statisticsService and bound stay unset until
        // onServiceConnected runs; this is why onClick checks bound.
        getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        adapter=new LikesCommentsAdapter(this,getArguments().getInt("instantiating_type",0));
        recyclerView= (RecyclerView) view.findViewById(R.id.recyclerView_top_likers_and_commenters);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        initViews(view);

        // A stored statistics time of zero shows the first-update prompt (500); otherwise the
        // views keep their layout defaults until the loader or the service changes them.
        if(TaskTimeStore.getInstance(getContext()).readStatisticsTime()==0)
        {
            showState(500);

        }



        return view;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Rows are limited to the active account: its user id is passed as the selection and as
        // the single selection argument, and the type index picks the likers or commenters URI.
        String ownerId=new LocalAccountManager(getContext()).getActiveAccount().getUserId();
        Uri[] uris= {StatisticsContract.topLikersUri(),StatisticsContract.topCommentersUri()};
        return new CursorLoader(getContext(),uris[getArguments().getInt("instantiating_type",0)],null,ownerId,new String[]{ownerId},null);

    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

            adapter.setCursor(null);

    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {

        if (cursor!=null)
        {
            // An empty result shows the empty-list state only when statistics were updated before;
            // with a zero time, the first-update prompt from onCreateView stays. A filled cursor
            // changes no state here.
            if (cursor.getCount()<=0){

                if (TaskTimeStore.getInstance(getContext()).readStatisticsTime()!=0)
                {
                    showState(700);

                }
            }

        }

        adapter.setCursor(cursor);

    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // The loader id is the type index; initLoader runs here, after onCreateView has built the
        // adapter and views that onLoadFinished uses.
        getLoaderManager().initLoader(getArguments().getInt("instantiating_type",0), null, this);

        super.onActivityCreated(bundle);
    }


    @Override
    public void onClick(View v) {


        ContextWrapper context=null;
        String message=null;


        // Checks run in order: no network, then a running followers sync, then the bound service;
        // the first two only set a toast message, which is shown at the end.
        if (!AppUtils.isNetworkConnected(v.getContext())){
            context=getActivity();
            message="لطفاابتدا دستگاه خود را به اینترنت متصل کنید";
        }
        else if (FollowersSync.isSyncing){
            context=getActivity();
            message="لطفا تا پایان بروزرسانی کنونی صبر کنید";

        }else {

            // If the service has not connected yet, the click does nothing; if an update is
            // already running, it only toasts, so a second update is not started from here.
            if (bound)
            {
                if (!statisticsService.isUpdating())
                {
                    statisticsService.startUpdate(serviceCallback);
                    // The loading state is shown right away instead of waiting for the first
                    // progress call from the service.
                    showState(200);
                }
                else{
                    Toast.makeText(statisticsService,"لطفا تا پایان بروزرسانی کنونی صبر کنید",Toast.LENGTH_SHORT).show();

                }
            }
            return;

        }

        Toast.makeText(context,message,Toast.LENGTH_SHORT).show();


    }
}
