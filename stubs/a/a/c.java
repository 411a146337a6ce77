/*
 * Stand-in for the crash-report SDK's internal a.a.c: holds the number com.crittercism.a.a_2.c() scales.
 */
package a.a;

public class c {
    private final float value;

    public c(float value) {
        this.value = value;
    }

    public final float a() {
        return value;
    }
}
