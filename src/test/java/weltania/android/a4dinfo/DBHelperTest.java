/*
 * Reads the installed database through `DBHelper` and checks how `getAllEntries` groups its rows.
 * It also checks the value returned when a description has no matching row.
 */
package weltania.android.a4dinfo;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	@Test
	public void allEntriesGiveEachCodeItsSeriesInYearOrder() {
		DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
		Map<Integer, List<String[]>> entries = helper.getAllEntries(helper.getIdbyDescription("Arbeitslosenquote"));
		helper.close();
		// Keys 0 to 16 must all be present. Each series holds four entries with the year at index
		// 1, running 2019, 2020, 2021, 2022.
		assertEquals(17, entries.size());
		for (int code = 0; code <= 16; code++) {
			List<String[]> series = entries.get(code);
			assertEquals(4, series.size());
			for (int i = 0; i < 4; i++)
				assertEquals(String.valueOf(2019 + i), series.get(i)[1]);
		}
		// Index 0 holds the value as text. Code 5's first entry, for 2019, is "9.9".
		assertEquals("9.9", entries.get(5).get(0)[0]);
	}

	@Test
	public void aDescriptionThatMatchesNoRowGivesNoId() {
		DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
		// -1 marks a description with no matching row.
		assertEquals(-1, helper.getIdbyDescription("Bruttoinlandsprodukt"));
		helper.close();
	}
}
