package obs.CDS;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * Options tab: the "img" checkbox that Accueil reads from the default shared preferences, and the
 * reset of the database.
 */
public class Configuration extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs);
		General.configuration = this;

		findPreference("reset").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				AlertDialog.Builder adb = new AlertDialog.Builder(Configuration.this);
				adb.setMessage(getString(R.string.resetConfirm));
				adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// PremierLancement rebuilds the database when reset is set
						PremierLancement.reset = true;
						startActivity(new Intent(Configuration.this, PremierLancement.class));
					}
				});
				adb.setNegativeButton(getString(R.string.cancel), null);
				adb.show();
				return true;
			}
		});
	}
}
