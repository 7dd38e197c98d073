/*
 * Shows the main screen and turns a tap on any of sixteen region images into a StatsShow launch
 * carrying that region's integer code. onCreate hides the title bar, inflates R.layout.main, wires
 * the listeners and then builds a DBHelper, whose constructor copies the bundled database on first
 * start, so the file exists before a StatsShow screen is opened from here. The COUNTRYCODE
 * constants are the shared state: the value sent as an extra is the same number DBHelper matches
 * against COUNTRYID.
 */
package weltania.android.a4dinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

public class A4DInfo extends Activity {
	
	/**
	 * Key of the int extra that carries the chosen code; a reader of the intent must use this same
	 * string and fetch the value as an int, since putExtra is given an int.
	 */
	public static final String INTENT_COUNTRYCODE ="CCODE";
	
	/**
	 * Codes run 0 to 16 without gaps or duplicates; onCreate passes COUNTRYCODE_BY straight to
	 * DBHelper.getAvailableStats as a COUNTRYID, so these numbers are read as COUNTRYID values in
	 * STATS_ENTRIES.
	 */
	public static final int COUNTRYCODE_DE=0;
	public static final int COUNTRYCODE_BW=1;
	public static final int COUNTRYCODE_BY=2;
	public static final int COUNTRYCODE_BE=3;
	public static final int COUNTRYCODE_BB=4;
	public static final int COUNTRYCODE_HB=5;
	public static final int COUNTRYCODE_HH=6;
	public static final int COUNTRYCODE_HE=7;
	public static final int COUNTRYCODE_MV=8;
	public static final int COUNTRYCODE_NI=9;
	public static final int COUNTRYCODE_NW=10;
	public static final int COUNTRYCODE_RP=11;
	public static final int COUNTRYCODE_SL=12;
	public static final int COUNTRYCODE_SN=13;
	public static final int COUNTRYCODE_ST=14;
	public static final int COUNTRYCODE_SH=15;
	public static final int COUNTRYCODE_TH=16;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; Android throws once content has
        // been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        // Runs after setContentView because findViewById returns null until the layout is
        // inflated, and a null view would fail at setOnClickListener.
        setupButtonListeners();
        // The constructor copies the asset database on first start and opens it; close releases
        // the handle, and DBHelper's getters reopen it if called afterwards.
        DBHelper dbhlp=new DBHelper(this);
        dbhlp.getAvailableStats(COUNTRYCODE_BY);
        dbhlp.close();
    }
    
    /**
     * Binds each of the sixteen region images in R.layout.main to a listener that starts StatsShow
     * with that region's code; every id looked up here must exist in the layout, or the call on
     * the null view throws.
     */
    private void setupButtonListeners()
    {
    	ImageView im=(ImageView)findViewById(R.id.imageViewBW);
    	im.setOnClickListener(new OnClickListener(){
    		//Baden-Württemberg
			@Override
			public void onClick(View v) {
				// Inside the anonymous listener plain this is the listener, so A4DInfo.this
				// supplies the Activity as the Context for the Intent.
				Intent intent=new Intent(A4DInfo.this,StatsShow.class);
				// The extra is the only data handed to StatsShow; tapping imageViewBW sends 1.
				intent.putExtra(INTENT_COUNTRYCODE, COUNTRYCODE_BW);
    			// startActivity pushes StatsShow over this screen; this Activity is not finished,
    			// so Back returns here.
    			startActivity(intent);						
			}
    		
    	});
    	
    	//Bayern
    	ImageView im1=(ImageView)findViewById(R.id.imageViewBY);
    	// Each block from here on repeats the first and differs only in the view id and the code
    	// constant; to add a region, copy a block and change both.
    	im1.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(A4DInfo.this,StatsShow.class);
				intent.putExtra(INTENT_COUNTRYCODE, COUNTRYCODE_BY);
    			startActivity(intent);
				
			}
    		
    	});
    	//Berlin
    	ImageView im2=(ImageView)findViewById(R.id.imageViewBE);
    	im2.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(A4DInfo.this,StatsShow.class);
				intent.putExtra(INTENT_COUNTRYCODE, COUNTRYCODE_BE);
    			startActivity(intent);
				
			}
    		
    	});
    	//Brandenburg
    	ImageView im3=(ImageView)findViewById(R.id.imageViewBB);
    	im3.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(A4DInfo.this,StatsShow.class);
				intent.putExtra(INTENT_COUNTRYCODE, COUNTRYCODE_BB);
    			startActivity(intent);
				
			}
    		
    	});
    	//Bremen
    	ImageView im4=(ImageView)findViewById(R.id.imageViewHB);
    	im4.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(A4DInfo.this,StatsShow.class);
				intent.putExtra(INTENT_COUNTRYCODE, COUNTRYCODE_HB);
    			startActivity(intent);
				
			}
    		
    	});
    	//Hamburg
    	ImageView im5=(ImageView)findViewById(R.id.imageViewHH);
    	im5.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(A4DInfo.this,StatsShow.class);
				intent.putExtra(INTENT_COUNTRYCODE, COUNTRYCODE_HH);
    			startActivity(intent);
				
			}
    		
    	});
    	//Hessen
    	ImageView im6=(ImageView)findViewById(R.id.imageViewHE);
    	im6.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(A4DInfo.this,StatsShow.class);
				intent.putExtra(INTENT_COUNTRYCODE, COUNTRYCODE_HE);
    			startActivity(intent);
				
			}
    		
    	});
    	//Mecklenburg-Vorpommern
    	ImageView im7=(ImageView)findViewById(R.id.imageViewMV);
    	im7.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(A4DInfo.this,StatsShow.class);
				intent.putExtra(INTENT_COUNTRYCODE, COUNTRYCODE_MV);
    			startActivity(intent);
				
			}
    		
    	});
    	//Niedersachsen
    	ImageView im8=(ImageView)findViewById(R.id.imageViewNI);
    	im8.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(A4DInfo.this,StatsShow.class);
				intent.putExtra(INTENT_COUNTRYCODE, COUNTRYCODE_NI);
    			startActivity(intent);
				
			}
    		
    	});
    	//Nordrhein-Westfalen
    	ImageView im9=(ImageView)findViewById(R.id.imageViewNW);
    	im9.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(A4DInfo.this,StatsShow.class);
				intent.putExtra(INTENT_COUNTRYCODE, COUNTRYCODE_NW);
    			startActivity(intent);
				
			}
    		
    	});
    	//Rheinland-Pfalz
    	ImageView im10=(ImageView)findViewById(R.id.imageViewRP);
    	im10.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(A4DInfo.this,StatsShow.class);
				intent.putExtra(INTENT_COUNTRYCODE, COUNTRYCODE_RP);
    			startActivity(intent);
				
			}
    		
    	});
    	//Saarland
    	ImageView im11=(ImageView)findViewById(R.id.imageViewSL);
    	im11.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(A4DInfo.this,StatsShow.class);
				intent.putExtra(INTENT_COUNTRYCODE, COUNTRYCODE_SL);
    			startActivity(intent);
				
			}
    		
    	});
    	//Sachsen
    	ImageView im12=(ImageView)findViewById(R.id.imageViewSN);
    	im12.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(A4DInfo.this,StatsShow.class);
				intent.putExtra(INTENT_COUNTRYCODE, COUNTRYCODE_SN);
    			startActivity(intent);
				
			}
    		
    	});
    	//Sachsen-Anhalt
    	ImageView im13=(ImageView)findViewById(R.id.imageViewST);
    	im13.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(A4DInfo.this,StatsShow.class);
				intent.putExtra(INTENT_COUNTRYCODE, COUNTRYCODE_ST);
    			startActivity(intent);
				
			}
    		
    	});
    	//Schleswig-Holstein
    	ImageView im14=(ImageView)findViewById(R.id.imageViewSH);
    	im14.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(A4DInfo.this,StatsShow.class);
				intent.putExtra(INTENT_COUNTRYCODE, COUNTRYCODE_SH);
    			startActivity(intent);
				
			}
    		
    	});
    	//Thueringen
    	ImageView im15=(ImageView)findViewById(R.id.imageViewTH);
    	im15.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(A4DInfo.this,StatsShow.class);
				// Last binding: imageViewTH sends 16, the highest code.
				intent.putExtra(INTENT_COUNTRYCODE, COUNTRYCODE_TH);
    			startActivity(intent);
				
			}
    		
    	});
    }
}
