/*
 * Drives the Options tab: a click on the first preference turns "img" on, and the reset entry asks
 * for confirmation, starts nothing on cancel, and on OK sets PremierLancement.reset and starts
 * PremierLancement, which rebuilds the database, clears the flag and hands on to ProtoActivity.
 * Deleting an object beforehand proves the rebuild brings it back.
 */
package obs.CDS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {

	@Test
	public void optionImageEtReinitialisation() throws Exception {
		ProtoActivity proto = Appli.lance();
		// Clicking the fourth tab creates Configuration, whose onCreate stores itself in
		// General.configuration.
		proto.getTabWidget().getChildTabViewAt(3).performClick();
		Configuration options = General.configuration;
		PreferenceScreen ecran = options.getPreferenceScreen();
		// Position 0 of the preference screen is the img checkbox, as the check below shows.
		ecran.onItemClick(options.getListView(), null, 0, 0);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(proto).getBoolean("img", false));

		BDDObjet base = new BDDObjet(proto);
		base.open();
		base.removeObjetWithName("NGC 1024");
		base.close();

		// Position 1 is the reset entry, whose listener shows the confirmation dialog.
		ecran.onItemClick(options.getListView(), null, 1, 0);
		AlertDialog confirmation = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Recréer la base de données et refaire les mises à jour ?", shadowOf(confirmation).getMessage().toString());
		confirmation.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Appli.attend(() -> true);
		// Cancel must start no activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// OK rebuilds the database from the assets, then the updates
		ecran.onItemClick(options.getListView(), null, 1, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Appli.attend(() -> true);
		assertTrue(PremierLancement.reset);
		// The intent that OK started is handed to a new PremierLancement, as the system would do.
		Robolectric.buildActivity(PremierLancement.class, Appli.activiteDemandee()).setup();
		assertEquals(ProtoActivity.class.getName(), Appli.activiteDemandee().getComponent().getClassName());
		assertFalse(PremierLancement.reset);
		base.open();
		// The object deleted above is back after the rebuild.
		assertEquals("NGC 1024", base.getObjetWithidfs("NGC1024").getIdfp());
		base.close();
	}
}
