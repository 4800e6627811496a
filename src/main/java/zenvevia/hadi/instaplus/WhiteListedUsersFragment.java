/*
 * Lists the white-listed users stored for the active account and follows a followers sync's
 * progress while one runs. A CursorLoader feeds WhiteListAdapter from the white-list content URI.
 * A local broadcast receiver, registered for each created view and unregistered in onDestroyView,
 * switches between progress texts and the list as sync codes arrive. FollowersSync.isSyncing
 * decides, when the view is created and on each load, whether the progress layout or the list
 * takes over.
 */
package zenvevia.hadi.instaplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zenvevia.hadi.instaplus.account.LocalAccountManager;
import zenvevia.hadi.instaplus.adapter.WhiteListAdapter;
import zenvevia.hadi.instaplus.data.StatisticsContract;
import zenvevia.hadi.instaplus.sync.FollowersSync;

public class WhiteListedUsersFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>{

    WhiteListAdapter adapter;
    RecyclerView recyclerView;
    TextView emptyText;
    LinearLayout loadingLayout;
    TextView percentageTextView;
    AppBarLayout appBar;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is registered in onCreateView, so unregistering here pairs with it for
        // every view; without this, a destroyed view's fields would keep receiving broadcasts.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(progressReceiver);
    }


    /**
     * Only code 1400 is handled. Progress 0 means connecting, and -1 to -5 show stage texts. 111
     * refreshes the list and 110 shows it and reloads the "fragment_white_list" fragment. 110 and
     * 111 are checked before the percent branch, because that branch would otherwise cap them.
     */
    BroadcastReceiver progressReceiver =new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Missing extras read as 0, so a broadcast without "code" fails the 1400 check and is
            // ignored.
            int progress=intent.getIntExtra("progress",0);
            int actionCode=intent.getIntExtra("code",0);


            if (actionCode==1400)
            {
                if (progress==0){
                    AppUtils.showListLayout(recyclerView,emptyText,loadingLayout);
                    appBar.setVisibility(View.GONE);
                            percentageTextView.setText("در حال برقراری ارتباط");

                }

                else if (progress==-1){
                    percentageTextView.setText("در حال تولید لیست فالور...");
                    appBar.setVisibility(View.GONE);

                }
                else if (progress==-2){
                    percentageTextView.setText("در حال تولید لیست فالوینگ...");
                    appBar.setVisibility(View.GONE);

                }
                else if (progress==-3){
                    percentageTextView.setText("در حال تولید لیست فالورهای متقابل...");
                    appBar.setVisibility(View.GONE);

                }
                else if (progress==-4){
                    percentageTextView.setText("نهایی سازی لیست ها");
                    appBar.setVisibility(View.GONE);

                }


                else if (progress==-5){
                    percentageTextView.setText("تولید لیست آمار...");
                    appBar.setVisibility(View.GONE);

                }

                else if (progress==111){
                    AppUtils.showRetrySnackbar(recyclerView);
                    appBar.setVisibility(View.VISIBLE);

                }
                else if (progress==110){
                    appBar.setVisibility(View.VISIBLE);

                    AppUtils.showRecyclerState(recyclerView,emptyText,loadingLayout);
                    AppUtils.reloadFragmentByTag(getFragmentManager(),"fragment_white_list");


                } else{

                    AppUtils.showListLayout(recyclerView,emptyText,loadingLayout);
                    // Values above 100 are shown as 100, so 150 gives "100 درصد" while 42 gives
                    // "42 درصد"; the app bar stays hidden throughout the progress display.
                    String text= progress>100 ? "100 درصد" : progress+" درصد";
                    percentageTextView.setText(text);
                    appBar.setVisibility(View.GONE);

                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_white_list, container, false);

        //initilize recycler view
        recyclerView= (RecyclerView) view.findViewById(R.id.fragment_white_list_recycler_view);
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter= new WhiteListAdapter(this);
        recyclerView.setAdapter(adapter);
        emptyText= (TextView) view.findViewById(R.id.emptyText);
        loadingLayout= (LinearLayout) view.findViewById(R.id.loadinglayout);
        percentageTextView= (TextView) view.findViewById(R.id.updating_textview_percentage);

        // Only intents with this action reach the receiver, and LocalBroadcastManager keeps them
        // within the app's own process.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(progressReceiver,new IntentFilter("zenvevia.hadi.instaplus.action.generalBroadcast"));


        appBar= (AppBarLayout) view.findViewById(R.id.appbar);



        return view;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Only rows whose owener_id column equals the active account's user id are loaded, so
        // switching accounts needs a new load.
        String ownerId=new LocalAccountManager(getContext()).getActiveAccount().getUserId();
        Uri uri=StatisticsContract.WhiteList.contentUri;

        return new CursorLoader(getContext(),uri,null,"owener_id=?",new String[]{ownerId},null);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
       // Clearing the cursor keeps the adapter from reading one the loader is closing.
       adapter.setCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // The adapter always takes the new cursor, as the loader closes the one it replaces. An
        // empty cursor shows the empty text and a filled one the list, only when no sync is
        // running. During a sync the progress layout stays in charge.
        adapter.setCursor(data);
        if (data.getCount()==0 && !FollowersSync.isSyncing) {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
        else if (!FollowersSync.isSyncing) {
            AppUtils.showRecyclerState(recyclerView,emptyText,loadingLayout);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Loader id 0 is this fragment's only loader; it starts here, after onCreateView has
        // created the adapter and views its callbacks use.
        getLoaderManager().initLoader(0, null, this);
        super.onActivityCreated(savedInstanceState);

        // A sync already running when the view is created gets the progress layout and connecting
        // text at once, because the receiver reacts only to the next broadcast.
        if (FollowersSync.isSyncing){
            AppUtils.showListLayout(recyclerView,emptyText,loadingLayout);
            percentageTextView.setText("در حال برقراری ارتباط");
            appBar.setVisibility(View.GONE);

        }


    }
}
