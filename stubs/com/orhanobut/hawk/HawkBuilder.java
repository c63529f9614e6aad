// Stand-in for Hawk's HawkBuilder (com.orhanobut:hawk 2.0.x): build() opens the store Hawk uses.
package com.orhanobut.hawk;

import android.content.Context;

public class HawkBuilder {

    private final Context context;

    HawkBuilder(Context context) {
        this.context = context;
    }

    public void build() {
        Hawk.build(context);
    }
}
