/*
 * Stand-in for an obfuscated outside library's tracker: one instance per process, with no other
 * members, since the service only keeps it.
 */
package a.b.c.a;

import android.content.Context;

public final class e {

	private static e instance;

	public static synchronized e a(Context context) {
		if (instance == null) {
			instance = new e();
		}
		return instance;
	}
}
