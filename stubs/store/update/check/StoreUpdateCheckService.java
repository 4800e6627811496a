// Stand-in for the store app's (Cafe Bazaar's) update-check service, the one bound with the action
// "com.farsitel.bazaar.service.UpdateCheckService.BIND" in package com.farsitel.bazaar. It answers
// getVersionCode with the version it holds for a package, and -1 for a package it holds none for.
// It is not in the app's manifest; a test binds it through Robolectric's shadows.
package store.update.check;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

import com.farsitel.bazaar.IUpdateCheckService;

public class StoreUpdateCheckService extends Service {

    private final Map<String, Long> versionCodes = new HashMap<>();

    // the store publishes a version of this package
    public void setVersionCode(String packageName, long versionCode) {
        versionCodes.put(packageName, versionCode);
    }

    private final IUpdateCheckService.Stub binder = new IUpdateCheckService.Stub() {
        @Override
        public long getVersionCode(String packageName) {
            Long versionCode = versionCodes.get(packageName);
            return versionCode != null ? versionCode : -1;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
