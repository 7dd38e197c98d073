/*
 * Shows statistics for the region whose country code arrives in the launching intent. onCreate
 * binds the views and sets that region's background image. onResume opens a DBHelper and fills the
 * spinner with statistic names. Picking one loads its entries into the Visualizer, and tapping a
 * plotted point shows that entry's two values with their descriptions. The DBHelper exists only
 * from onResume to onPause, so database calls need to happen in that window.
 */
package weltania.android.a4dinfo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class StatsShow extends Activity {
	private DBHelper dbhelper;
	private Spinner mStatsSpinner;
	private ImageView mCountryImage;
	private String[] mStatsAvail;
	private Visualizer visView;
	private int mCCode;
	/**
	 * Entries of the statistic now plotted. pointSelected indexes into this list with the
	 * Visualizer's point index, so it must stay the list last passed to addData.
	 */
	private List<String[]> values;
	private String[] valueDescriptions;
	private TextView mTextTop;
	private TextView mTextBottom;
	
	private final static String LOGTAG = "STATSSHOW";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.visactivitylayout);
		
		//Set up our Values List
		values = new ArrayList<String[]>();
		// Sized 2 to match the two description slots that pointSelected reads.
		valueDescriptions = new String[2];
		
		mStatsSpinner = (Spinner) findViewById(R.id.spinnerAvailableStats);
		mCountryImage = (ImageView) findViewById(R.id.imageViewBackground);
		visView = (Visualizer) findViewById(R.id.visualizer1);
		mTextTop = (TextView) findViewById(R.id.textViewTop);
		mTextBottom = (TextView) findViewById(R.id.textViewBottom);
		// Bundle.getInt returns 0 when the extra is absent, and 0 then matches no case in
		// setCountryBackground.
		mCCode = getIntent().getExtras().getInt(A4DInfo.INTENT_COUNTRYCODE);
		
		setCountryBackground(mCCode);
	
	}


	@Override
	protected void onPause() {
		// Closes the helper opened in onResume, so each resume/pause pair owns exactly one
		// instance.
		dbhelper.close();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Recreated on every resume because onPause closed the previous instance.
		dbhelper = new DBHelper(this);
		
		//Get Statistics Info
		mStatsAvail = dbhelper.getAvailableStats(A4DInfo.COUNTRYCODE_BY);
		//Fill Spinner with available statistics-options
		ArrayAdapter<String> statsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mStatsAvail);
		statsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mStatsSpinner.setAdapter(statsAdapter);
		
		//Setting up Listener and Stuff
		setupListener();
			
	}
	
	/**
	 * Codes without a case leave the layout's image unchanged.
	 */
	private void setCountryBackground(int countryid){
		switch(countryid){
		case A4DInfo.COUNTRYCODE_BW:
			mCountryImage.setImageResource(R.drawable.small_blue_badenwuert_freisteller);
			break;
		case A4DInfo.COUNTRYCODE_BY:
			mCountryImage.setImageResource(R.drawable.small_blue_bayern_freisteller);
			break;
		case A4DInfo.COUNTRYCODE_BE:
			mCountryImage.setImageResource(R.drawable.small_blue_berlin_freisteller);
			break;
		case A4DInfo.COUNTRYCODE_BB:
			mCountryImage.setImageResource(R.drawable.small_blue_brandenburg_freisteller);
			break;
		case A4DInfo.COUNTRYCODE_HB:
			mCountryImage.setImageResource(R.drawable.small_blue_bremen_freisteller);
			break;
		case A4DInfo.COUNTRYCODE_HH:
			mCountryImage.setImageResource(R.drawable.small_blue_hamburg_freisteller);
			break;
		case A4DInfo.COUNTRYCODE_HE:
			mCountryImage.setImageResource(R.drawable.small_blue_hessen_freisteller);
			break;
		case A4DInfo.COUNTRYCODE_MV:
			mCountryImage.setImageResource(R.drawable.small_blue_meckpom_freisteller);
			break;
		case A4DInfo.COUNTRYCODE_NI:
			mCountryImage.setImageResource(R.drawable.small_blue_niedersachsen_freisteller);
			break;
		case A4DInfo.COUNTRYCODE_NW:
			mCountryImage.setImageResource(R.drawable.small_blue_nordrheinwest_freisteller);
			break;
		case A4DInfo.COUNTRYCODE_RP:
			mCountryImage.setImageResource(R.drawable.small_blue_rheinlandpfalz_freisteller);
			break;
		case A4DInfo.COUNTRYCODE_SL:
			mCountryImage.setImageResource(R.drawable.small_blue_saarland_freisteller);
			break;
		case A4DInfo.COUNTRYCODE_SN:
			mCountryImage.setImageResource(R.drawable.small_blue_sachsen_freisteller);
			break;
		case A4DInfo.COUNTRYCODE_ST:
			mCountryImage.setImageResource(R.drawable.small_blue_sachsenanhalt_freisteller);
			break;
		case A4DInfo.COUNTRYCODE_SH:
			mCountryImage.setImageResource(R.drawable.small_blue_schleswigholstein_freisteller);
			break;
		case A4DInfo.COUNTRYCODE_TH:
			mCountryImage.setImageResource(R.drawable.small_blue_thueringen_freisteller);
			break;
		}
	}
	
	private void spinnerSwitchedTo(String desc){
		int id = dbhelper.getIdbyDescription(desc);
		// A non-positive id counts as not found, leaving the current graph, values and
		// descriptions as they were.
		if (id > 0){
			values = dbhelper.getEntries(id, mCCode);
			valueDescriptions = dbhelper.getValueDescriptions(id);
			// addData replaces any earlier entries for this code and clears the marked point;
			// invalidate then triggers a redraw with the new scale.
			visView.addData(values, mCCode);
			visView.invalidate();
		}
	}
	
	
	private void setupListener(){
		mStatsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    @Override
		    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
		    	spinnerSwitchedTo((String)parentView.getItemAtPosition(position));
		    }

		    @Override
		    public void onNothingSelected(AdapterView<?> parentView) {
		    }

		});
		
		// The Visualizer may fire this several times during one touch, once for each nearer point
		// it finds within 50 px. The last call is for the nearest point.
		visView.setGraphSelectedListener(new ViewGraphSelected() {
			
			@Override
			public void pointSelected(int index) {
				// For example, with entry {"10.65", "Jan"}, the top line becomes "10.65 " followed
				// by valueDescriptions[0].
				mTextTop.setText(new StringBuilder(String.valueOf(values.get(index)[0])).append(" ").append(valueDescriptions[0]).toString());
				mTextBottom.setText(new StringBuilder(String.valueOf(values.get(index)[1])).append(" ").append(valueDescriptions[1]).toString());
				
			}
		});
	}
	
	/**
	 * Implemented inline in setupListener. The Visualizer calls it with the position of the
	 * touched point in its plotted point list.
	 */
	public interface ViewGraphSelected{
		void pointSelected(int index);
	}
	
}
