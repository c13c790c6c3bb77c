/*
 * Copies one PDF bundled in the app's assets into internal storage and asks the system to show it.
 * runIntent drives the flow: it reads the asset name from a string resource, ensures a folder
 * exists, copies the asset, and turns the copy into a Uri. If some activity resolves a PDF view
 * intent, it launches a generic viewer. Otherwise, or when that launch fails, it targets one fixed
 * reader package, and if that is absent it offers a dialog leading to a store link. A failing step
 * ends the chain quietly.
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
import android.support.v7.app.c;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Pdf49733 {

	/**
	 * A failed close is only logged, so the finally block in createProviderFile still closes the
	 * second stream when the first one throws.
	 */
	private void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private boolean createActivityFolder(Context context) {
		File folder = new File(context.getFilesDir() + File.separator + "Pdf49733");
		return folder.exists() || folder.mkdirs();
	}

	private boolean createProviderFile(Context context, String assetFileName,
									   File destinationFile) {
		if (destinationFile.exists()) {
			destinationFile.delete();
		}
		InputStream myInput = null;
		OutputStream myOutput = null;
		try {
			myInput = context.getAssets().open(assetFileName);
			myOutput = new FileOutputStream(destinationFile);
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at the end of the asset, which ends the loop; a 2500-byte asset
			// takes reads of 1024, 1024 and 452 bytes, each written with its own length so no
			// stale buffer bytes reach the file.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(myInput);
			close(myOutput);
		}
	}

	private Intent getBasePDFIntent(Uri path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(path, "application/pdf");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		return intent;
	}

	/**
	 * Unlike getBasePDFIntent, this adds FLAG_GRANT_READ_URI_PERMISSION so the receiving app may
	 * read the Uri; setFlags replaces any earlier flags.
	 */
	private Intent getDataAndTypePDFIntent(Uri path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(path, "application/pdf");
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		return intent;
	}

	/**
	 * MATCH_DEFAULT_ONLY keeps only activities declaring CATEGORY_DEFAULT, as implicit
	 * startActivity does; a null context gives false.
	 */
	boolean isPDFReaderInstalled(Context context, Uri path) {
		if (context != null) {
			Intent intent = getBasePDFIntent(path);
			List<ResolveInfo> lst = context.getPackageManager()
					.queryIntentActivities(intent,
							PackageManager.MATCH_DEFAULT_ONLY);
			return lst != null && !lst.isEmpty();
		}
		return false;
	}

	void openUsingAdobe(final Context context, Uri path) {
		if (context != null || path != null) {
			Intent intent = getDataAndTypePDFIntent(path);
			intent.setPackage("com.adobe.reader");
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				try {
					c.a_2 builder = new c.a_2(context);
					builder.a("Adobe Reader")
							.a()
							.b()
							.a(android.R.string.yes,
									new DialogInterface.OnClickListener() {
										// The first true check among az.a() and az.b() picks the
										// store Uri and web referrer handed to az.a(context, url,
										// referrer); when both are false the third pair is used.
										public void onClick(DialogInterface dialog,
															int which) {
											if (az.a()) {
												String url = "amzn://apps/android?p=com.adobe.reader";
												String referrer = "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader";
												az.a(context, url, referrer);
											} else if (az.b()) {
												String url = az.a("com.adobe.reader");
												String referrer = "http://www.samsungapps.com/topApps/search.as?q=PDF";
												az.a(context, url, referrer);
											} else {
												String url = "market://details?id=com.adobe.reader";
												String referrer = "https://play.google.com/store/apps/details?id=com.adobe.reader";
												az.a(context, url, referrer);
											}
										}
									})
							.b(android.R.string.no, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.cancel();
								}
							});
					builder.c().show();
				} catch (ActivityNotFoundException e) {
					Toast.makeText(context, R.string.market_not_installed,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * If no activity can be started, it falls back to openUsingAdobe, which restricts the same
	 * intent to the fixed package.
	 */
	void openUsingGenericViewer(Context context, Uri path) {
		if (context != null || path != null) {
			Intent intent = getDataAndTypePDFIntent(path);
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				this.openUsingAdobe(context, path);
			}
		}
	}


	/**
	 * An empty resource value means nothing happens. The name is both the asset path and the
	 * copy's name directly under getFilesDir().
	 */
	public void runIntent(Context context) {
		final String pdfFileName = context.getApplicationContext().getResources().getString(R.string.Pdf49733_pdf);
		if (!"".equals(pdfFileName)) {

			if (createActivityFolder(context)) {
				File extractedFile = new File(context.getFilesDir(), pdfFileName);

				// Copy file from assets to local storage
				if (createProviderFile(context, pdfFileName, extractedFile)) {
					Uri path = FileProvider.a(context, "curso.ingles", extractedFile);

					// Check if any pdf reader is installed.
					if (this.isPDFReaderInstalled(context, path)) {
						this.openUsingGenericViewer(context, path);
					} else {
						this.openUsingAdobe(context, path);
					}
				}
			}
		}
	}
}
