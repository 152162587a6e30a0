// Stand-in for the sign-in service's screens run inside an app activity: it only titles the host
// activity with the signed-in user.
package com.teltavik.account.inner.ui.generic;

import android.app.Activity;
import android.os.Bundle;

import com.teltavik.account.inner.AccountContext;

import org.json.JSONObject;

public class LocalActivity {

    private final AccountContext account;
    private final Activity host;

    public LocalActivity(AccountContext account, Activity host) {
        this.account = account;
        this.host = host;
    }

    public void onCreate(Bundle savedInstanceState) throws Exception {
        String info = account.getCurrentUserInfo();
        host.setTitle(info == null ? "未登录" : new JSONObject(info).getString("nickname"));
    }

}
