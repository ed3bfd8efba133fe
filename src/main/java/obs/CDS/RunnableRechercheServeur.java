/*
 * Resolves a word online through RechercheServeur on a worker thread and stores the returned map
 * in recherche.infosObjetServeur. It then posts a UI update that shows the map's "name" value as a
 * one-item list, or the no-result view when the map is null. A network IOException shows an alert
 * unless the search was stopped. The continuer flag and the currentSearch comparison both keep a
 * stopped or outdated search from changing the screen.
 */
package obs.CDS;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;

import java.io.IOException;
import java.util.ArrayList;

public class RunnableRechercheServeur implements Runnable {
	String mot;
	volatile boolean continuer = true;
	
	public RunnableRechercheServeur(String mot) {
		this.mot = mot;
	}
	
	public void run() {
		try {
			// The map goes into the shared activity field before the UI runnable below reads it.
			SearchAndBookmarks.recherche.infosObjetServeur = RechercheServeur.rechercheSurServer(mot);
		} catch (IOException e) {
				if (continuer)  SearchAndBookmarks.recherche.runOnUiThread(new Runnable() {
					public void run() {
						AlertDialog dialog = new AlertDialog.Builder(SearchAndBookmarks.recherche).create();
						dialog.setTitle(SearchAndBookmarks.recherche.getString(R.string.noInternet));
						dialog.setMessage(SearchAndBookmarks.recherche.getString(R.string.noInternetDetail));
						// The OK listener does nothing, so pressing the button only closes the
						// dialog.
						dialog.setButton("OK", new DialogInterface.OnClickListener(){
							public void onClick(
									DialogInterface dialog,
									int which) {}
						});
						dialog.setIcon(android.R.drawable.ic_dialog_alert);
						dialog.show();
					}
				});
		}
		System.out.println("recherche en ligne : "+SearchAndBookmarks.currentSearch+"    "+mot);
		// Only the search that is still current may update the screen.
		if (SearchAndBookmarks.currentSearch.equalsIgnoreCase(mot)) {
				SearchAndBookmarks.recherche.runOnUiThread(new Runnable() {
					public void run() {
						SearchAndBookmarks.recherche.aucunResultat.setVisibility(View.INVISIBLE);
						ArrayList<String> listeRes = null;
						// The flag is read again inside the posted runnable because arreter can
						// run between posting and execution.
						if (continuer) {
							if (SearchAndBookmarks.recherche.infosObjetServeur != null) {
								listeRes = new ArrayList<String>();
								// The list holds a single entry, which is null if the reply had no
								// "name" text.
								listeRes.add(SearchAndBookmarks.recherche.infosObjetServeur.get("name"));
							}
							if (continuer) {

								SearchAndBookmarks.recherche.barreProgressBar.setVisibility(View.INVISIBLE);
								// listeRes is null here only when the resolver returned null, so
								// the no-result view is shown.
								if (listeRes != null) {
									SearchAndBookmarks.recherche.aucunResultat.setVisibility(View.INVISIBLE);
									SearchAndBookmarks.recherche.resultats.setVisibility(View.VISIBLE);
									SearchAndBookmarks.recherche.resultats.setAdapter(new ArrayAdapter<String>(SearchAndBookmarks.recherche,
											android.R.layout.simple_list_item_1, listeRes));

								} else {
									if (continuer) {
										SearchAndBookmarks.recherche.resultats.setVisibility(View.INVISIBLE);
										SearchAndBookmarks.recherche.aucunResultat.setVisibility(View.VISIBLE);
									}

								}
							}
						}
					}
				});
			}
	}
	/**
	 * Clears the flag that the posted runnable checks and hides the views right away. It must be
	 * called on the UI thread.
	 */
	public void arreter() {
		continuer = false;
		SearchAndBookmarks.recherche.aucunResultat.setVisibility(View.INVISIBLE);
		SearchAndBookmarks.recherche.resultats.setVisibility(View.INVISIBLE);
		SearchAndBookmarks.recherche.barreProgressBar.setVisibility(View.INVISIBLE);
	}

}
