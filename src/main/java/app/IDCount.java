/*
 * Hands out position numbers from two independent counters, one for services and one for
 * materials; each starts at 0 and rises by one per call.
 */
package app;

public class IDCount {
	private static int mCount = 0;
	private static int sCount = 0;

	
	public static int getNewServiceID() {
		return sCount++;
	}
	public static int getNewMaterialID() {
		return mCount++;
	}
	
}
