/*
 * Shows the static instruction layout; it holds no logic or state.
 */
package torromex.bodyscanner.ar;

import android.app.Activity;
import android.os.Bundle;

public class Instrukcja extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instrukcja);
		}
	

}
