// Stand-in for the sign-in service's background service run inside an app service: it has no
// work, so it stops its host at once.
package com.teltavik.account.inner.ui.generic;

import android.app.Service;
import android.content.Intent;

public class LocalService {

    private final Service host;

    public LocalService(Service host) {
        this.host = host;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        host.stopSelf(startId);
        return Service.START_NOT_STICKY;
    }

}
