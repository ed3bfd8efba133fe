package cds.stage.tracer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Envoie les traces des plantages précédents et installe DefaultExceptionHandler, qui écrit une
 * trace par exception non rattrapée.
 */
public class SenderLogException {

	public static void register(Context context, final String url) {
		G.FILES_PATH = context.getFilesDir().getAbsolutePath();
		G.APP_PACKAGE = context.getPackageName();
		try {
			G.APP_VERSION = context.getPackageManager().getPackageInfo(G.APP_PACKAGE, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		G.PHONE_MODEL = Build.MODEL;
		G.ANDROID_VERSION = Build.VERSION.RELEASE;

		// Le réseau n'est pas utilisable depuis le thread de l'interface
		new Thread(new Runnable() {
			public void run() {
				envoieTraces(url);
			}
		}).start();

		Thread.UncaughtExceptionHandler courant = Thread.getDefaultUncaughtExceptionHandler();
		// Un seul DefaultExceptionHandler, même si l'application est relancée
		if (!(courant instanceof DefaultExceptionHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(courant));
		}
	}

	/**
	 * Chaque trace envoyée avec succès est supprimée ; les autres seront renvoyées au prochain
	 * lancement.
	 */
	private static void envoieTraces(String url) {
		File[] traces = new File(G.FILES_PATH).listFiles();
		if (traces == null)
			return;
		for (File trace : traces) {
			if (!trace.getName().endsWith(".stacktrace"))
				continue;
			try {
				StringBuilder contenu = new StringBuilder();
				BufferedReader lecteur = new BufferedReader(new FileReader(trace));
				String ligne;
				while ((ligne = lecteur.readLine()) != null) {
					contenu.append(ligne).append("\n");
				}
				lecteur.close();

				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream os = connection.getOutputStream();
				os.write(("stacktrace=" + URLEncoder.encode(contenu.toString(), "UTF-8")).getBytes("UTF-8"));
				os.close();
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
					trace.delete();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
