/*
 * Drives `StatsShow` under Robolectric, using the `CCODE` extra to pick a state. The helpers open
 * the screen, choose a spinner entry and tap the graph. They also read back the texts and picture,
 * and draw the `Visualizer` onto a `ShadowCanvas`, which records drawn text and circles rather
 * than pixels. Each step that changes the screen idles the main looper before anything is checked,
 * so queued work such as spinner callbacks has run. Tap positions are derived from the recorded x
 * of the year labels, so the tests do not depend on the screen width.
 */
package weltania.android.a4dinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class StatsShowTest {

	/**
	 * Idling after `setup()` lets posted work run first, such as the initial spinner selection
	 * loading data into the graph.
	 */
	private static ActivityController<StatsShow> open(int code) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatsShow.class).putExtra("CCODE", code);
		ActivityController<StatsShow> controller = Robolectric.buildActivity(StatsShow.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static void choose(StatsShow screen, int position) {
		((Spinner) screen.findViewById(R.id.spinnerAvailableStats)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Draws the graph as the screen would and returns what it drew. */
	private static ShadowCanvas draw(StatsShow screen) {
		Visualizer graph = (Visualizer) screen.findViewById(R.id.visualizer1);
		// The bitmap matches the view's laid-out size, so coordinates recorded on the canvas are
		// the same ones that taps use.
		Canvas canvas = new Canvas(Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888));
		graph.draw(canvas);
		return shadowOf(canvas);
	}

	private static void tap(StatsShow screen, float x, float y) {
		// Only an `ACTION_DOWN` is sent, with no up event, at x and y in the graph's own
		// coordinates.
		screen.findViewById(R.id.visualizer1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	private static String text(StatsShow screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static int picture(StatsShow screen) {
		// Returns the resource id the background drawable was created from, which identifies the
		// picture.
		return shadowOf(((ImageView) screen.findViewById(R.id.imageViewBackground)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheStatesPictureAndGermanysForCodeZero() {
		// Code 5 shows Bremen's picture, and code 0 shows Germany's instead of a state's.
		assertEquals(R.drawable.small_blue_bremen_freisteller, picture(open(5).get()));
		assertEquals(R.drawable.small_blue_deutschland_freisteller, picture(open(0).get()));
	}

	@Test
	public void offersTheStatisticsAgainAfterPauseAndResume() {
		ActivityController<StatsShow> controller = open(5);
		Spinner spinner = (Spinner) controller.get().findViewById(R.id.spinnerAvailableStats);
		SpinnerAdapter before = spinner.getAdapter();
		controller.pause().resume();
		// A different adapter instance after resume shows the list was rebuilt, yet it holds the
		// same two entries in the same order.
		assertNotSame(before, spinner.getAdapter());
		assertEquals(2, spinner.getCount());
		assertEquals("Bevölkerung", spinner.getItemAtPosition(0));
		assertEquals("Arbeitslosenquote", spinner.getItemAtPosition(1));
	}

	@Test
	public void choosingAStatisticDrawsItsValuesInYearOrder() {
		StatsShow screen = open(5).get();
		choose(screen, 1);
		ShadowCanvas drawn = draw(screen);
		// Only two labels are drawn, the first and last year, which gives the x range of the
		// points.
		assertEquals(2, drawn.getTextHistoryCount());
		assertEquals("2019", drawn.getDrawnTextEvent(0).text);
		assertEquals("2022", drawn.getDrawnTextEvent(1).text);
		// Bremen's highest unemployment rate, 11.2 in 2020, is the second point and sits at the top.
		float first = drawn.getDrawnTextEvent(0).x;
		// With four evenly spaced points, the second lies a third of the way from the first label
		// to the last. For labels at x 20 and 320, the tap lands at 120. A y of 0 is the top edge.
		tap(screen, first + (drawn.getDrawnTextEvent(1).x - first) / 3, 0);
		assertEquals("11.2 %", text(screen, R.id.textViewTop));
		assertEquals("2020 (Jahresdurchschnitt)", text(screen, R.id.textViewBottom));
	}

	@Test
	public void tappingAPointShowsItsValuesAndATapFarOffChangesNothing() {
		StatsShow screen = open(5).get();
		// Bremen's population is highest in its last year, 2022: that point sits at the top of the graph.
		float lastX = draw(screen).getDrawnTextEvent(1).x;
		tap(screen, lastX, 0);
		// The value is shown with its unit, and the year carries a note on the reference date.
		assertEquals("0.685 Mio. Einwohner", text(screen, R.id.textViewTop));
		assertEquals("2022 (31.12.)", text(screen, R.id.textViewBottom));
		ShadowCanvas drawn = draw(screen);
		// Selecting a point draws a circle centred on that point's x.
		assertEquals(lastX, drawn.getDrawnCircle(0).centerX, 0.01);

		// The bottom-left corner is far from every point, so the selection and both texts stay as
		// they were.
		tap(screen, 0, screen.findViewById(R.id.visualizer1).getHeight());
		assertEquals("0.685 Mio. Einwohner", text(screen, R.id.textViewTop));
		assertEquals("2022 (31.12.)", text(screen, R.id.textViewBottom));
	}

	@Test
	public void theAxisColourOutlastsANewLayoutPass() {
		StatsShow screen = open(5).get();
		Visualizer graph = (Visualizer) screen.findViewById(R.id.visualizer1);
		// Sets the colour, then forces a fresh layout pass. The first year label must still be
		// drawn in red afterwards.
		graph.setPaintColor(Color.RED);
		graph.requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.RED, draw(screen).getDrawnTextEvent(0).paint.getColor());
	}

	@Test
	public void theLongestDataSetSetsTheXStepEvenWhenAnotherIsEmpty() {
		StatsShow screen = open(5).get();
		Visualizer graph = (Visualizer) screen.findViewById(R.id.visualizer1);
		// Eight yearly entries, 2015 to 2022, all with the value "1", are longer than Bremen's
		// four.
		List<String[]> years = new ArrayList<String[]>();
		for (int year = 2015; year <= 2022; year++)
			years.add(new String[] {"1", String.valueOf(year)});
		// The graph's map hands key 3 before key 5, so Bremen's set, emptied here, comes last.
		graph.addData(years, 3);
		graph.addData(new ArrayList<String[]>(), 5);
		ShadowCanvas drawn = draw(screen);
		// The last label comes from the eight-entry set even though the empty set is handled last.
		// Its x stays at least 20 pixels inside the right edge.
		assertEquals("2022", drawn.getDrawnTextEvent(1).text);
		assertTrue(drawn.getDrawnTextEvent(1).x <= graph.getWidth() - 20);
	}
}
