/*
 * Copies a PDF asset, named by a string resource, into the app's files directory and opens it
 * through a view intent. runIntent drives the steps in order: read the name, make sure a folder
 * named after the class exists, copy the asset with createProviderFile, get a URI from
 * FileProvider.a and choose a launch path. When isPDFReaderInstalled finds a matching activity,
 * openUsingGenericViewer launches an unpinned intent and falls back to openUsingAdobe on failure.
 * Otherwise openUsingAdobe runs directly and, if its pinned launch fails, shows a dialog.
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

public class Pdf49739 {
    /**
     * Lets callers pass a stream that was never opened; a failing close is printed, not thrown.
     */
    private void close(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Create a folder named after this class in the app's files directory
     */
    private boolean createActivityFolder(Context context) {
        // For example, the folder is <files>/Pdf49739. The result is true if the folder already
        // existed or mkdirs created it, and runIntent stops on false.
        File folder = new File(context.getFilesDir() + File.separator + "Pdf49739");
        return (folder.exists() || folder.mkdirs());
    }

    private boolean createProviderFile(Context context,
                                       String fileName,
                                       File targetFile) {

        // An earlier copy is removed first, so each run writes the asset afresh.
        if (targetFile.exists()) {
            targetFile.delete();
        }

        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getAssets().open(fileName);
            os = new FileOutputStream(targetFile);
            // A 2500-byte asset could be copied in reads of 1024, 1024 and 452 bytes. Read then
            // returns -1 and the loop ends, and each pass writes only the bytes it read.
            byte[] buffer = new byte[1024];

            for (int length; (length = is.read(buffer)) > 0; ) {
                os.write(buffer, 0, length);
            }

            // The finally block still closes both streams before true reaches the caller.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // If opening the asset threw, os is still null and close returns at once; if the
            // output stream failed to open, the asset stream is still closed here.
            close(is);
            close(os);
        }

        return false;
    }

    private Intent getBasePDFIntent(Uri pdf) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(pdf, "application/pdf");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    /**
     * setFlags leaves the read-grant flag as the only flag, so the app that receives the launch
     * can read the URI.
     */
    private Intent getDataAndTypePDFIntent(Uri pdf) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(pdf, "application/pdf");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    // True when at least one activity can handle a PDF view intent
    boolean isPDFReaderInstalled(Context context, Uri pdf) {
        if (context != null) {
            Intent intent = getBasePDFIntent(pdf);

            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> infoList =
                    packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            // A null list and an empty list both count as no reader.
            return infoList != null && !infoList.isEmpty();
        }
        return false;
    }

    void openUsingAdobe(Context context, Uri pdf) {
        if (context == null && pdf == null) return;

        Intent intent = getDataAndTypePDFIntent(pdf);
        intent.setPackage("com.adobe.reader");

        try {
            // setPackage pins the intent to one package, and the intent carries the read-grant
            // flag. If no activity in that package matches, the launch throws and the dialog below
            // is offered.
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // This catch covers only building and showing the dialog. The click handlers run later,
            // after this method has returned, so nothing they throw is caught here.
            try {
                // fallback into store
                android.support.v7.app.c.a_2 builder = new android.support.v7.app.c.a_2(context);
                builder.a("Adobe Reader")
                        .a().b()
                        .a(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog,
                                                      int which) {
                                // az.a() is tested first, so when both az.a() and az.b() return
                                // true the first pair goes to az.a. The last pair is used only
                                // when both return false.
                                if (az.a()) {
                                    az.a(context,
                                            "amzn://apps/android?p=com.adobe.reader",
                                            "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
                                } else if (az.b()) {
                                    String url = az.a("com.adobe.reader");
                                    az.a(context,
                                            url,
                                            "http://www.samsungapps.com/topApps/search.as?q=PDF");
                                } else {
                                    az.a(context,
                                            "market://details?id=com.adobe.reader",
                                            "https://play.google.com/store/apps/details?id=com.adobe.reader");
                                }
                            }

                        })
                        .b(android.R.string.no,
                                new DialogInterface.OnClickListener() {

                                    public final void onClick(DialogInterface dialog,
                                                              int which) {
                                        // The listener passed with android.R.string.no only
                                        // cancels; nothing is launched.
                                        dialog.cancel();
                                    }

                                });
                builder.c().show();
            } catch (ActivityNotFoundException e) {
                // If building or showing the dialog throws ActivityNotFoundException, this short
                // toast is the only feedback.
                Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the PDF with any installed viewer, granting it read access to the URI
     */
    void openUsingGenericViewer(Context context, Uri pdf) {
        if (context == null && pdf == null) return;

        // No package is set here, unlike in openUsingAdobe, so any activity matching the PDF type
        // can take the launch.
        Intent target = getDataAndTypePDFIntent(pdf);
        try {
            context.startActivity(target);
        } catch (ActivityNotFoundException ex) {
            // Fallback on Adobe Viewer
            openUsingAdobe(context, pdf);
        }
    }

    public void runIntent(Context context) {
        String pdfFileName =
                context.getApplicationContext().getResources().getString(R.string.Pdf49739_pdf);
        // An empty name stops the run before any folder, file or intent work.
        if ("".equals(pdfFileName)) return;

        if (createActivityFolder(context)) {

            File targetFile = new File(context.getFilesDir(), pdfFileName);

            // A failed copy ends the run, so no intent is built after it.
            if (!createProviderFile(context, pdfFileName, targetFile)) return;

            // Every later intent carries this URI rather than the file path; it comes from
            // FileProvider.a with the context, the string "curso.ingles" and the copied file.
            Uri pdf = FileProvider.a(context, "curso.ingles", targetFile);

            // The check uses the intent without the grant flag. When it finds nothing, the
            // unpinned launch is skipped and only the pinned package is tried.
            if (isPDFReaderInstalled(context, pdf)) {
                openUsingGenericViewer(context, pdf);
            } else {
                openUsingAdobe(context, pdf);
            }
        }
    }

}
