package serveurs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the four remote http services of the app, which can't be reached here: the update
 * server (sesameDDMMYYYY files), the name resolver (nph-sesame), the thumbnail server
 * (get-thumbnail.py) and the crash-log receiver (alipad_log.php). It listens on 127.0.0.1 and
 * the JVM's http.proxyHost and http.proxyPort point the app at it, so the app's URLs stay as they
 * are. Every answer comes from the XML files of stubs/data.
 */
public class ServicesDistants {
	static final File DONNEES = new File("stubs/data");
	/** What the log receiver got, one decoded trace a request. */
	public static final List<String> tracesRecues = new CopyOnWriteArrayList<String>();
	static HttpServer serveur;

	/** Starts the server, if it isn't running, and makes it the JVM's http proxy. */
	public static synchronized void demarre() throws IOException {
		if (serveur == null) {
			serveur = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			serveur.createContext("/", ServicesDistants::repond);
			serveur.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + serveur.getAddress().getPort());
	}

	/** Stops the server: the app's requests then fail as they would with no network. */
	public static synchronized void arrete() {
		serveur.stop(0);
		serveur = null;
	}

	static void repond(HttpExchange echange) throws IOException {
		URI uri = echange.getRequestURI();
		String chemin = uri.getPath();
		byte[] corps = null;
		try {
			if (chemin.startsWith("/sesame/update/data/sesame")) {
				File jour = new File(DONNEES, chemin.substring(chemin.lastIndexOf('/') + 1));
				if (jour.isFile())
					corps = Files.readAllBytes(jour.toPath());
			} else if (chemin.startsWith("/cgi-bin/nph-sesame/")) {
				corps = resout(uri.getQuery()).getBytes(StandardCharsets.UTF_8);
			} else if (chemin.endsWith("/get-thumbnail.py")) {
				String oid = parametre(uri.getQuery(), "oid");
				if (cherche("oid", oid) != null)
					corps = vignette(oid, Integer.parseInt(parametre(uri.getQuery(), "size")));
			} else if (chemin.endsWith("/alipad_log.php")) {
				String envoi = new String(echange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				tracesRecues.add(parametre(envoi, "stacktrace"));
				corps = "OK".getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
		if (corps == null) {
			echange.sendResponseHeaders(404, -1);
		} else {
			echange.sendResponseHeaders(200, corps.length);
			echange.getResponseBody().write(corps);
		}
		echange.close();
	}

	static String parametre(String requete, String nom) {
		for (String paire : requete.split("&")) {
			if (paire.startsWith(nom + "="))
				return URLDecoder.decode(paire.substring(nom.length() + 1), StandardCharsets.UTF_8);
		}
		return null;
	}

	/** Spaces and case are ignored, and so is the '@' that starts an oid. */
	static String forme(String texte) {
		return texte.replace(" ", "").replace("@", "").toLowerCase();
	}

	/**
	 * The first Target of the data files, read in name order, that has an element named balise
	 * (oname, alias or oid) whose text is valeur.
	 */
	static Element cherche(String balise, String valeur) throws Exception {
		File[] fichiers = DONNEES.listFiles();
		Arrays.sort(fichiers);
		for (File fichier : fichiers) {
			NodeList cibles = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(fichier)
					.getElementsByTagName("Target");
			for (int i = 0; i < cibles.getLength(); i++) {
				Element cible = (Element) cibles.item(i);
				NodeList textes = cible.getElementsByTagName(balise);
				for (int j = 0; j < textes.getLength(); j++) {
					if (forme(textes.item(j).getTextContent()).equals(forme(valeur)))
						return cible;
				}
			}
		}
		return null;
	}

	/** The resolver's answer: the Target named nom, with the Resolvers of the object it names. */
	static String resout(String nom) throws Exception {
		Element cible = cherche("oname", nom);
		if (cible == null)
			cible = cherche("alias", nom);
		StringBuilder reponse = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Sesame>\n<Target option=\"SNVA\">\n<name>")
				.append(nom).append("</name>\n");
		if (cible != null) {
			Transformer ecrivain = TransformerFactory.newInstance().newTransformer();
			ecrivain.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			NodeList resolveurs = cible.getElementsByTagName("Resolver");
			for (int i = 0; i < resolveurs.getLength(); i++) {
				StringWriter texte = new StringWriter();
				ecrivain.transform(new DOMSource(resolveurs.item(i)), new StreamResult(texte));
				reponse.append(texte).append("\n");
			}
		}
		return reponse.append("</Target>\n</Sesame>\n").toString();
	}

	/** A plain PNG of taille by taille pixels, its colour taken from the oid. */
	static byte[] vignette(String oid, int taille) throws IOException {
		BufferedImage image = new BufferedImage(taille, taille, BufferedImage.TYPE_INT_RGB);
		Graphics2D dessin = image.createGraphics();
		dessin.setColor(new Color(oid.hashCode() & 0xFFFFFF));
		dessin.fillRect(0, 0, taille, taille);
		dessin.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}
}
