/*
 * Robolectric tests that start MainActivity the way the launcher does, then check its twelve rows
 * and what a tap starts. launch and read are shared with PdfFallbackTest. The tap test first
 * registers a generic PDF viewer so that the view intent has an app to go to.
 */
package curso.ingles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.ListAdapter;

import java.io.File;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** MainActivity as the launcher starts it, from the manifest. */
	static MainActivity launch() {
		// getLaunchIntentForPackage reads the launcher entry from the manifest, so the next assert
		// checks that MainActivity is that entry.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("curso.ingles");
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume, so the list adapter is already set when the
		// activity is returned.
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/**
	 * try-with-resources closes the stream even when the read fails.
	 */
	static byte[] read(InputStream in) throws Exception {
		try (InputStream stream = in) {
			return stream.readAllBytes();
		}
	}

	@Test
	public void launchListsTheTwelveLessonsInOrder() {
		ListAdapter adapter = launch().getListAdapter();
		assertEquals(12, adapter.getCount());
		for (int i = 0; i < 12; i++) {
			// The expected title is built by string concatenation: i = 0 gives "Pdf49731.pdf" and
			// i = 11 gives "Pdf49742.pdf".
			assertEquals("Pdf497" + (31 + i) + ".pdf", adapter.getItem(i));
		}
	}

	@Test
	public void tappingALessonOpensItsPdfInTheViewer() throws Exception {
		ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.View");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("application/pdf");
		// With a viewer registered for ACTION_VIEW on application/pdf, taps take the generic
		// viewer path; PdfFallbackTest covers the case where no viewer is registered.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addIntentFilterForActivity(viewer, filter);

		MainActivity activity = launch();
		for (int i = 0; i < 12; i++) {
			String lesson = "Pdf497" + (31 + i);
			// The item view is null and the position and id are both i, which is enough to reach
			// onListItemClick.
			activity.getListView().performItemClick(null, i, i);

			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// intent from its own tap.
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, started.getAction());
			assertEquals("application/pdf", started.getType());
			// assertEquals on the whole flag set means the read grant must be the only flag.
			assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, started.getFlags());
			Uri uri = started.getData();
			assertEquals("content://curso.ingles/" + lesson + ".pdf", uri.toString());
			// The bytes served through the content URI must equal the bundled asset byte for byte.
			assertArrayEquals(read(activity.getAssets().open(lesson + ".pdf")),
					read(activity.getContentResolver().openInputStream(uri)));
			assertTrue(new File(activity.getFilesDir(), lesson).isDirectory());
		}
	}
}
