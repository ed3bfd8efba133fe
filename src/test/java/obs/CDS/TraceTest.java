/*
 * Checks the crash trace path: an uncaught exception on a thread is written to a .stacktrace file
 * under G.FILES_PATH, with the app version and package, and the next launch posts that file to the
 * log receiver and deletes it once the post is accepted.
 */
package obs.CDS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cds.stage.tracer.G;
import serveurs.ServicesDistants;

@RunWith(RobolectricTestRunner.class)
public class TraceTest {

	@Test
	public void traceEcritePuisEnvoyeeAuLancementSuivant() throws Exception {
		Appli.lance();
		SearchAndBookmarks r = SearchAndBookmarks.recherche;
		r.champRecherche.requestFocus();
		// "log" raises an exception on purpose; the runtime hands it to the default handler
		RuntimeException erreur = assertThrows(NumberFormatException.class, () -> r.champRecherche.setText("log"));
		Thread plantage = new Thread(() -> {
			throw erreur;
		});
		plantage.start();
		plantage.join();
		// Only names ending in .stacktrace count, the same filter envoieTraces uses.
		File[] traces = new File(G.FILES_PATH).listFiles((dossier, nom) -> nom.endsWith(".stacktrace"));
		assertEquals(1, traces.length);
		String trace = new String(Files.readAllBytes(traces[0].toPath()));
		assertTrue(trace.contains("Version : 1.0\nPackage : obs.CDS"));
		assertTrue(trace.contains("NumberFormatException"));

		// The received list is static and kept across launches, so it is cleared before the launch
		// that sends.
		ServicesDistants.tracesRecues.clear();
		Appli.lance();
		// envoieTraces deletes a file only on HTTP 200, so its disappearance means the post was
		// accepted.
		Appli.attend(() -> !traces[0].exists());
		// The receiver decodes the form field, so it must match the file text.
		assertEquals(trace, ServicesDistants.tracesRecues.get(0));
	}
}
