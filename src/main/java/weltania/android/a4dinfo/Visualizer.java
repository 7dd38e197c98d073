package weltania.android.a4dinfo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plots lists of {numeric value, label} pairs, keyed by region id, as points. A touch marks the
 * nearest point and reports its index.
 */
public class Visualizer extends View implements View.OnTouchListener{
	
	
	
	private static final String LOGTAG = "VISUALIZER";
	private int mWidth; 
	private int mHeight;
	private int mBackgroundColor;
	private Paint mPaintAxis;
	private Paint mPaintGraph;
	private int mPaintColorAxis;
	private int mAxisZeroX, mAxisZeroY;
	private Map<Integer, List<String[]>> mData;
	private List<Double[]> mPointData;
	/**
	 * Starts at 1, and parseData resets it to 1 before it takes the size of the longest set, so
	 * initData, also run before any data exists or with only empty sets, never divides by 0 when
	 * computing mStepX.
	 */
	private int maxEntriesCount = 1;
	private float maxValue = 0;
	private float medValue = 0;
	private int mXAxisLength;
	private int mYAxisLength;
	private int mStepX;
	private int mPaddingX;
	private int mPaddingY;
	private float mTextSize = 15.0f;
	private static final int MARKSIZE = 10;
	private static final double MAXIMUMTOUCHDISTANCE = 50.0;
	private Double[] markedPointLoc;
	private StatsShow.ViewGraphSelected callbackListener = null;
	
	/** Konstruktoren allgemein */
	public Visualizer(Context context) {
		super(context);
		init();
	}
	public Visualizer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public Visualizer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setBackground(int color) {
		mBackgroundColor = color;
	}
	
	private void initVis(){
		mPaintAxis = new Paint();
		mPaintAxis.setTextAlign(Paint.Align.CENTER);
		mPaintAxis.setTextSize(mTextSize);
		mPaintAxis.setStyle(Paint.Style.STROKE);
		
		mPaintGraph = new Paint();
		mPaintGraph.setColor(Color.parseColor("#FFBB4500"));
		mPaintGraph.setStrokeWidth(4.0f);
		mPaintGraph.setAntiAlias(true);
		mPaintGraph.setStyle(Paint.Style.STROKE);
		
		mPaddingX = 20;
		mPaddingY = 50;
		mAxisZeroX = mPaddingX + 0;
		// Depends on the measured height, which is why initVis runs from onMeasure.
		mAxisZeroY = mHeight - mPaddingY;
		setOnTouchListener(this);
		
		
		
		initData();
	}
	
	private void init(){
		mData = new HashMap<Integer, List<String[]>>();
		mPointData = new ArrayList<Double[]>();
		mBackgroundColor = Color.BLACK;
		mPaintColorAxis = Color.WHITE;
	}
	
	private void initData(){
		parseData();
		// Padding on both sides, e.g. width 500 gives 500 - 20 - 20 = 460. With 7 entries, integer
		// division gives a step of 65.
		mXAxisLength = mWidth - mPaddingX - mAxisZeroX;
		// The y axis runs from the top edge (0) down to mAxisZeroY.
		mYAxisLength = mHeight - mPaddingY;
		mStepX = mXAxisLength / maxEntriesCount;
	}
	
	public void setPaintColor(int color){
		mPaintColorAxis = color;
	}
	
	/**Set callback listener for Point-Click Events
	 * 
	 * @param callback
	 */
	void setGraphSelectedListener(StatsShow.ViewGraphSelected callback){
		callbackListener = callback;
	}
	
	/** Adds the data of a country for displaying in visualizer
	 * 
	 * @param data
	 * @param countryid
	 */
	public void addData( List<String[]> data, int countryid){
		// Reset first, because parseData only ever raises maxValue.
		maxValue = 0;
		resetMark();
		mData.remove(Integer.valueOf(countryid));
		mData.put(countryid, data);		
		initData();
	}

	private void setupPaint(){
		mPaintAxis.setColor(mPaintColorAxis);
	}
	
	private void drawAxis(Canvas can){
		can.drawLine(mAxisZeroX, mAxisZeroY,
				mWidth - mPaddingX, mHeight - mPaddingY, mPaintAxis);
		can.drawLine(mAxisZeroX, mAxisZeroY,
				mAxisZeroX, 0, mPaintAxis);
		can.drawLine(mWidth - mPaddingX, mHeight - mPaddingY,
				mWidth - mPaddingX - MARKSIZE, mHeight - mPaddingY + MARKSIZE, mPaintAxis);
		can.drawLine(mWidth - mPaddingX, mHeight - mPaddingY,
				mWidth - mPaddingX - MARKSIZE, mHeight - mPaddingY - MARKSIZE, mPaintAxis);
		can.drawLine(mAxisZeroX, 0,
				mAxisZeroX + MARKSIZE, MARKSIZE, mPaintAxis);
		can.drawLine(mAxisZeroX, 0,
				mAxisZeroX - MARKSIZE, MARKSIZE, mPaintAxis);
		
	}
	
	private void drawXAxisMarks(Canvas can){
		// Marks start one step right of the origin, e.g. 85, 150, 215 ... up to the end of the x
		// axis, so each point has one.
		float totalStep = 0 + mStepX + mAxisZeroX; //First Mark
		while(totalStep <= mAxisZeroX + mXAxisLength) {
			can.drawLine(totalStep, mAxisZeroY,
					totalStep, mAxisZeroY - MARKSIZE, mPaintAxis);
			totalStep+=mStepX;
		}
	}
	
	private void drawGraphPoints(Canvas can){
		mPointData.clear();
		for(List<String[]> dataSet : mData.values()){
			float totalStep = 0 + mStepX + mAxisZeroX; //First value should be in the first step length
			for(String[] vals : dataSet){
				// Inverted scale: maxValue maps to 0 (top) and 0 maps to mYAxisLength. E.g. a
				// length of 350 with value 10 of max 40 gives 350 - 87.5 = 262.5.
				float y = mYAxisLength - ((mYAxisLength * Float.valueOf(vals[0]))/ maxValue);
				can.drawPoint(totalStep, y, mPaintGraph);
				// Only the first and last point of each set get an x label.
				if (totalStep == 0 + mStepX + mAxisZeroX){
					can.drawText(vals[1], totalStep, mAxisZeroY + 20, mPaintAxis);
				}
				if (dataSet.indexOf(vals) == (dataSet.size() - 1)){
					can.drawText(vals[1], totalStep, mAxisZeroY + 20, mPaintAxis);
				}
				//Add Point to list of Points
				mPointData.add(new Double[]{Double.valueOf(totalStep), (double) y});
				
				
				totalStep +=mStepX;
			}
		}
	}
	
	private void parseData(){
		//What to do: Find the highest Value, and find out, how many entries per land_id exist
		maxEntriesCount = 1;
		for(List<String[]> dataSet : mData.values()){
			maxEntriesCount = (dataSet.size() > maxEntriesCount) ? dataSet.size() : maxEntriesCount;
			float tmpSum = 0.0f; //Tmp var for setting up average Value
			for(String[] vals : dataSet){
				// vals[0] must parse as a float, or this throws NumberFormatException.
				maxValue = (Float.parseFloat(vals[0]) > maxValue) ? Float.parseFloat(vals[0]) : maxValue;
				tmpSum+= Float.parseFloat(vals[0]);
			}
			float tmpMed = tmpSum / dataSet.size(); //Calculate Avg of this Set of Points
			medValue+=tmpMed; //This value should average in the end
		}
		medValue/=mData.size(); //Total Average
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		setupPaint();
		drawAxis(canvas);
		drawXAxisMarks(canvas);
		drawGraphPoints(canvas);
		drawPointMark(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mWidth = getMeasuredWidth();
		mHeight = getMeasuredHeight();
		setMeasuredDimension(mWidth, mHeight);
		// Axis geometry needs the measured size, so all layout values are recomputed here.
		initVis();
	}
	
	private void setupTestData(){
		mData.put(0, createTestData());
	}
	
	private List<String[]> createTestData(){
		List<String[]> tmpData = new ArrayList<String[]>();
		String[] ent = {"10.65", "Jan"};
		tmpData.add(ent);
		ent = new String[]{"15.00", "Feb"};
		tmpData.add(ent);
		ent = new String[]{"12.67", "M\u00e4r"};
		tmpData.add(ent);
		ent = new String[]{"19.80", "Apr"};
		tmpData.add(ent);
		ent = new String[]{"9.7", "Mai"};
		tmpData.add(ent);
		ent = new String[]{"12.6", "Jun"};
		tmpData.add(ent);
		ent = new String[]{"40.67", "Jul"};
		tmpData.add(ent);
		return tmpData;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean isHandled = false;
		//Find out which object to mark on DOWN
		if (event.getAction() == MotionEvent.ACTION_DOWN){
			if (!mPointData.isEmpty()){
				int index = findNearestPoint(event.getX(), event.getY());
				if (index >= 0){ //If a point was found, there is data to be marked
					Double[] coords = mPointData.get(index);
					markPoint(coords);
				}
			}
			// Consuming DOWN keeps the following touch events coming to this view. Other actions
			// report unhandled.
			isHandled = true;
		}
		
		return isHandled;
	}
	
	private void markPoint(Double[] point){
		markedPointLoc = point;
		invalidate();
	}
	
	private void resetMark(){
		markedPointLoc = null;
	}
	
	private void drawPointMark(Canvas can){
		
		if (markedPointLoc != null && markedPointLoc[0] > 0.0){
			can.drawCircle(markedPointLoc[0].floatValue(), markedPointLoc[1].floatValue(), MARKSIZE, mPaintAxis);
		}
	}
	
	private int findNearestPoint(double x, double y){
		// Only points closer than MAXIMUMTOUCHDISTANCE (50 px) can match, so the 9999 start never
		// limits the result.
		double nearestDistance = 9999;
		int index = -1;
		for(Double[] vals : mPointData){
			double tmpDistance = pointDistance(x, y, vals[0], vals[1]);
			if(  tmpDistance < nearestDistance && tmpDistance < MAXIMUMTOUCHDISTANCE ){
				nearestDistance = tmpDistance;
				index = mPointData.indexOf(vals);
				if (callbackListener != null){ //If anybody listens...
					// Fires each time a closer point is found, so one touch may call the listener
					// several times. The last call carries the nearest index.
					callbackListener.pointSelected(index);
				}
			}
		}
		return index;
	}
	
	private static double pointDistance(double x1, double y1, double x2, double y2){
		// Straight-line distance in pixels.
		return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
	}

}
