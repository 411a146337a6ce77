/*
 * Stand-in for the crash-report SDK's internal a.a.d: b() gives the SDK's version name, here this stand-in's.
 */
package a.a;

public class d {
    private static final String VERSION = "stand-in";

    public static String b() {
        return VERSION;
    }
}
