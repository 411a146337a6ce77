/*
 * Stand-in for the crash-report SDK's internal a.a.c: a() gives the screen density in dpi, the
 * number com.crittercism.a.a_2.c() scales.
 */
package a.a;

import android.content.res.Resources;

public class c {
    public final float a() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }
}
