/*
 * Prints the view tree of whichever activity the manifest declares as launcher, rather than naming
 * it in code. `start()` builds that activity through create, start and resume. It then hands the
 * content root to the recursive `print`, which writes one line per view. It asserts nothing, so it
 * only fails if starting the activity or walking its views throws.
 */
package weltania.android.a4dinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host here, as a launcher does: the manifest's launcher
 * activity, then prints the views of its screen. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// `asSubclass` throws `ClassCastException` when the declared launcher class is not an
		// `Activity`.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		System.out.println("Started " + launcher.getName());
		// `android.R.id.content` is the frame that holds the activity's own layout, so the printed
		// tree starts at the app's views.
		print(activity.findViewById(android.R.id.content), "  ");
	}

	/**
	 * Each level of nesting adds two spaces, so indentation mirrors depth. The `NO_ID` check
	 * matters because views without an id have no resource entry name to look up. Text views also
	 * show their text in quotes.
	 */
	private static void print(View view, String indent) {
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID)
			line.append(' ').append(view.getResources().getResourceEntryName(view.getId()));
		if (view instanceof TextView)
			line.append(" \"").append(((TextView) view).getText()).append('"');
		System.out.println(line);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
