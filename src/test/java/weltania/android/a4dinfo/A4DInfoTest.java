/*
 * Checks the launcher screen against the installed database and the sixteen state images.
 * `launch()` starts the activity the way a launcher would, and both tests go through it. The first
 * test confirms that simply starting the app leaves the database file in place, with statistics
 * readable through `DBHelper`. The second clicks each image in turn and reads the activity that
 * was requested next.
 */
package weltania.android.a4dinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class A4DInfoTest {

	/**
	 * Resolves the package's launch intent and fails unless it names `A4DInfo`, so the manifest's
	 * launcher entry is tested too. `setup()` runs the activity through create, start and resume
	 * before it is returned.
	 */
	private A4DInfo launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(A4DInfo.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(A4DInfo.class, intent).setup().get();
	}

	@Test
	public void firstStartInstallsTheDatabase() {
		A4DInfo start = launch();
		assertTrue(start.getDatabasePath(DBHelper.DATABASE_NAME).exists());
		DBHelper helper = new DBHelper(start);
		// The installed data offers exactly these two statistics, in this order, when
		// `getAvailableStats` is asked with 2.
		assertArrayEquals(new String[] {"Bevölkerung", "Arbeitslosenquote"}, helper.getAvailableStats(2));
		helper.close();
	}

	@Test
	public void eachNamedImageOpensItsState() {
		int[] images = {R.id.imageViewBW, R.id.imageViewBY, R.id.imageViewBE, R.id.imageViewBB,
				R.id.imageViewHB, R.id.imageViewHH, R.id.imageViewHE, R.id.imageViewMV, R.id.imageViewNI,
				R.id.imageViewNW, R.id.imageViewRP, R.id.imageViewSL, R.id.imageViewSN, R.id.imageViewST,
				R.id.imageViewSH, R.id.imageViewTH};
		String[] names = {"Baden-Württemberg", "Bayern", "Berlin", "Brandenburg", "Bremen", "Hamburg",
				"Hessen", "Mecklenburg-Vorpommern", "Niedersachsen", "Nordrhein-Westfalen", "Rheinland-Pfalz",
				"Saarland", "Sachsen", "Sachsen-Anhalt", "Schleswig-Holstein", "Thüringen"};
		A4DInfo start = launch();
		for (int i = 0; i < images.length; i++) {
			ImageView image = (ImageView) start.findViewById(images[i]);
			ViewGroup grid = (ViewGroup) image.getParent();
			// The state's label is taken to be the view right after its image in the same parent,
			// so a layout change that moves it breaks this line.
			TextView name = (TextView) grid.getChildAt(grid.indexOfChild(image) + 1);
			assertEquals(names[i], name.getText().toString());
			image.performClick();
			Intent next = shadowOf(start).getNextStartedActivity();
			assertEquals(StatsShow.class.getName(), next.getComponent().getClassName());
			// Codes run from 1 to 16 in the order of the arrays, so Baden-Württemberg gets 1 and
			// Thüringen 16. The default of -1 makes a missing extra fail, and the state name
			// serves as the failure message.
			assertEquals(names[i], i + 1, next.getIntExtra("CCODE", -1));
		}
	}
}
