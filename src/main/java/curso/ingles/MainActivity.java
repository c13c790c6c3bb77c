/*
 * Shows the lesson titles from string resources as rows of a plain list, and on a tap hands this
 * activity to the lesson class matching the tapped row through its runIntent method.
 */
package curso.ingles;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher: lists the lessons, and a tap opens that lesson's PDF.
 */
public class MainActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order of this array must match the switch cases in onListItemClick, because a row's
		// position is the only link between the title shown and the class started.
		String[] lessons = {
				getString(R.string.Pdf49731_pdf), getString(R.string.Pdf49732_pdf),
				getString(R.string.Pdf49733_pdf), getString(R.string.Pdf49734_pdf),
				getString(R.string.Pdf49735_pdf), getString(R.string.Pdf49736_pdf),
				getString(R.string.Pdf49737_pdf), getString(R.string.Pdf49738_pdf),
				getString(R.string.Pdf49739_pdf), getString(R.string.Pdf49740_pdf),
				getString(R.string.Pdf49741_pdf), getString(R.string.Pdf49742_pdf)};
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lessons));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// A position outside 0 to 11 matches no case and does nothing, so adding a lesson needs
		// both a new title here and a new case.
		switch (position) {
			case 0: new Pdf49731().runIntent(this); break;
			case 1: new Pdf49732().runIntent(this); break;
			case 2: new Pdf49733().runIntent(this); break;
			case 3: new Pdf49734().runIntent(this); break;
			case 4: new Pdf49735().runIntent(this); break;
			case 5: new Pdf49736().runIntent(this); break;
			case 6: new Pdf49737().runIntent(this); break;
			case 7: new Pdf49738().runIntent(this); break;
			case 8: new Pdf49739().runIntent(this); break;
			case 9: new Pdf49740().runIntent(this); break;
			case 10: new Pdf49741().runIntent(this); break;
			case 11: new Pdf49742().runIntent(this); break;
		}
	}
}
