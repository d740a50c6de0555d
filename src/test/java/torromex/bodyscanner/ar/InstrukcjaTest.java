/*
 * Checks that the instructions screen shows text that includes "Tilt the phone".
 */
package torromex.bodyscanner.ar;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstrukcjaTest {

	@Test
	public void showsHowToUseTheScanner() {
		Instrukcja instructions = Robolectric.buildActivity(Instrukcja.class).setup().get();
		ViewGroup content = instructions.findViewById(android.R.id.content);
		// Relies on the layout's root being a ViewGroup whose first child is the TextView with the
		// instructions.
		TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertTrue(text.getText().toString().contains("Tilt the phone"));
	}
}
