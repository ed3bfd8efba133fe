package obs.CDS;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * Main screen opened by PremierLancement: the tabs Accueil, Recherche, Favoris and Options.
 */
public class ProtoActivity extends TabActivity {
	/**
	 * Mode of the SearchAndBookmarks being created, "recherche" or "favoris". TabHost creates a
	 * tab's activity when the tab is first shown, before its OnTabChangeListener runs, so the mode
	 * is set before each of those tabs is shown.
	 */
	static String courant;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		General.activityPrincipale = this;

		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("accueil").setIndicator(getString(R.string.accueil))
				.setContent(new Intent(this, Accueil.class)));
		tabHost.addTab(tabHost.newTabSpec("recherche").setIndicator(getString(R.string.recherche))
				.setContent(new Intent(this, SearchAndBookmarks.class)));
		tabHost.addTab(tabHost.newTabSpec("favoris").setIndicator(getString(R.string.favoris))
				.setContent(new Intent(this, SearchAndBookmarks.class)));
		tabHost.addTab(tabHost.newTabSpec("options").setIndicator(getString(R.string.options))
				.setContent(new Intent(this, Configuration.class)));

		courant = "recherche";
		tabHost.setCurrentTab(1);
		courant = "favoris";
		tabHost.setCurrentTab(2);
		tabHost.setCurrentTab(0);

		// Les favoris sont relus à chaque ouverture de l'onglet
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				if (tabId.equals("favoris"))
					SearchAndBookmarks.favoris.resetFavoris();
			}
		});
	}
}
