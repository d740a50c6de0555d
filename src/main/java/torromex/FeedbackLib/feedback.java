/*
 * Sets up the feedback layout. On each button tap it builds an ACTION_SENDTO intent for a bare
 * mailto: address, with the app's label as the subject, and starts it only when some installed app
 * can handle it.
 */
package torromex.FeedbackLib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/** The feedback screen: its button opens the mail app with the app's name as subject. */
public class feedback extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);

		findViewById(R.id.feedbackButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
				mail.putExtra(Intent.EXTRA_SUBJECT, getApplicationInfo().loadLabel(getPackageManager()).toString());
				// With no mail app installed, resolveActivity returns null and the tap does
				// nothing. Calling startActivity in that case would throw
				// ActivityNotFoundException instead.
				if (mail.resolveActivity(getPackageManager()) != null) {
					startActivity(mail);
				}
			}
		});
	}
}
