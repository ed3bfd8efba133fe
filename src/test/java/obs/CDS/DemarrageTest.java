package obs.CDS;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import serveurs.ServicesDistants;

/** Starts the app as a phone would, from its launcher activity, with the stand-ins running. */
@RunWith(RobolectricTestRunner.class)
public class DemarrageTest {
	@Test
	public void lance() throws Exception {
		ServicesDistants.demarre();
		long t = System.currentTimeMillis();
		PremierLancement premier = Robolectric.buildActivity(PremierLancement.class).setup().get();
		Intent suivante;
		while ((suivante = shadowOf(premier).getNextStartedActivity()) == null) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("temps " + (System.currentTimeMillis() - t) + " " + General.textViewChargement.getText());
		ProtoActivity proto = Robolectric.buildActivity(ProtoActivity.class, suivante).setup().get();
		System.out.println("ProtoActivity ouverte, onglets : " + proto.getTabWidget().getTabCount());
		assertEquals(4, proto.getTabWidget().getTabCount());
	}
}
