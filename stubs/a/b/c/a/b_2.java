/*
 * Stand-in for an obfuscated outside library's permission check: hands on to the framework's own
 * check for this process.
 */
package a.b.c.a;

import android.content.Context;
import android.os.Process;

public final class b_2 {

	/** Returns PackageManager.PERMISSION_GRANTED when this process holds the permission. */
	public static int a(Context context, String permission) {
		return context.checkPermission(permission, Process.myPid(), Process.myUid());
	}
}
