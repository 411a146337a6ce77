/*
 * Stand-in for the crash-report SDK's internal a.a.k: com.crittercism.a.a_2 only creates one.
 */
package a.a;

public class k {
}
