// Stand-in for RxPermissions2 com.tbruyelle.rxpermissions2.RxPermissions (not served): request(...) answers
// whether every permission is granted, from ContextCompat.checkSelfPermission (no system dialog is shown).
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                return Observable.just(false);
        }
        return Observable.just(true);
    }
}
