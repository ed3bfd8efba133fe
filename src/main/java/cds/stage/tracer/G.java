package cds.stage.tracer;

/**
 * Valeurs de l'application et du téléphone écrites dans chaque trace, remplies par
 * SenderLogException.register.
 */
public class G {
	public static String FILES_PATH = null;
	public static String APP_VERSION = "unknown";
	public static String APP_PACKAGE = "unknown";
	public static String PHONE_MODEL = "unknown";
	public static String ANDROID_VERSION = "unknown";
}
