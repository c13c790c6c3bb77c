/*
 * Stand-in for the support library's alert dialog, under the short names the app calls: its
 * builder a_2 hands each step on to the framework's android.app.AlertDialog.Builder.
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class c {

	public static class a_2 {
		private final AlertDialog.Builder builder;

		public a_2(Context context) {
			builder = new AlertDialog.Builder(context);
		}

		/** The title. */
		public a_2 a(CharSequence title) {
			builder.setTitle(title);
			return this;
		}

		/** The alert icon. */
		public a_2 a() {
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			return this;
		}

		/** Not cancelable: the user answers with a button. */
		public a_2 b() {
			builder.setCancelable(false);
			return this;
		}

		/** The positive button. */
		public a_2 a(int textId, DialogInterface.OnClickListener listener) {
			builder.setPositiveButton(textId, listener);
			return this;
		}

		/** The negative button. */
		public a_2 b(int textId, DialogInterface.OnClickListener listener) {
			builder.setNegativeButton(textId, listener);
			return this;
		}

		public AlertDialog c() {
			return builder.create();
		}
	}
}
