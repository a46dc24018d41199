// Stand-in for the China UMS pay SDK's plugin (com.chinaums.pppay.d.e, named as the app calls it): there is
// no pay client here, so every request ends unpaid: the listener gets a failure code on the main looper.
package com.chinaums.pppay.d;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class e {
    /** Result code for a payment that was not made. */
    public static final int UNPAID = -1;
    private static e instance;
    private d listener;

    public static synchronized e a(Context context) {
        if (instance == null) instance = new e();
        return instance;
    }

    public void a(d listener) {
        this.listener = listener;
    }

    public void a(final f request) {
        final d l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.a(UNPAID, "unpaid: no pay client (channel " + request.b + ")");
            }
        });
    }
}
