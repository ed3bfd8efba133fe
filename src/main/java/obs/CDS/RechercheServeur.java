/*
 * Sends an object name to an online name-resolver service and reads the XML reply into a map from
 * tag name to the first non-empty text found under a tag of that name. As the pull parser walks
 * the reply, a stack of open tag names lets each text event be filed under its innermost enclosing
 * tag. The result is null when the reply has no "oname" text or the URL is malformed. Errors while
 * opening the stream reach the caller, while parse and read errors inside the loop are only
 * printed.
 */
package obs.CDS;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RechercheServeur {

	public static  HashMap<String, String> rechercheSurServer(String nomObjet)
	throws IOException {
		
		URL url;
		try {
			// The name is URL-encoded as UTF-8 so that spaces and symbols survive in the query
			// string; for example, "M 31" is sent as "M+31".
			url = new URL("http://cdsweb.u-strasbg.fr/cgi-bin/nph-sesame/-ox/~SNVA?"+ URLEncoder.encode(nomObjet, "UTF-8"));
			InputStreamReader isr = new InputStreamReader(url.openStream());
			KXmlParser parser = new KXmlParser();
			HashMap<String, String> valeurs = new HashMap<String, String>();
			// stack of the currently open tag names
			ArrayList<String> idfBalise = new ArrayList<String>();
			
			try {
				parser.setInput(isr);
				int eventtype = 	parser.getEventType();
				while (eventtype != XmlPullParser.END_DOCUMENT) {
					
					switch (eventtype) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						// Each start tag is pushed here and popped at its end tag, so the last
						// element is always the innermost open tag that a text event belongs to.
						idfBalise.add(parser.getName());
						// the resolver that gives the name: first attribute of its Resolver
						if (parser.getName().equalsIgnoreCase("Resolver") && !valeurs.containsKey("oname"))
							valeurs.put("resolver", parser.getAttributeValue(0));
						break;
					case XmlPullParser.TEXT:
						// keep only the first non-empty text of each tag name
						if (valeurs.containsKey(idfBalise.get(idfBalise.size()-1)) == false) {
							if (parser.getText().equals("") == false )
								valeurs.put(idfBalise.get(idfBalise.size()-1), parser.getText());
						}
						break;
					case XmlPullParser.END_TAG:
						idfBalise.remove(idfBalise.size()-1);
						break;
					}
					eventtype = parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// This runs after parse and read errors too, because those are caught inside the loop
			// above.
			isr.close();
			
			// The absence of "oname" is treated as "nothing resolved", so callers only need to
			// test for null.
			if (valeurs.containsKey("oname") == false) valeurs = null;
				
						return valeurs;
			

		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return null;
	}

}
