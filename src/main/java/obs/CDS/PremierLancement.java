/*
 * Runs at launch: the activity publishes itself and its progress views through General's static
 * fields, then reads the stored last-update time into maj. A background thread builds the database
 * and runs General.moteurMAJ only when that time is 0, then always starts ProtoActivity. General's
 * update code reads these statics, so they must be set before the thread starts.
 */
package obs.CDS;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cds.stage.tracer.SenderLogException;

import java.io.IOException;

public class PremierLancement extends Activity {
	static Long maj;
	/** The reset. Variable servant à savoir si l'utilisateur a fait une demande de reset*/
	static boolean reset=false; 
	Activity me;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.premierlancement);
		me = this;
		General.premierLancement = this;

		LinearLayout layoutPremierLancement = (LinearLayout) this.findViewById(R.id.chargement);
		General.layoutPremierLancement = layoutPremierLancement;
		General.activityPremierLancement = this;

		TextView textViewChargement = (TextView) this.findViewById(R.id.textViewChargement);
		General.textViewChargement = textViewChargement;
		
		// The progress layout is shown only while the database is built.
		layoutPremierLancement.setVisibility(View.INVISIBLE);
		
		SharedPreferences preferences = getPreferences(MODE_PRIVATE);
		
		SenderLogException.register(this, "http://updates.example/alipad/alipad_log.php");
		
		// Removing the key makes the read below return 0, so a reset rebuilds the database as on
		// first launch.
		if(reset == true) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.remove("derniereMAJProto");
			editor.commit();
		}
		
		maj = preferences.getLong("derniereMAJProto", 0);
		
		Thread t = new Thread(new Runnable() {
			public void run() {
				if(maj == 0) {
					General.premierLancement.runOnUiThread(new Runnable() {
						public void run() {
							General.layoutPremierLancement.setVisibility(View.VISIBLE);
							General.textViewChargement.setText(getString(R.string.creationBDD));
						}
					});
					BDD myBDD = new BDD(me);
					
					try {
						myBDD.createDataBase();
						reset = false;
						
					} catch (IOException ioe) {
						// Thrown on the worker thread, so ProtoActivity is never started.
						throw new Error("Unable to create database");
					}
					
					me.runOnUiThread(new Runnable() {
						public void run() {
							General.textViewChargement.setText(getString(R.string.maj));
						}
					});
					
					// moteurMAJ reads maj while it is still 0 and so catches up from its fixed
					// start date; maj must not be reassigned before this call.
					General.moteurMAJ();
					maj = System.currentTimeMillis();	
				}
				
				// On démarre l'activité ProtoActivity
				Intent activitePrincipale = new Intent(PremierLancement.this, ProtoActivity.class);
				startActivity(activitePrincipale); 
			}

		});
		t.start();

	}
	
}
