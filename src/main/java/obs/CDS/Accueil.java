/*
 * Runs the home screen. On creation it registers itself in General and shows an information dialog
 * chosen by the current date. When General.estConnecte is true, it also starts a worker thread
 * that loads the thumbnail of the day's object and then calls General.moteurMAJ. downloadImage
 * reads the img preference, looks up the oid through BDDObjet, downloads and decodes the image off
 * the UI thread, and posts each ImageView change back through runOnUiThread. The decoded bitmap is
 * kept in a static field, so later calls reuse it without a new download.
 */
package obs.CDS;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.GregorianCalendar;

public class Accueil extends Activity{

	ImageView imageDuJour;
	Accueil moi;
	/**
	 * Shared by all instances; once set, downloadImage skips the network and only redisplays it,
	 * and nothing here resets it.
	 */
	static Bitmap bitmap = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		/* Initialisation de la Vue */
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.accueil);
		moi = this;
		General.accueil = this;

		// on definie le rafraichissement de l'image de la page d accueil
		imageDuJour =(ImageView) findViewById(R.id.imageJour);//ImageView :"Le conteneur de l'image"
		if(General.estConnecte()){
			// The download and the update call block, so they run on a new thread; downloadImage
			// itself switches back to the UI thread for view changes.
			new Thread(new Runnable() {
				@Override
				public void run() {
						downloadImage();
						General.moteurMAJ();
				}
			}).start();
		} else {
			TextView text = (TextView)findViewById(R.id.textImageJour);
			// INVISIBLE, not GONE, so the caption keeps its space in the layout.
			text.setVisibility(View.INVISIBLE);
		}
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTimeInMillis(System.currentTimeMillis());

		// Date.getDate is the day of month, getMonth is zero-based and getYear counts from 1900;
		// all three must match for the first dialog, and any other date shows the dialog whose
		// button ends the application.
		if (cal.getTime().getDate() <= 12 && cal.getTime().getMonth() == 4 && cal.getTime().getYear() == 112){
			AlertDialog.Builder adb=new AlertDialog.Builder(this);
			adb.setTitle("Information");
			adb.setIcon(android.R.drawable.ic_menu_info_details);
			adb.setMessage("L'application est en developpement.\nCette version est utilisable jusqu'au 12/05/2012 inclus .");
			adb.setPositiveButton("OK", new OnClickListener(){
				  @Override
				  public void onClick(DialogInterface dialog, int which) {

				  }
			});
			adb.show();
		} else {
			AlertDialog.Builder adb=new AlertDialog.Builder(this);
			adb.setTitle("Information");
			adb.setIcon(android.R.drawable.ic_menu_info_details);
			adb.setMessage("Cette version de l'application n'est plus utilisable...");
			adb.setPositiveButton("OK", new OnClickListener(){
				  @Override
				  public void onClick(DialogInterface dialog, int which) {
					// Only this dialog's OK button ends the application; the other dialog's button
					// just closes it.
					General.termineApplication();
				  }
			});
			adb.show();
		}
	}

	public void downloadImage() {
		// The connectivity check is repeated because the method is public and can be called
		// without onCreate's guard; when offline nothing happens at all.
		if(General.estConnecte()){
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			// Defaults to false, so the image is only shown once the img preference has been set
			// true.
			boolean afficheImage = settings.getBoolean("img", false);


			if(afficheImage){

				try {
					if(bitmap == null){

						// Ajustement de la taille de l'image
						WindowManager wm = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
					    Display display = wm.getDefaultDisplay();


						// Width is 80% of the display width, capped at 300; for example, a 480 px
						// display gives 384, which is cut to 300, while a 320 px display gives
						// 256.
						int largeurImage = (int) (display.getWidth()*0.8);
						if(largeurImage>300)largeurImage=300;

						// on recupere l'oid de l'objet du jour
						BDDObjet objetBdd = new BDDObjet(this);
						objetBdd.open();
						// A non-numeric oid makes parseInt throw NumberFormatException, which is
						// not one of the exceptions caught below.
						int oidDuJour = Integer.parseInt(objetBdd.donneOid());
						objetBdd.close();

						// The request carries the oid and the computed width as its size
						// parameter.
						URL urlImage = new URL("http://alasky.u-strasbg.fr/cgi/simbad-thumbnails/get-thumbnail.py?oid="+oidDuJour+"&size="+largeurImage+"&legend=true&reticle=false&scale=false");

						HttpURLConnection connection = (HttpURLConnection) urlImage.openConnection();
						InputStream is = connection.getInputStream();
						// decodeStream returns null when the data cannot be decoded, so bitmap
						// stays null and the next call downloads again.
						bitmap = BitmapFactory.decodeStream(is);
						is.close();
						connection.disconnect();
						// ImageView may only be changed from the UI thread, hence runOnUiThread
						// from this worker.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
									imageDuJour.setImageBitmap(bitmap);
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
									imageDuJour.setImageBitmap(bitmap);
							}
						});
					}

				} catch (MalformedURLException e) {
					// URL and network errors are only printed, and the image view is left as it
					// was.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// With the preference off, the view is cleared rather than left showing an older
				// image.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
							imageDuJour.setImageBitmap(null);

					}
				});
			}

		}
	}
}
