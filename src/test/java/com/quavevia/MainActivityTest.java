package com.quavevia;

import static org.junit.Assert.assertEquals;

import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void listsTheMapSources() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TableLayout table = main.findViewById(R.id.table101);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < table.getChildCount(); i++)
			rows.add(((TextView) ((TableRow) table.getChildAt(i)).getChildAt(0)).getText().toString());
		assertEquals(Arrays.asList("OpenStreet Map", "NASA Web Maps", "NASA World Wind Basemap",
				"Weather Prediction maps", "Maps of Australia", "Maps of Spain", "Austria basemaps"), rows);
	}
}
