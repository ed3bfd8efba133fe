/*
 * Checks the home tab through full launches by Appli.lance: the end-of-version notice, which once
 * confirmed leaves the launcher, home and both SearchAndBookmarks activities finishing; the
 * picture of the day, shown only when the "img" preference is on and sized to the screen; and the
 * no-network warning, which must show only once over two launches.
 */
package obs.CDS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AccueilTest {

	@Test
	public void avisDeFinDeVersionTermineLApplication() throws Exception {
		// Appli.lance returns only once ProtoActivity is set up, so the notice is already the
		// latest AlertDialog.
		Appli.lance();
		AlertDialog avis = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Cette version de l'application n'est plus utilisable...", shadowOf(avis).getMessage().toString());
		avis.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// With a condition already true, attend skips its loop and idles the main looper once, so
		// what the click posted runs before the checks.
		Appli.attend(() -> true);
		assertTrue(General.activityPremierLancement.isFinishing());
		assertTrue(General.accueil.isFinishing());
		assertTrue(SearchAndBookmarks.recherche.isFinishing());
		assertTrue(SearchAndBookmarks.favoris.isFinishing());
	}

	@Test
	public void imageDuJourSelonLOptionEtAvisSansReseau() throws Exception {
		ProtoActivity proto = Appli.lance();
		assertNull(image());

		// With the option on, the next opening shows the thumbnail of a stored object.
		PreferenceManager.getDefaultSharedPreferences(proto).edit().putBoolean("img", true).commit();
		// Clearing the static picture makes this launch act as a fresh process with no picture
		// kept from the first launch.
		Accueil.bitmap = null; // a new process
		Appli.lance();
		Appli.attend(() -> image() != null);
		// Expected width, traced: on a screen 320 pixels wide, 0.8 gives 256, under the cap of
		// 300, so 256; on 480 pixels, 384 is capped to 300.
		int largeur = (int) (((WindowManager) proto.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() * 0.8);
		assertEquals(Math.min(largeur, 300), image().getWidth());

		// Without network the warning shows once.
		General.prevenueConnection = false;
		shadowOf((ConnectivityManager) proto.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Appli.lance();
		// Without network the caption of the picture stays hidden.
		assertEquals(View.INVISIBLE, General.accueil.findViewById(R.id.textImageJour).getVisibility());
		Appli.lance();
		int avertissements = 0;
		// Every dialog shown in the test is scanned, so the title check keeps dialogs with other
		// titles out of the count.
		for (android.app.Dialog d : ShadowAlertDialog.getShownDialogs()) {
			if ("Pas de connexion".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
				avertissements++;
		}
		assertEquals(1, avertissements);
	}

	/**
	 * Null while the home tab's ImageView has no drawable yet.
	 */
	static Bitmap image() {
		BitmapDrawable image = (BitmapDrawable) General.accueil.imageDuJour.getDrawable();
		return image == null ? null : image.getBitmap();
	}
}
