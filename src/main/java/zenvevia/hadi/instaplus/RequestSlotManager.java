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
    protected boolean switchProfiles(IProfile slot) {

        // Refuses any change while a sync, the statistics service or the automatic task is
        // running. The toast explains why.
        if(AppUtils.isSyncing(mAccountHeaderContainer.getContext()) || AppUtils.isSyncServiceRunning(mAccountHeaderContainer.getContext()) || statisticsService.running || autoTask.running)
        {
            Toast.makeText(mAccountHeaderContainer.getContext(), "انجام این عملیات قبل از پایان بروزرسانی یا عملیات کنونی ممکن نیست!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(slot == null)
            return false;

        // Selecting the slot that is already first returns true and changes nothing.
        if(super.mCurrentProfile == slot) {
            return true;
        }

        // In this mode the chosen slot swaps places with the first one. A slot found in none of
        // the four positions still becomes first, and the old first is dropped.
        if(super.mAlternativeProfileHeaderSwitching) {
            int index = -1;
            if (super.mProfileFirst == slot) index = 1;
            else if (super.mProfileSecond == slot) index = 2;
            else if (super.mProfileThird == slot) index = 3;
            
            final IProfile temp = super.mCurrentProfile;
            super.mCurrentProfile = slot;
            if (index == 1) super.mProfileFirst = temp;
            else if (index == 2) super.mProfileSecond = temp;
            else if (index == 3) super.mProfileThird = temp;
        } else if (mProfiles != null) {
            // Most-recent-first list of four. A known slot moves to the front with the others
            // keeping their order, so clicking C in [A,B,C,D] gives [C,A,B,D].
            List<IProfile> regulators = new ArrayList<>(Arrays.asList(new IProfile[]{super.mCurrentProfile, super.mProfileFirst, super.mProfileSecond, super.mProfileThird}));
            if (regulators.contains(slot))
            {
                //move to top and pop others
                int index = -1;
                for(int i=0; i<4; i++) {
                    if(regulators.get(i) == slot){
                        index = i;
                        break;
                    }
                }
                if(index != -1) {
                    regulators.remove(index); // Remove clicked item from list!
                    // insert on top of list
                    regulators.add(0, slot);
                    // set from list
                    super.mCurrentProfile = regulators.get(0);
                    super.mProfileFirst = regulators.get(1);
                    super.mProfileSecond = regulators.get(2);
                    super.mProfileThird = regulators.get(3);
                }
            }
            else {
                // this will push items down and add item to top of list
                super.mProfileThird = super.mProfileSecond;
                super.mProfileSecond = super.mProfileFirst;
                super.mProfileFirst = super.mCurrentProfile;
                super.mCurrentProfile = slot;
            }
        }

        // Runs on every path that reaches here, including when neither mode applies. The result is
        // false even after a change.
        buildProfiles();
        return false;
    }
}
