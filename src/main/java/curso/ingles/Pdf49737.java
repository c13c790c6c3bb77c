/*
 * Copies the PDF asset whose name is in the string resource Pdf49737_pdf into the app's files
 * directory and asks Android to show it. runIntent performs each step in order: it fetches the
 * name, ensures a Pdf49737 folder exists, copies the asset, passes the copy to FileProvider with
 * the authority curso.ingles, and queries for activities that view PDFs. A match sends the Uri to
 * openUsingGenericViewer, which falls back to openUsingAdobe if the launch fails. No match calls
 * openUsingAdobe directly, and when that reader is missing it offers a store link in a dialog.
 * Nothing is kept between calls.
 */
package curso.ingles;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Pdf49737 {	

	/**
	 * Catches close errors, so a failure closing the input in the finally block still lets the
	 * output be closed.
	 */
	private void close(Closeable closable) {
		if(closable == null) return;
		try {
			closable.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports true for an existing folder or a successful mkdirs, and false only when creation
	 * fails, which aborts runIntent.
	 */
	private boolean createActivityFolder(Context context) {
		File folder = new File(context.getFilesDir() + File.separator + "Pdf49737");
		if(folder.exists()) {
			return true;
		}
		return folder.mkdirs();
	}

	/**
	 * Returns true only once the full asset has been written. Failures to open or copy are printed
	 * and return false, and both streams are closed regardless.
	 */
	private boolean createProviderFile(Context context, String pdf_file_name, File cache_pdf_file) {
		InputStream in = null;
		OutputStream out = null;
		if(cache_pdf_file.exists()) {
			cache_pdf_file.delete();
		}
		try {
			in = context.getAssets().open(pdf_file_name);
			out = new FileOutputStream(cache_pdf_file);

	    // Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			// A read of -1 marks the end of the asset and stops the loop. Writing only len bytes
			// handles short reads, so a 2500-byte asset read in full chunks is written as 1024,
			// 1024 and 452.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			return true;
		}
		catch(IOException e) {
			e.printStackTrace();
		}
		finally {
			close(in);
			close(out);	
		}
		return false;
	}

	/**
	 * Carries no grant flag because this intent is only used for the resolver query, never to
	 * start an activity.
	 */
	private Intent getBasePDFIntent(Uri _pdfFileUri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(_pdfFileUri, "application/pdf");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		return intent;
	}

	private Intent getDataAndTypePDFIntent(Uri _pdfFileUri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(_pdfFileUri, "application/pdf");
		// The grant gives the chosen viewer temporary read access to the content Uri, which it
		// would otherwise be denied.
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		return intent;
	}

	boolean isPDFReaderInstalled(Context _ctx, Uri _pdfFileUri) {
		boolean result = false;
		if (_ctx != null) {
			Intent intent = getBasePDFIntent(_pdfFileUri);
			// MATCH_DEFAULT_ONLY returns only activities with CATEGORY_DEFAULT, matching what
			// startActivity can resolve.
			List<ResolveInfo> list = _ctx.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if (list != null && !list.isEmpty()) {
				result = true;
			}
		}

		return result;
	}


	void openUsingAdobe(final Context context, Uri _uri) {
		if (context == null && _uri == null) {
			return;
		}
		Intent intent = getDataAndTypePDFIntent(_uri);
		// With the package fixed, a missing reader surfaces as ActivityNotFoundException, which
		// leads to the dialog below.
		intent.setPackage("com.adobe.reader");
		try {
			context.startActivity(intent);
		} catch (final ActivityNotFoundException e) {
			try {
				android.support.v7.app.c.a_2 builder = new android.support.v7.app.c.a_2(context);
				builder.a("Adobe Reader").a().b()
				.a(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {

						// The branch is picked by two checks in order; each branch hands over a
						// store link and a web fallback link.
						if (az.a()) {
							az.a(context, "amzn://apps/android?p=com.adobe.reader", "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
						}
						else if (az.b()) {
							String url = az.a("com.adobe.reader");
							az.a(context, url, "http://www.samsungapps.com/topApps/search.as?q=PDF");
						}
						else {
							az.a(context, "market://details?id=com.adobe.reader", "https://play.google.com/store/apps/details?id=com.adobe.reader");
						}
					}
				})
				.b(android.R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();
					}
				});
				builder.c().show();
			} catch (ActivityNotFoundException innerExc) {
				// Any ActivityNotFoundException raised while the dialog is built or shown is
				// reported with a short toast instead.
				Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
			}
		}
	}

	void openUsingGenericViewer(final Context context, Uri _uri) {
		if (context == null && _uri == null) {
			return;
		}
		// The package is left open, so any PDF viewer may respond; if none starts, the pinned
		// reader is tried.
		Intent targetIntent = getDataAndTypePDFIntent(_uri);
		try {
			context.startActivity(targetIntent);
		} catch (ActivityNotFoundException e) {
			openUsingAdobe(context, _uri);
		}
	}

	public void runIntent(final Context context) {

		String pdf_name = context.getApplicationContext().getResources().getString(R.string.Pdf49737_pdf);
		// A blank resource value returns early, before any folder or file work.
		if(pdf_name.isEmpty()) return;

		if(!(createActivityFolder(context))) return;

		// The copy is written straight into the files directory under the asset's name.
		File file = new File(context.getFilesDir(), pdf_name);

		if(!(createProviderFile(context, pdf_name, file))) return;

		// Both open paths use this Uri.
		Uri pdfUri = FileProvider.a(context, "curso.ingles", file);

		// A resolved viewer selects the generic path first, which still falls through to the
		// pinned reader if the launch fails.
		if(isPDFReaderInstalled(context, pdfUri)) {			
			openUsingGenericViewer(context, pdfUri);
			return;
		}

		openUsingAdobe(context, pdfUri);
	}
}
