package obs.CDS;

import android.view.View;
import android.widget.ArrayAdapter;

public class RunnableRechercheLocale implements Runnable {
	/**
	 * The field is volatile so that a false written by arreter on another thread is seen by run.
	 */
	volatile boolean continuer = true;
	String mot;

	public RunnableRechercheLocale(String mot) {
		this.mot = mot;
	}


	public void run() {
		if (continuer) {
			BDDObjet objetBdd = new BDDObjet(SearchAndBookmarks.recherche);

			objetBdd.open();
			// The list is stored on the activity so that the UI runnable posted below can read it
			// after this thread moves on.
			SearchAndBookmarks.recherche.listeResultat = objetBdd.getListNameContainWord(mot);
			objetBdd.close();
			// The flag is checked again because arreter may have been called while the query ran.
			if (continuer) {
				System.out.println("idRecherche = "+SearchAndBookmarks.currentSearch+ "     id = "+mot);
				if (SearchAndBookmarks.recherche.listeResultat != null) {
						System.out.println("recherche en local rapproché Sucess");
					// An empty list also takes this branch and shows an empty list. Nine matches
					// are listed, while ten or more show only the "too many" view.
					if (SearchAndBookmarks.recherche.listeResultat.size() < 10) {
						if (SearchAndBookmarks.currentSearch.equalsIgnoreCase(mot)) {
							System.out.println("moins de 10 résultats");
							// View changes are posted with runOnUiThread because Android views may
							// only be changed on the UI thread.
							SearchAndBookmarks.recherche.runOnUiThread(new Runnable() {
								public void run() {
									SearchAndBookmarks.recherche.barreProgressBar.setVisibility(View.INVISIBLE);
									SearchAndBookmarks.recherche.resultats.setVisibility(View.VISIBLE);
									SearchAndBookmarks.recherche.resultats.setAdapter(new ArrayAdapter<String>(SearchAndBookmarks.recherche,
											android.R.layout.simple_list_item_1, SearchAndBookmarks.recherche.listeResultat));
								}
							});
						}
					} else {
						if (SearchAndBookmarks.currentSearch.equalsIgnoreCase(mot)) {
							System.out.println("trop de résultats");
							SearchAndBookmarks.recherche.runOnUiThread(new Runnable() {
								public void run() {
									SearchAndBookmarks.recherche.barreProgressBar.setVisibility(View.INVISIBLE);
									SearchAndBookmarks.recherche.aucunResultat.setVisibility(View.INVISIBLE);
									SearchAndBookmarks.recherche.resultats.setVisibility(View.INVISIBLE);
									SearchAndBookmarks.recherche.tropResultats.setVisibility(View.VISIBLE);
								}
							});
						}
					}
				} else {
					// Only a null result means the local search found nothing and leads to the
					// online search.
					System.out.println("en ligne ? "+SearchAndBookmarks.currentSearch+"      "+mot);
					if (SearchAndBookmarks.currentSearch.equalsIgnoreCase(mot)) {
						System.out.println("recherche en local rapproché ECHEC, recherche en ligne.");
						// The runnable is kept in a static field so that it can be stopped if the
						// user starts a new search.
						SearchAndBookmarks.runnableRechercheServeur = new RunnableRechercheServeur(mot);
						Thread threadRecherche = new Thread(SearchAndBookmarks.runnableRechercheServeur);
						if (continuer) threadRecherche.start();
					}

				}

			}

		}
	}
	/**
	 * This changes views directly, so it has to be called on the UI thread.
	 */
	public void arreter() {
		continuer = false;
		SearchAndBookmarks.recherche.aucunResultat.setVisibility(View.INVISIBLE);
		SearchAndBookmarks.recherche.resultats.setVisibility(View.INVISIBLE);
		SearchAndBookmarks.recherche.barreProgressBar.setVisibility(View.INVISIBLE);
	}
}
