package zenvevia.hadi.instaplus;

import android.widget.Toast;

import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zenvevia.hadi.instaplus.sync.statisticsService;

public class RequestSlotManager extends AccountHeaderBuilder {

    @Override
    protected boolean switchProfiles(IProfile profile) {

        // Refuses any change while a sync, the statistics service or the automatic task is
        // running. The toast explains why.
        if(AppUtils.isSyncing(mAccountHeaderContainer.getContext()) || AppUtils.isSyncServiceRunning(mAccountHeaderContainer.getContext()) || statisticsService.running || autoTask.running)
        {
            Toast.makeText(mAccountHeaderContainer.getContext(), "انجام این عملیات قبل از پایان بروزرسانی یا عملیات کنونی ممکن نیست!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(profile == null)
            return false;

        // Selecting the profile that is already first returns true and changes nothing.
        if(super.mCurrentProfile == profile) {
            return true;
        }

        // In this mode the chosen profile swaps places with the first one. A profile found in none of
        // the four positions still becomes first, and the old first is dropped.
        if(super.mAlternativeProfileHeaderSwitching) {
            int index = -1;
            if (super.mProfileFirst == profile) index = 1;
            else if (super.mProfileSecond == profile) index = 2;
            else if (super.mProfileThird == profile) index = 3;
            
            final IProfile temp = super.mCurrentProfile;
            super.mCurrentProfile = profile;
            if (index == 1) super.mProfileFirst = temp;
            else if (index == 2) super.mProfileSecond = temp;
            else if (index == 3) super.mProfileThird = temp;
        } else if (mProfiles != null) {
            // Most-recent-first list of four. A known profile moves to the front with the others
            // keeping their order, so clicking C in [A,B,C,D] gives [C,A,B,D].
            List<IProfile> profiles = new ArrayList<>(Arrays.asList(new IProfile[]{super.mCurrentProfile, super.mProfileFirst, super.mProfileSecond, super.mProfileThird}));
            if (profiles.contains(profile))
            {
                //move to top and pop others
                int index = -1;
                for(int i=0; i<4; i++) {
                    if(profiles.get(i) == profile){
                        index = i;
                        break;
                    }
                }
                if(index != -1) {
                    profiles.remove(index); // Remove clicked item from list!
                    // insert on top of list
                    profiles.add(0, profile);
                    // set from list
                    super.mCurrentProfile = profiles.get(0);
                    super.mProfileFirst = profiles.get(1);
                    super.mProfileSecond = profiles.get(2);
                    super.mProfileThird = profiles.get(3);
                }
            }
            else {
                // this will push items down and add item to top of list
                super.mProfileThird = super.mProfileSecond;
                super.mProfileSecond = super.mProfileFirst;
                super.mProfileFirst = super.mCurrentProfile;
                super.mCurrentProfile = profile;
            }
        }

        // Runs on every path that reaches here, including when neither mode applies. The result is
        // false even after a change.
        buildProfiles();
        return false;
    }
}
