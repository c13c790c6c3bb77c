package curso.ingles;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * Sends the user to an app's page in the device's store.
 */
public class az {

	/** True on an Amazon device. */
	static boolean a() {
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/** True on a Samsung device. */
	static boolean b() {
		return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/** The Samsung store's link to a package. */
	static String a(String packageName) {
		return "samsungapps://ProductDetail/" + packageName;
	}

	/** Opens url, or the store's web page referrer when no app takes url. */
	static void a(Context context, String url, String referrer) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(referrer)));
		}
	}
}
