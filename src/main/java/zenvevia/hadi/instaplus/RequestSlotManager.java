package zenvevia.hadi.instaplus;

import android.widget.Toast;

import f.e.d.b;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zenvevia.hadi.instaplus.sync.statisticsService;

public class RequestSlotManager extends b {

    @Override
    protected boolean a(f.e.d.r.n.b slot) {

        // Refuses any change while a sync, the statistics service or the automatic task is
        // running. The toast explains why.
        if(AppUtils.isSyncing(U.getContext()) || AppUtils.isSyncServiceRunning(U.getContext()) || statisticsService.running || autoTask.running)
        {
            Toast.makeText(U.getContext(), "انجام این عملیات قبل از پایان بروزرسانی یا عملیات کنونی ممکن نیست!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(slot == null)
            return false;

        // Selecting the slot that is already first returns true and changes nothing.
        if(super.k_2 == slot) {
            return true;
        }

        // In this mode the chosen slot swaps places with the first one. A slot found in none of
        // the four positions still becomes first, and the old first is dropped.
        if(super.N) {
            int index = -1;
            if (super.l_2 == slot) index = 1;
            else if (super.m == slot) index = 2;
            else if (super.n == slot) index = 3;
            
            final f.e.d.r.n.b temp = super.k_2;
            super.k_2 = slot;
            if (index == 1) super.l_2 = temp;
            else if (index == 2) super.m = temp;
            else if (index == 3) super.n = temp;
        } else if (V != null) {
            // Most-recent-first list of four. A known slot moves to the front with the others
            // keeping their order, so clicking C in [A,B,C,D] gives [C,A,B,D].
            List<f.e.d.r.n.b> regulators = new ArrayList<>(Arrays.asList(new f.e.d.r.n.b[]{super.k_2, super.l_2, super.m, super.n}));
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
                    super.k_2 = regulators.get(0);
                    super.l_2 = regulators.get(1);
                    super.m = regulators.get(2);
                    super.n = regulators.get(3);
                }
            }
            else {
                // this will push items down and add item to top of list
                super.n = super.m;
                super.m = super.l_2;
                super.l_2 = super.k_2;
                super.k_2 = slot;
            }
        }

        // Runs on every path that reaches here, including when neither mode applies. The result is
        // false even after a change.
        c();
        return false;
    }
}
