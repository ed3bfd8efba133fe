/*
 * Records an uncaught exception before passing it on. The stack trace is rendered to a string and
 * written, with version and device details, into a file whose path starts with G.FILES_PATH. It is
 * then logged and handed to the handler given at construction.
 */
package cds.stage.tracer;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Random;

/**
 * Utile pour pouvoir logger les crahes de l'application
 */
public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "UNHANDLED_EXCEPTION";
    public static String more_info = "";

    /**
     * Receives every exception after the report step and is called even when writing the file
     * failed.
     */
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;

    public DefaultExceptionHandler(Thread.UncaughtExceptionHandler defaultExceptionHandler) {
        this.defaultExceptionHandler = defaultExceptionHandler;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The trace is captured in memory first so the same text can go to both the file and the
        // log.
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);

        // Any failure while writing the file is only printed, so the log line and the chained
        // handler below still run.
        try {
            Random generator = new Random();
            // nextInt(99999) yields 0 to 99998, so if APP_VERSION were 1.0 and the draw 4271, the
            // file would be 1.0-4271.stacktrace.
            int random = generator.nextInt(99999);
            String filename = G.APP_VERSION + "-" + Integer.toString(random);

            Log.d(TAG, "Writing unhandled exception to: " + G.FILES_PATH + "/" + filename + ".stacktrace");
            BufferedWriter bos = new BufferedWriter(new FileWriter(G.FILES_PATH + "/" + filename + ".stacktrace"));

            bos.write(G.ANDROID_VERSION + "\n");
            bos.write(G.PHONE_MODEL + "\n");
            final String cont = "Application : SkyObjects" +
                "\nVersion : " + G.APP_VERSION +
                "\nPackage : " + G.APP_PACKAGE +
                "\nAndro\u00efd Model : " + G.PHONE_MODEL +
                "\nAndroid version : " + G.ANDROID_VERSION +
                "\nFiles Path : " + G.FILES_PATH +
                "\n\nError :\n";

            bos.write(cont);
            bos.write(result.toString());
            bos.flush();
            bos.close();
        } catch (Exception ebos) {
            ebos.printStackTrace();
        }

        Log.d(TAG, result.toString());
        // The previously installed handler is called last, so its normal processing happens after
        // the report is saved.
        defaultExceptionHandler.uncaughtException(t, e);
    }
}
