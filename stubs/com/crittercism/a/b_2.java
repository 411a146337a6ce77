/*
 * Stand-in for the crash-report SDK's internal com.crittercism.a.b_2: the Handler a_2 keeps, on the main looper.
 */
package com.crittercism.a;

import android.os.Handler;
import android.os.Looper;

final class b_2 extends Handler {
    final a_2 owner;

    b_2(a_2 owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }
}
