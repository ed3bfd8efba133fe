package obs.CDS;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import serveurs.ServicesDistants;

/** Launches the app as a phone does, with the stand-ins running, and waits as a user waits. */
class Appli {

	/** From the launcher activity to the main screen, as PremierLancement hands on to it. */
	static ProtoActivity lance() throws Exception {
		ServicesDistants.demarre();
		Robolectric.buildActivity(PremierLancement.class).setup();
		return Robolectric.buildActivity(ProtoActivity.class, activiteDemandee()).setup().get();
	}

	/** The next activity that the app starts, once it has started one. */
	static Intent activiteDemandee() {
		Intent[] suivante = new Intent[1];
		attend(() -> (suivante[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return suivante[0];
	}

	/** Runs what the app's threads post to the screen until condition holds, a minute at most. */
	static void attend(BooleanSupplier condition) {
		long fin = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			assertTrue("waited a minute", System.currentTimeMillis() < fin);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
