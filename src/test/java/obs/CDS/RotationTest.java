/*
 * Opens TestImageRotationActivity directly and checks it is declared and shows an image, that one
 * click on the rotation button counts one turn and sets a RotateAnimation on the image, and that
 * the return button starts ProtoActivity.
 */
package obs.CDS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.animation.RotateAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RotationTest {

	@Test
	public void tourneEtRevient() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestImageRotationActivity.class);
		// resolveActivity gives null when the activity is not declared in the manifest.
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
		TestImageRotationActivity ecran = Robolectric.buildActivity(TestImageRotationActivity.class, intent).setup().get();
		assertNotNull(ecran.image.getDrawable());

		ecran.rotation.performClick();
		assertEquals(1, ecran.nbrot);
		assertEquals(RotateAnimation.class, ecran.image.getAnimation().getClass());

		ecran.retourRotation.performClick();
		// The return button must start ProtoActivity as the next activity.
		assertEquals(ProtoActivity.class.getName(), shadowOf(ecran).getNextStartedActivity().getComponent().getClassName());
	}
}
