/*
 * Broadcast receiver whose onReceive ignores the context and intent it gets, so a delivered
 * broadcast has no effect.
 */
package zenvevia.hadi.instaplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TimeChangedReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
