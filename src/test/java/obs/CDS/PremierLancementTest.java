/*
 * Checks the first launch, which builds the database, applies every update file and starts
 * ProtoActivity while showing the loading view with the day's code. A later launch must skip the
 * build and, through the home tab, apply only the days after the stored last update; a last update
 * in the future must make the update engine end without fetching; and days missed while the server
 * was stopped must be fetched on the next launch.
 */
package obs.CDS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import serveurs.ServicesDistants;

@RunWith(RobolectricTestRunner.class)
public class PremierLancementTest {
	/**
	 * Resolver name under which updated objects are stored, as read by getObjetWithNomAndResolver.
	 */
	static final String SIMBAD = "S=Simbad (CDS, via url)";

	@Test
	public void premierLancementConstruitLaBaseEtAppliqueLesMisesAJour() throws Exception {
		ServicesDistants.demarre();
		PremierLancement premier = Robolectric.buildActivity(PremierLancement.class).setup().get();
		// activiteDemandee waits until PremierLancement has started ProtoActivity.
		assertEquals(ProtoActivity.class.getName(), Appli.activiteDemandee().getComponent().getClassName());
		assertEquals(View.VISIBLE, premier.findViewById(R.id.chargement).getVisibility());
		assertEquals("Mise à jour (" + General.codeDuJour() + ")", General.textViewChargement.getText().toString());

		BDDObjet base = new BDDObjet(premier);
		base.open();
		assertNotNull(base.getObjetWithidfs("NGC1024"));
		// the 18/04/2012 file stored M 100, the 01/01/2014 one holds no object, the 05/06/2015 one
		// changed its type
		assertEquals("Sy2", base.getObjetWithNomAndResolver("M 100", SIMBAD).getOtype());
		assertEquals("M 51", base.getObjetWithidfs("NGC5194").getIdfp());
		// Sirius is known only to the resolver, so the build stores nothing for it.
		assertNull(base.getObjetWithidfs("Sirius"));

		// A later launch skips the build; its home tab applies the days since the last update only.
		base.removeObjetWithName("M 31");
		// After the stored time set below, M 51 comes back through the update files applied again,
		// while M 31 stays deleted.
		base.removeObjetWithName("M 51");
		base.close();
		premier.getPreferences(0).edit()
				.putLong("derniereMAJProto", new GregorianCalendar(2026, 10, 30).getTimeInMillis()).commit();
		PremierLancement suivant = Robolectric.buildActivity(PremierLancement.class).setup().get();
		// The updates run from ProtoActivity's home tab, so it is built from the intent
		// PremierLancement started.
		Robolectric.buildActivity(ProtoActivity.class, Appli.activiteDemandee()).setup();
		assertEquals(View.INVISIBLE, suivant.findViewById(R.id.chargement).getVisibility());
		// The loading text naming today's code shows the updates reached today.
		Appli.attend(() -> General.textViewChargement.getText().toString().contains(General.codeDuJour()));
		base.open();
		assertEquals("M 51", base.getObjetWithidfs("NGC5194").getIdfp());
		assertNull(base.getObjetWithidfs("M31"));
		base.close();

		// A last update after today, as after the clock was put back, fetches nothing.
		PremierLancement.maj = System.currentTimeMillis() + 2 * 24 * 3600 * 1000L;
		Thread maj = new Thread(General::moteurMAJ);
		maj.start();
		maj.join(5000);
		assertFalse(maj.isAlive());
	}

	@Test
	public void jourNonRecuRechercheAuLancementSuivant() throws Exception {
		ServicesDistants.demarre();
		// Starting then stopping leaves the proxy properties on a closed port, so every request
		// fails as with no network.
		ServicesDistants.arrete();
		PremierLancement premier = Robolectric.buildActivity(PremierLancement.class).setup().get();
		Appli.activiteDemandee();
		// demarre opens a new server on a new port and points the proxy at it.
		ServicesDistants.demarre();
		Appli.lance();
		BDDObjet base = new BDDObjet(premier);
		base.open();
		// The Sy2 type comes from an update file, so the second launch fetched the missed days.
		assertEquals("Sy2", base.getObjetWithNomAndResolver("M 100", SIMBAD).getOtype());
		base.close();
	}
}
