/*
 * An Android activity that works either as a search screen or as a bookmarks screen, chosen in
 * onCreate from ProtoActivity.courant, with the instance kept in the static recherche or favoris
 * field. Each edit of the search field calls recherche, which clears the results and starts a
 * thread. The thread waits 500 ms and, if the input is unchanged, looks for an exact local match,
 * which it shows, or else hands the word to a RunnableRechercheLocale. Tapping a result or a
 * bookmark calls demandeDetails, which fills the detail panel and sets the bookmark checkbox; the
 * checkbox listener then writes the favourite flag back through BDDObjet. Screens are switched by
 * calling allInvisible first and then showing only the views each screen needs, and the static
 * estRecherche tells the back button which screen to restore.
 */
package obs.CDS;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchAndBookmarks extends Activity {

	EditText champRecherche;
	Button boutonClear;
	ProgressBar barreProgressBar;
	TextView aucunResultat;
	ListView resultats;
	/**
	 * Static, so any instance can stop a running server search; recherche calls arreter on it
	 * whenever it is not null, before starting a new search and when the input becomes too short.
	 */
	static RunnableRechercheServeur runnableRechercheServeur = null;
	ListView listeFavoris;
	/**
	 * Replaced by a new list on every call to recherche; the background thread reads it through
	 * the static recherche instance, not through this.
	 */
	ArrayList<String> listeResultat;
	ArrayList<Objet> listeObjetsResultat;

	TextView aucunFavoris;
	ViewFlipper flipper;
	TextView idfpTextViewSimbad;
	TextView oidTextViewSimbad;
	TextView otypeTextViewSimbad;
	TextView vTextViewSimbad;
	TextView jposTextViewSimbad;
	TextView jradegTextViewSimbad;
	TextView jdedegTextViewSimbad;
	TextView refpoTextViewSimbad;
	TextView eTextViewSimbad;
	TextView qTextViewSimbad;
	TextView rTextViewSimbad;
	TextView mtypeTextViewSimbad;
	TextView nrefsTextViewSimbad;
	TextView errramasTextViewSimbad;
	TextView errdemasTextViewSimbad;
	TextView pmraTextViewSimbad;
	TextView epmraTextViewSimbad;
	TextView pmdeTextViewSimbad;
	TextView epmdeTextViewSimbad;
	TextView idfpTextViewNed;
	TextView oidTextViewNed;
	TextView otypeTextViewNed;
	TextView vTextViewNed;
	TextView jposTextViewNed;
	TextView jradegTextViewNed;
	TextView jdedegTextViewNed;
	TextView refpoTextViewNed;
	TextView eTextViewNed;
	TextView qTextViewNed;
	TextView rTextViewNed;
	TextView mtypeTextViewNed;
	TextView nrefsTextViewNed;
	TextView errramasTextViewNed;
	TextView errdemasTextViewNed;
	TextView pmraTextViewNed;
	TextView epmraTextViewNed;
	TextView pmdeTextViewNed;
	TextView epmdeTextViewNed;
	TextView idfpTextViewVizier;
	TextView oidTextViewVizier;
	TextView otypeTextViewVizier;
	TextView vTextViewVizier;
	TextView jposTextViewVizier;
	TextView jradegTextViewVizier;
	TextView jdedegTextViewVizier;
	TextView refpoTextViewVizier;
	TextView eTextViewVizier;
	TextView qTextViewVizier;
	TextView rTextViewVizier;
	TextView mtypeTextViewVizier;
	TextView nrefsTextViewVizier;
	TextView errramasTextViewVizier;
	TextView errdemasTextViewVizier;
	TextView pmraTextViewVizier;
	TextView epmraTextViewVizier;
	TextView pmdeTextViewVizier;
	TextView epmdeTextViewVizier;
	Button retour;
	LinearLayout layoutRecherche;
	LinearLayout layoutFavoris;
	LinearLayout layoutDetails;

	/**
	 * Set in onCreate according to ProtoActivity.courant, then used as the Context for database
	 * access and for runOnUiThread; demandeDetails compares this against recherche to decide
	 * estRecherche.
	 */
	static SearchAndBookmarks recherche;
	static SearchAndBookmarks favoris;

	CheckBox favorisCheckBox;
	/**
	 * Set by demandeDetails and read by the checkbox listener, so the checkbox acts on whichever
	 * object was opened last.
	 */
	String nomObjet;
	/**
	 * Only assigned in the server-data branch of demandeDetails; when details come from local rows
	 * it keeps its previous value.
	 */
	String resolver;
	/**
	 * Placeholder text from R.string.chercher, shown in grey by resetRecherche and cleared when
	 * the field gains focus.
	 */
	String chercher;
	TextView tropResultats;
	/**
	 * Static, so the delayed search thread can compare the word it was started with against the
	 * latest input and drop searches that are out of date.
	 */
	static String currentSearch;
	
	/**
	 * Null means no server data is pending, which makes demandeDetails read local rows; recherche
	 * resets it to null before each search of two or more characters.
	 */
	HashMap<String, String> infosObjetServeur = null;
	Thread threadRecherche = null;
	RunnableRechercheLocale runnableRechercheLocale = null;
	/**
	 * Static flag set by demandeDetails; true when the details were opened from the search screen,
	 * so the back button restores the result list instead of reloading the bookmarks.
	 */
	static boolean estRecherche; 

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The same layout serves both roles; the instance registers itself in the static field
		// matching the current screen.
		if (ProtoActivity.courant.equalsIgnoreCase("recherche"))
			recherche = this;
		else
			favoris = this;

		setContentView(R.layout.searchandbookmarks);

		// On recherche et stocke toutes les vues necessaires
		chercher = getString(R.string.chercher);
		champRecherche = (EditText) findViewById(R.id.champRecherche);
		layoutRecherche = (LinearLayout) findViewById(R.id.layoutRecherche);
		barreProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		aucunResultat = (TextView) findViewById(R.id.aucunResultat);
		tropResultats = (TextView) findViewById(R.id.tropResultats);
		boutonClear = (Button) findViewById(R.id.boutonClear);
		resultats = (ListView) findViewById(R.id.resultats);
		layoutDetails = (LinearLayout) findViewById(R.id.layoutDetails);
		listeFavoris = (ListView) findViewById(R.id.listeFavoris);
		aucunFavoris = (TextView) findViewById(R.id.aucunFavoris);
		layoutFavoris = (LinearLayout) findViewById(R.id.layoutFavoris);
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		idfpTextViewSimbad = (TextView) findViewById(R.id.idfpChampSimbad);
		oidTextViewSimbad = (TextView) findViewById(R.id.oidChampSimbad);
		otypeTextViewSimbad = (TextView) findViewById(R.id.otypeChampSimbad);
		vTextViewSimbad = (TextView) findViewById(R.id.vChampSimbad);
		jposTextViewSimbad = (TextView) findViewById(R.id.jposChampSimbad);
		jradegTextViewSimbad = (TextView) findViewById(R.id.jradegChampSimbad);
		jdedegTextViewSimbad = (TextView) findViewById(R.id.jdedegChampSimbad);
		refpoTextViewSimbad = (TextView) findViewById(R.id.refpoChampSimbad);
		eTextViewSimbad = (TextView) findViewById(R.id.eChampSimbad);
		qTextViewSimbad = (TextView) findViewById(R.id.qChampSimbad);
		rTextViewSimbad = (TextView) findViewById(R.id.rChampSimbad);
		mtypeTextViewSimbad = (TextView) findViewById(R.id.mtypeChampSimbad);
		nrefsTextViewSimbad = (TextView) findViewById(R.id.nrefsChampSimbad);
		errramasTextViewSimbad = (TextView) findViewById(R.id.errramasChampSimbad);
		errdemasTextViewSimbad = (TextView) findViewById(R.id.errdemasChampSimbad);
		pmraTextViewSimbad = (TextView) findViewById(R.id.pmraChampSimbad);
		epmraTextViewSimbad = (TextView) findViewById(R.id.epmraChampSimbad);
		pmdeTextViewSimbad = (TextView) findViewById(R.id.pmdeChampSimbad);
		epmdeTextViewSimbad = (TextView) findViewById(R.id.epmdeChampSimbad);
		idfpTextViewNed = (TextView) findViewById(R.id.idfpChampNed);
		oidTextViewNed = (TextView) findViewById(R.id.oidChampNed);
		otypeTextViewNed = (TextView) findViewById(R.id.otypeChampNed);
		vTextViewNed = (TextView) findViewById(R.id.vChampNed);
		jposTextViewNed = (TextView) findViewById(R.id.jposChampNed);
		jradegTextViewNed = (TextView) findViewById(R.id.jradegChampNed);
		jdedegTextViewNed = (TextView) findViewById(R.id.jdedegChampNed);
		refpoTextViewNed = (TextView) findViewById(R.id.refpoChampNed);
		eTextViewNed = (TextView) findViewById(R.id.eChampNed);
		qTextViewNed = (TextView) findViewById(R.id.qChampNed);
		rTextViewNed = (TextView) findViewById(R.id.rChampNed);
		mtypeTextViewNed = (TextView) findViewById(R.id.mtypeChampNed);
		nrefsTextViewNed = (TextView) findViewById(R.id.nrefsChampNed);
		errramasTextViewNed = (TextView) findViewById(R.id.errramasChampNed);
		errdemasTextViewNed = (TextView) findViewById(R.id.errdemasChampNed);
		pmraTextViewNed = (TextView) findViewById(R.id.pmraChampNed);
		epmraTextViewNed = (TextView) findViewById(R.id.epmraChampNed);
		pmdeTextViewNed = (TextView) findViewById(R.id.pmdeChampNed);
		epmdeTextViewNed = (TextView) findViewById(R.id.epmdeChampNed);
		idfpTextViewVizier = (TextView) findViewById(R.id.idfpChampVizier);
		oidTextViewVizier = (TextView) findViewById(R.id.oidChampVizier);
		otypeTextViewVizier = (TextView) findViewById(R.id.otypeChampVizier);
		vTextViewVizier = (TextView) findViewById(R.id.vChampVizier);
		jposTextViewVizier = (TextView) findViewById(R.id.jposChampVizier);
		jradegTextViewVizier = (TextView) findViewById(R.id.jradegChampVizier);
		jdedegTextViewVizier = (TextView) findViewById(R.id.jdedegChampVizier);
		refpoTextViewVizier = (TextView) findViewById(R.id.refpoChampVizier);
		eTextViewVizier = (TextView) findViewById(R.id.eChampVizier);
		qTextViewVizier = (TextView) findViewById(R.id.qChampVizier);
		rTextViewVizier = (TextView) findViewById(R.id.rChampVizier);
		mtypeTextViewVizier = (TextView) findViewById(R.id.mtypeChampVizier);
		nrefsTextViewVizier = (TextView) findViewById(R.id.nrefsChampVizier);
		errramasTextViewVizier = (TextView) findViewById(R.id.errramasChampVizier);
		errdemasTextViewVizier = (TextView) findViewById(R.id.errdemasChampVizier);
		pmraTextViewVizier = (TextView) findViewById(R.id.pmraChampVizier);
		epmraTextViewVizier = (TextView) findViewById(R.id.epmraChampVizier);
		pmdeTextViewVizier = (TextView) findViewById(R.id.pmdeChampVizier);
		epmdeTextViewVizier = (TextView) findViewById(R.id.epmdeChampVizier);
		retour = (Button) findViewById(R.id.retour);
		favorisCheckBox = (CheckBox) findViewById(R.id.favorisCheckBox);

		champRecherche.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The field is emptied only when it still holds the placeholder, so text the user
				// typed is kept. Emptying it also fires afterTextChanged, and recherche("") takes
				// the short-input branch.
				if (hasFocus) {
					InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					im.showSoftInput(champRecherche, 0);
					if (champRecherche.getText().toString().equals(chercher)) {
						champRecherche.setText("");
						champRecherche.setTextColor(Color.BLACK);
					}
				} else {
					InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(champRecherche.getWindowToken(), 0);
				}

			}
		});

		// Returning false leaves the action unconsumed, so the default editor handling still runs
		// after the search.
		champRecherche.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				Log.i("debug", actionId + "");
				Log.i("debug", "" + recherche);

				recherche(v.getText().toString());
				return false;
			}
		});

		champRecherche.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Every change runs a search, including the text that resetRecherche and the focus
			// listener set in code.
			@Override
			public void afterTextChanged(Editable s) {
				recherche(champRecherche.getText().toString());
			}

		});

		boutonClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resetRecherche();

			}
		});

		resultats.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Uses the static search instance as the Context, as the database calls elsewhere
				// on this screen do.
				demandeDetails(resultats.getItemAtPosition(position).toString(), recherche);
			}
		});

		listeFavoris.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				demandeDetails(listeFavoris.getItemAtPosition(position).toString(), favoris);
			}
		});

		retour.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back from details: restores the search views as they were, or rebuilds the
				// bookmark list so that a favourite just removed disappears.
				if (estRecherche) {
					allInvisible();
					resultats.setVisibility(View.VISIBLE);
					champRecherche.setVisibility(View.VISIBLE);
					boutonClear.setVisibility(View.VISIBLE);
					layoutRecherche.setVisibility(View.VISIBLE);
				} else {
					resetFavoris();
					if (layoutDetails != null)
						layoutDetails.setVisibility(View.INVISIBLE);
					layoutFavoris.setVisibility(View.VISIBLE);
				}
			}
		});

		favorisCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// A new database helper for each toggle, opened and closed inside each branch.
				BDDObjet objetBdd = new BDDObjet(SearchAndBookmarks.this);

				if (isChecked) {
					objetBdd.open();
					// The lookup key is the name without spaces, the same form recherche searches
					// with, so "AB 12" and "AB12" find the same row.
					Objet ob = objetBdd.getObjetWithidfs(nomObjet.replaceAll(" ", ""));
					if (ob == null) {
						// A resolver result is stored like an update's object, so that it can be
						// found and opened again.
						Objet objet = new Objet();
						objet.setIdfp(nomObjet);
						objet.setResolver(resolver);
						// The id is the row count plus one; with a numeric count of 41 the
						// addition happens before the concatenation with "", giving "42".
						objet.setId(objetBdd.nbRowsTableObjet() + 1 + "");
						objet.setOtype(infosObjetServeur.get("otype"));
						objet.setJpos(infosObjetServeur.get("jpos"));
						objet.setJradeg(infosObjetServeur.get("jradeg"));
						objet.setFavoris(true);
						objetBdd.insertObjet(objet);
						// The third argument is the same spaceless form used as the lookup key
						// above.
						objetBdd.insertIdfs(nomObjet, nomObjet, nomObjet.replaceAll(" ", ""));
					} else {
						ob.setFavoris(true);
						// An existing row only has its favourite flag changed; the update is keyed
						// by that row's own idfp and resolver.
						objetBdd.updateObjet(ob.getIdfp(), ob.getResolver(), ob);
					}

					objetBdd.close();

				} else {
					objetBdd.open();
					Objet ob = objetBdd.getObjetWithidfs(nomObjet.replaceAll(" ", ""));
					// Unchecking a name that has no stored row does nothing.
					if (ob != null) {
						ob.setFavoris(false);
						objetBdd.updateObjet(ob.getIdfp(), ob.getResolver(), ob);
					}
					objetBdd.close();
				}
			}

		});

		// Chooses the first screen: the empty search field with its placeholder, or the bookmark
		// list.
		if (ProtoActivity.courant.equalsIgnoreCase("recherche"))
			resetRecherche();
		else
			resetFavoris();
	}

	/**
	 * Appelé lors d'une modification du texte à rechercher
	 * 
	 * @param s texte saisi
	 */
	private void recherche(final String s) {

		if (s.equalsIgnoreCase("log")) {

			Integer.parseInt("error");
		}
		// Spaces are removed before the word is stored as currentSearch, so "AB 12" is searched as
		// "AB12" and compared in that form by the delayed thread.
		final String mot = s.replaceAll(" ", "");
		currentSearch = mot;
		System.out.println("id recherche = " + s);
		System.out.println(mot);
		barreProgressBar.setVisibility(View.VISIBLE);

		// A fresh empty list and adapter clear the previous results at once, before any new search
		// finishes.
		listeResultat = new ArrayList<String>();

		resultats.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, listeResultat));

		// The length is taken from the field, not from s, and the placeholder text never starts a
		// search; one character, such as "A", goes to the else branch and only hides the result
		// views.
		if (champRecherche.getText().toString().length() >= 2 && !s.equals(getString(R.string.chercher))) {
			// Earlier searches are stopped so that their results cannot overwrite those of the new
			// input.
			if (runnableRechercheServeur != null)
				runnableRechercheServeur.arreter();

			if (runnableRechercheLocale != null)
				runnableRechercheLocale.arreter();

			resultats.setVisibility(View.INVISIBLE);
			barreProgressBar.setVisibility(View.VISIBLE);
			aucunResultat.setVisibility(View.INVISIBLE);
			tropResultats.setVisibility(View.INVISIBLE);

			// Clearing server data here means that a result opened after this search is read from
			// local rows in demandeDetails.
			infosObjetServeur = null;

			threadRecherche = new Thread(new Runnable() {//Attente de 500ms pour ne pas déclencher une recherche pour chaque charactere

				@Override
				public void run() {

					try {
						// The 500 ms delay batches typing: an interruption is ignored and the
						// input check below still runs.
						Thread.sleep(500);
					} catch (InterruptedException e) {

					}
					//si la saisie n'a pas changé entre-temps, on lance la recherche locale
					if (currentSearch.equalsIgnoreCase(mot)) {

						System.out.println("recherche EXACT en local");
						BDDObjet objetBdd = new BDDObjet(recherche);
						objetBdd.open();
						Objet tmp = objetBdd.getObjetWithidfs(mot);
						System.out.println(tmp);

						objetBdd.close();
						System.out.println(mot);
						if (tmp == null) {

							System.out.println("recherche EXACT en local ne donne rien\nPassage sur le thread de recherche rapproché");

							// Kept in a field so that the next call to recherche can stop it with
							// arreter.
							runnableRechercheLocale = new RunnableRechercheLocale(mot);
							Thread threadRechercheLocale = new Thread(runnableRechercheLocale);

							threadRechercheLocale.start();

						} else {
							// Checked again because the input can change while the database is
							// being queried.
							if (currentSearch.equalsIgnoreCase(mot)) {
								System.out.println("recherche en EXACT en local SUCCESS");

								listeResultat = new ArrayList<String>();

								listeResultat.add(mot);

								// The adapter and visibility belong to the view hierarchy, so they
								// are set through runOnUiThread rather than from this thread.
								recherche.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										resultats.setAdapter(new ArrayAdapter<String>(recherche, android.R.layout.simple_list_item_1, recherche.listeResultat));
										resultats.setVisibility(View.VISIBLE);
									}
								});
							}
						}
					} else
						System.out.println("rapide ! recherche annulé pour " + mot);
				}

			});
			threadRecherche.start();

		} else {

			// Input too short or still the placeholder: any running search is stopped and every
			// result view is hidden.
			if (runnableRechercheServeur != null)
				runnableRechercheServeur.arreter();
			if (runnableRechercheLocale != null)
				runnableRechercheLocale.arreter();
			tropResultats.setVisibility(View.INVISIBLE);
			aucunResultat.setVisibility(View.INVISIBLE);
			resultats.setVisibility(View.INVISIBLE);
			barreProgressBar.setVisibility(View.INVISIBLE);

		}

		// Both branches end with the bar hidden; the delayed search thread started above does not
		// touch it.
		barreProgressBar.setVisibility(View.INVISIBLE);

	}

	/**
	 * Setting the placeholder text fires afterTextChanged, and since it equals chercher, recherche
	 * only hides the views. Requesting focus on the layout moves focus off the field, whose focus
	 * listener then hides the keyboard.
	 */
	public void resetRecherche() {

		allInvisible();
		resultats.setVisibility(View.INVISIBLE);
		champRecherche.setVisibility(View.VISIBLE);
		recherche.findViewById(R.id.boutonClear).setVisibility(View.VISIBLE);
		champRecherche.setText(chercher);
		champRecherche.setTextColor(Color.parseColor("#DADADA"));
		layoutRecherche.requestFocus();
	}

	/**
	 * The list is read only when the favoris instance exists. A null list shows the aucunFavoris
	 * message, while an empty non-null list is shown as an empty list.
	 */
	public void resetFavoris() {
		allInvisible();
		layoutFavoris.setVisibility(View.VISIBLE);
		if (favoris != null) {
			BDDObjet objetBdd = new BDDObjet(favoris);
			objetBdd.open();
			ArrayList<String> lFavoris = objetBdd.getListFavoris();

			if (lFavoris != null) {
				listeFavoris.setAdapter(new ArrayAdapter<String>(favoris, android.R.layout.simple_list_item_1, lFavoris));
				listeFavoris.setVisibility(View.VISIBLE);
			} else {
				listeFavoris.setVisibility(View.INVISIBLE);
				aucunFavoris.setVisibility(View.VISIBLE);
			}
			objetBdd.close();
		}
	}

	/**
	 * Shows the detail panel for the identifier string. With no server data pending, locally
	 * stored rows fill one column per resolver. Otherwise, the server map fills the Simbad column.
	 * Both set nomObjet for the bookmark checkbox.
	 */
	public void demandeDetails(String string, Context context) {

		allInvisible();
		// True when details are opened on the search instance; the back button reads it.
		estRecherche = this == recherche;
		BDDObjet objetBdd = new BDDObjet(context);

		if (layoutDetails != null)
			layoutDetails.setVisibility(View.VISIBLE);

		System.out.println("demande détails");

		objetBdd.open();

		// No server data: the passed string is both the displayed name and the key for looking up
		// stored rows from every resolver.
		if (infosObjetServeur == null) {
			nomObjet = string;

			ArrayList<Objet> l = objetBdd.getObjetsServeurs(string);
			System.out.println(l);
			for (Objet ob : l) {
				// Rows are sorted into columns by the first letter of their resolver, S, N or V;
				// rows with any other resolver are skipped, and when several rows share a letter
				// the last one fills the column.
				if (ob.getResolver().startsWith("S")) {
					System.out.println("objet Simbad trouvé");
					idfpTextViewSimbad.setText(getString(R.string.idfpTitre) + " : " + ob.getIdfp());
					jposTextViewSimbad.setText(getString(R.string.jposTitre) + " : " + ob.getJpos());
					otypeTextViewSimbad.setText(getString(R.string.otypeTitre) + " : " + ob.getOtype());
					jradegTextViewSimbad.setText(getString(R.string.jradegTitre) + " : " + ob.getJradeg());

				} else if (ob.getResolver().startsWith("N")) {
					System.out.println("objet NED trouvé");
					idfpTextViewNed.setText(getString(R.string.idfpTitre) + " : " + ob.getIdfp());
					jposTextViewNed.setText(getString(R.string.jposTitre) + " : " + ob.getJpos());
					otypeTextViewNed.setText(getString(R.string.otypeTitre) + " : " + ob.getOtype());
					jradegTextViewNed.setText(getString(R.string.jradegTitre) + " : " + ob.getJradeg());

				} else if (ob.getResolver().startsWith("V")) {
					System.out.println("objet Vizier trouvé");
					idfpTextViewVizier.setText(getString(R.string.idfpTitre) + " : " + ob.getIdfp());
					jposTextViewVizier.setText(getString(R.string.jposTitre) + " : " + ob.getJpos());
					otypeTextViewVizier.setText(getString(R.string.otypeTitre) + " : " + ob.getOtype());
					jradegTextViewVizier.setText(getString(R.string.jradegTitre) + " : " + ob.getJradeg());

				}
			}
		} else {
			// Server data fills only the name and position of the Simbad column, with fixed labels
			// instead of string resources, and records the resolver for the checkbox listener.
			nomObjet = infosObjetServeur.get("oname");
			resolver = infosObjetServeur.get("resolver");

			idfpTextViewSimbad.setText("Nom de l'objet : " + nomObjet);
			jposTextViewSimbad.setText("JPos : " + infosObjetServeur.get("jpos"));
		}
		// The checkbox shows whether the object shown is a favourite.
		Objet ob = objetBdd.getObjetWithidfs(nomObjet.replaceAll(" ", ""));
		// A missing row shows as unchecked. When this changes the checked state, the checkbox
		// listener also runs and writes the same favourite value back, or does nothing when the
		// row is missing.
		favorisCheckBox.setChecked(ob != null && ob.getFavoris());
		objetBdd.close();
	}

	/**
	 * Hides every view that either screen shows; callers then make visible only the views their
	 * own screen needs.
	 */
	private void allInvisible() {
		tropResultats.setVisibility(View.INVISIBLE);
		resultats.setVisibility(View.INVISIBLE);
		champRecherche.setVisibility(View.INVISIBLE);
		boutonClear.setVisibility(View.INVISIBLE);
		aucunResultat.setVisibility(View.INVISIBLE);
		layoutFavoris.setVisibility(View.INVISIBLE);
		layoutDetails.setVisibility(View.INVISIBLE);
		aucunFavoris.setVisibility(View.INVISIBLE);
		barreProgressBar.setVisibility(View.INVISIBLE);
	}
}
