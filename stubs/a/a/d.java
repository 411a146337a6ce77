/*
 * Stand-in for the crash-report SDK's internal a.a.d: b() gives the SDK's version name.
 */
package a.a;

public class d {
    public static String b() {
        return "stub";
    }
}
