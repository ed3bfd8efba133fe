/*
 * Tests the search field of the Recherche tab: matches among stored names, regardless of spaces
 * and case, the too-many-results text, hidden results for a single letter, and the clear button
 * restoring the hint. Names not stored go to the remote resolver, with its no-result text and,
 * when the server is stopped, the no-connection dialog.
 */
package obs.CDS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import serveurs.ServicesDistants;

@RunWith(RobolectricTestRunner.class)
public class RechercheTest {

	/** Types s in the search field and waits for the list, the too-many or the no-result text. */
	static List<String> cherche(String s) {
		// Any of three views can end a search; names are returned only when the results list is
		// visible, else null.
		SearchAndBookmarks r = SearchAndBookmarks.recherche;
		r.champRecherche.requestFocus();
		r.champRecherche.setText(s);
		Appli.attend(() -> r.resultats.getVisibility() == View.VISIBLE || r.tropResultats.getVisibility() == View.VISIBLE
				|| r.aucunResultat.getVisibility() == View.VISIBLE);
		return r.resultats.getVisibility() == View.VISIBLE ? liste(r.resultats) : null;
	}

	/**
	 * Reads items through toString, so it serves both the results and the favourites lists.
	 */
	static List<String> liste(ListView vue) {
		List<String> noms = new ArrayList<String>();
		for (int i = 0; i < vue.getAdapter().getCount(); i++)
			noms.add(vue.getAdapter().getItem(i).toString());
		return noms;
	}

	@Test
	public void rechercheLocale() throws Exception {
		Appli.lance();
		SearchAndBookmarks r = SearchAndBookmarks.recherche;
		// The empty field shows its hint "Nom de l'objet" as grey text.
		assertEquals("Nom de l'objet", r.champRecherche.getText().toString());
		assertEquals(Color.parseColor("#DADADA"), r.champRecherche.getCurrentTextColor());

		assertEquals(Arrays.asList("NGC1024"), cherche("NGC 1024"));
		assertEquals(Arrays.asList("NGC 1023", "NGC 1024", "NGC 1025", "NGC 1027"), cherche("ngc102"));
		// M1 matches too many names, so no list shows, only the too-many text.
		assertNull(cherche("M1"));
		assertEquals(View.VISIBLE, r.tropResultats.getVisibility());

		// After one letter and 700 ms, both the list and the too-many text must be hidden.
		r.champRecherche.setText("N");
		Thread.sleep(700);
		Appli.attend(() -> true);
		assertEquals(View.INVISIBLE, r.resultats.getVisibility());
		assertEquals(View.INVISIBLE, r.tropResultats.getVisibility());

		r.boutonClear.performClick();
		assertEquals("Nom de l'objet", r.champRecherche.getText().toString());
	}

	@Test
	public void rechercheParLeResolveur() throws Exception {
		Appli.lance();
		SearchAndBookmarks r = SearchAndBookmarks.recherche;
		assertEquals(Arrays.asList("Sirius"), cherche("Sirius"));
		// The resolver's oname is kept in infosObjetServeur for the details view.
		assertEquals("* alf CMa", r.infosObjetServeur.get("oname"));
		assertNull(cherche("Zorglub"));
		assertEquals(View.VISIBLE, r.aucunResultat.getVisibility());

		// With the server stopped the resolver request fails and the dialog shows; finally
		// restarts the server for the tests that follow.
		ServicesDistants.arrete();
		try {
			cherche("NGC6543");
			assertEquals("Pas de connexion", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		} finally {
			ServicesDistants.demarre();
		}
	}
}
