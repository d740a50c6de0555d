/*
 * Checks that the feedback screen's button starts a mail intent only once an app can take mailto:
 * links, and that the subject it sends is the app's label.
 */
package torromex.FeedbackLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Test
	public void buttonSendsFeedbackByMailWhenAMailAppIsThere() {
		feedback screen = Robolectric.buildActivity(feedback.class, new Intent().putExtra("tab", "feedback")).setup().get();
		screen.findViewById(R.id.feedbackButton).performClick();
		// No app handles ACTION_SENDTO yet, so resolveActivity fails and the click starts nothing.
		assertNull(shadowOf(screen).getNextStartedActivity());

		ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
		// Registers an activity with a filter for ACTION_SENDTO, the DEFAULT category and the
		// mailto scheme. The screen's Uri.parse("mailto:") intent then resolves to it.
		shadowOf(screen.getPackageManager()).addActivityIfNotPresent(mailApp);
		IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
		mailto.addCategory(Intent.CATEGORY_DEFAULT);
		mailto.addDataScheme("mailto");
		shadowOf(screen.getPackageManager()).addIntentFilterForActivity(mailApp, mailto);
		screen.findViewById(R.id.feedbackButton).performClick();
		Intent mail = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// The subject comes from the application's label in the app's resources, not from the
		// intent's "tab" extra, which the screen never reads.
		assertEquals("Body Scanner", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
