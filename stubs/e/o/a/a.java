// Stand-in for androidx LocalBroadcastManager under its obfuscated name e.o.a.a: hands on to
// LocalBroadcastManager.getInstance, so it reaches the same receivers as the real name.
package e.o.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class a {
    private final LocalBroadcastManager manager;

    private a(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    // getInstance
    public static a a(Context context) {
        return new a(LocalBroadcastManager.getInstance(context));
    }

    // registerReceiver
    public void a(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    // unregisterReceiver
    public void a(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    // sendBroadcast
    public boolean a(Intent intent) {
        return manager.sendBroadcast(intent);
    }
}
