/*
 * Opens object details from the Recherche and Favoris tabs and checks the fields filled from the
 * Simbad, Ned and Vizier answers, for objects of the stored database, of the prefix list, of the
 * updates and of the remote resolver alone. It then marks objects as favourites, finds them listed
 * in the Favoris tab in the order they were marked, and unmarks them one by one until the
 * empty-list text shows again.
 */
package obs.CDS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailsFavorisTest {

	/** Searches nom and picks the item at position. */
	static SearchAndBookmarks ouvre(String nom, int position) {
		// The search types into the Recherche tab and waits until a list or a message shows.
		RechercheTest.cherche(nom);
		SearchAndBookmarks r = SearchAndBookmarks.recherche;
		// A click on the item at position must open the details layout, as asserted just below.
		r.resultats.performItemClick(null, position, 0);
		assertEquals(View.VISIBLE, r.layoutDetails.getVisibility());
		return r;
	}

	@Test
	public void detailsParResolveurEtRetour() throws Exception {
		Appli.lance();
		SearchAndBookmarks r = ouvre("NGC1024", 0);
		// The three RA values differ only in their last digit, which tells the Simbad, Ned and
		// Vizier views apart.
		assertEquals("Nom : NGC 1024", r.idfpTextViewSimbad.getText().toString());
		assertEquals("Type : G", r.otypeTextViewSimbad.getText().toString());
		assertEquals("RA (deg) : 39.79460", r.jradegTextViewSimbad.getText().toString());
		assertEquals("Position : 02 39 10.7 +10 50 49", r.jposTextViewSimbad.getText().toString());
		assertEquals("RA (deg) : 39.79470", r.jradegTextViewNed.getText().toString());
		assertEquals("RA (deg) : 39.79480", r.jradegTextViewVizier.getText().toString());

		// Retour hides the details and shows the result list again.
		r.retour.performClick();
		assertEquals(View.VISIBLE, r.resultats.getVisibility());
		assertEquals(View.INVISIBLE, r.layoutDetails.getVisibility());

		// an identifier with spaces from the prefix list, an object of the updates
		assertEquals("Nom : NGC 1023", ouvre("NGC102", 0).idfpTextViewSimbad.getText().toString());
		// NGC4321 comes from the update files, and each resolver names it differently.
		ouvre("NGC4321", 0);
		assertEquals("Nom : M 100", r.idfpTextViewSimbad.getText().toString());
		assertEquals("Type : Sy2", r.otypeTextViewSimbad.getText().toString());
		assertEquals("Nom : MESSIER 100", r.idfpTextViewNed.getText().toString());
		assertEquals("Nom : NGC 4321", r.idfpTextViewVizier.getText().toString());

		// Sirius is not stored, so its details come from the resolver's answer, shown with other
		// labels such as "Nom de l'objet" and "JPos".
		ouvre("Sirius", 0);
		assertEquals("Nom de l'objet : * alf CMa", r.idfpTextViewSimbad.getText().toString());
		assertEquals("JPos : 06:45:08.92 -16:42:58.0", r.jposTextViewSimbad.getText().toString());
	}

	@Test
	public void favorisMarquesListesEtRetires() throws Exception {
		ProtoActivity proto = Appli.lance();
		SearchAndBookmarks f = SearchAndBookmarks.favoris;
		// With no favourite yet, the Favoris tab shows its empty text.
		proto.getTabWidget().getChildTabViewAt(2).performClick();
		assertEquals(View.VISIBLE, f.aucunFavoris.getVisibility());

		// ouvre searches in SearchAndBookmarks.recherche, so the Recherche tab is shown again
		// first.
		proto.getTabWidget().getChildTabViewAt(1).performClick();
		SearchAndBookmarks r = ouvre("NGC1024", 0);
		assertFalse(r.favorisCheckBox.isChecked());
		// Marks NGC 1024; Sirius is marked the same way on its own details.
		r.favorisCheckBox.performClick();
		ouvre("Sirius", 0).favorisCheckBox.performClick();
		// Reopening NGC 1024 must show the mark kept.
		ouvre("NGC1024", 0);
		assertTrue(r.favorisCheckBox.isChecked());

		// Showing the Favoris tab reloads its list through ProtoActivity's tab listener.
		proto.getTabWidget().getChildTabViewAt(2).performClick();
		assertEquals(Arrays.asList("NGC 1024", "* alf CMa"), RechercheTest.liste(f.listeFavoris));
		assertEquals(View.VISIBLE, f.listeFavoris.getVisibility());

		// The resolver's object opens from Favoris like the others; Retour reloads the list.
		f.listeFavoris.performItemClick(null, 1, 0);
		// The resolver's labels differ from those of stored objects, yet both open from Favoris.
		assertEquals("Nom : * alf CMa", f.idfpTextViewSimbad.getText().toString());
		assertEquals("Position : 06:45:08.92 -16:42:58.0", f.jposTextViewSimbad.getText().toString());
		assertTrue(f.favorisCheckBox.isChecked());
		// Unmarking, then Retour, must reload the list without this object.
		f.favorisCheckBox.performClick();
		f.retour.performClick();
		assertEquals(View.INVISIBLE, f.layoutDetails.getVisibility());
		assertEquals(Arrays.asList("NGC 1024"), RechercheTest.liste(f.listeFavoris));

		f.listeFavoris.performItemClick(null, 0, 0);
		assertEquals("Nom : NGC 1024", f.idfpTextViewSimbad.getText().toString());
		f.favorisCheckBox.performClick();
		f.retour.performClick();
		// Removing the last favourite brings back the empty text.
		assertEquals(View.VISIBLE, f.aucunFavoris.getVisibility());
	}
}
