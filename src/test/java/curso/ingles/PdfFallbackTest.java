/*
 * Tests what a tap does when no PDF viewer is registered: first the start of Adobe Reader, then,
 * when that start fails, a yes/no dialog and the store link that yes opens for each manufacturer.
 * install registers an app for one link scheme, and click presses a dialog button and returns what
 * was started.
 */
package curso.ingles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

/** No PDF viewer matches: Adobe Reader, its install dialog and the store links. */
@RunWith(RobolectricTestRunner.class)
public class PdfFallbackTest {

	/** Makes an app that takes ACTION_VIEW on links of this scheme. */
	private static void install(String scheme) {
		// Each scheme gets its own package name, so every install adds a separate app.
		ComponentName app = new ComponentName("org.example." + scheme, "org.example.View");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme(scheme);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addIntentFilterForActivity(app, filter);
	}

	/** Taps row, with no app that takes Adobe Reader's intent, and gives the dialog shown. */
	private static AlertDialog tapWithoutAdobeReader(MainActivity activity, int row) {
		// With activity checks on, Robolectric fails a start that no registered app can resolve
		// instead of only recording it; this is what leads to the dialog. The setting stays on for
		// later taps.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.getListView().performItemClick(null, row, row);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static Intent click(MainActivity activity, AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Dialog button clicks go through a main-thread message, so the looper must run before the
		// started intent can be read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void adobeReaderOpensTheLessonWhenNoViewerMatches() {
		// Activity checks are off here, so the intent for com.adobe.reader is recorded as started
		// even though no such app is installed.
		MainActivity activity = MainActivityTest.launch();
		for (int i = 0; i < 12; i++) {
			activity.getListView().performItemClick(null, i, i);

			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, started.getAction());
			assertEquals("com.adobe.reader", started.getPackage());
			assertEquals("application/pdf", started.getType());
			assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, started.getFlags());
			assertEquals("content://curso.ingles/Pdf497" + (31 + i) + ".pdf",
					started.getData().toString());
		}
	}

	@Test
	public void withoutAdobeReaderTheDialogAsksYesOrNo() {
		MainActivity activity = MainActivityTest.launch();
		for (int i = 0; i < 12; i++) {
			AlertDialog dialog = tapWithoutAdobeReader(activity, i);

			assertTrue(dialog.isShowing());
			assertEquals("Adobe Reader", shadowOf(dialog).getTitle());
			assertEquals(activity.getString(android.R.string.yes),
					dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
			assertEquals(activity.getString(android.R.string.no),
					dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
			// Nothing may be recorded as started while the dialog waits for an answer.
			assertNull(shadowOf(activity).getNextStartedActivity());
			// Closing each dialog before the next tap keeps only one dialog open at a time.
			dialog.dismiss();
		}
	}

	@Test
	public void yesOpensAdobeReaderInTheDevicesStoreOrElseItsWebPage() {
		// The cases build on one another. In the first case only an https app exists, so the
		// expected intent is the web page. Once a market app is installed, the market link is the
		// one started for Google.
		String[][] cases = {
				// manufacturer, scheme of the app installed next, link opened; apps stay installed
				{"Google", "https", "https://play.google.com/store/apps/details?id=com.adobe.reader"},
				{"Google", "market", "market://details?id=com.adobe.reader"},
				{"Amazon", "amzn", "amzn://apps/android?p=com.adobe.reader"},
				{"samsung", "samsungapps", "samsungapps://ProductDetail/com.adobe.reader"},
		};
		for (String[] c : cases) {
			// The manufacturer is set before launch so that every tap in this case sees it.
			ShadowBuild.setManufacturer(c[0]);
			install(c[1]);
			MainActivity activity = MainActivityTest.launch();
			for (int i = 0; i < 12; i++) {
				AlertDialog dialog = tapWithoutAdobeReader(activity, i);

				Intent started = click(activity, dialog, DialogInterface.BUTTON_POSITIVE);
				assertEquals(Intent.ACTION_VIEW, started.getAction());
				assertEquals(c[2], started.getDataString());
			}
		}
	}

	@Test
	public void noClosesTheDialogAndStartsNothing() {
		MainActivity activity = MainActivityTest.launch();
		for (int i = 0; i < 12; i++) {
			AlertDialog dialog = tapWithoutAdobeReader(activity, i);

			// The negative button must start nothing and close the dialog.
			assertNull(click(activity, dialog, DialogInterface.BUTTON_NEGATIVE));
			assertFalse(dialog.isShowing());
		}
	}
}
