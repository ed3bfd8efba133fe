package obs.CDS;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Static holder shared by the screens, plus the download, parse and store pipeline for object
 * data. Several methods use these references without null checks, so PremierLancement and the
 * other screens must assign them first.
 */
public class General {
	static Accueil accueil=null;
	static Configuration configuration=null;
	static boolean prevenueConnection = false;
	static LinearLayout layoutPremierLancement;
	static TextView textViewChargement;
	static PremierLancement activityPremierLancement;
	static long tempsDeb;
	public static ProtoActivity activityPrincipale = null;
	public static PremierLancement premierLancement = null;
	
	/**
	 * Requires activityPremierLancement to be set. The other screens are finished only if they
	 * were opened.
	 */
	public static void termineApplication() {
		activityPremierLancement.finish();
		if (configuration != null) {
			configuration.finish();
		}
		if (SearchAndBookmarks.recherche != null) {
			SearchAndBookmarks.recherche.finish();
		}
		if (SearchAndBookmarks.favoris != null) {
			SearchAndBookmarks.favoris.finish();
		}
		if (accueil != null) {
			accueil.finish();
		}
	}

	/**
	 * mAJDate stores the fixed date under "derniereMAJProto" only when the asset was read, and the
	 * write after it stores that date in any case. Later catch-ups therefore start from it.
	 */
	public static void premierLancement() {
		GregorianCalendar cal = new GregorianCalendar();
		// java.sql.Date counts the year from 1900 and the month from zero.
		cal.setTime(new Date(112, 3, 17));
		
		mAJDate("ini", cal.getTime().getTime());

		SharedPreferences preferences = premierLancement.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("derniereMAJProto", cal.getTime().getTime());
		editor.commit();
	}
	
	/**
	 * Parses one XML file into objects. "ini" reads the bundled asset and inserts every object.
	 * Any other code is a day code appended to the update URL, and its objects are merged into
	 * existing rows. Errors are printed, never thrown, and false is returned when the file could
	 * not be read to its end. A day with no file on the server is only logged, and counts as done.
	 */
	public static boolean telechargeEtTraiteDonnees(String code, BDDObjet objetDataObjet) {
		boolean fait = false;
		boolean miseAJour = true;
		InputStream urlStream=null;
		InputStreamReader flux=null;		
		XmlPullParser parser;
		URL url;
		ArrayList<HashMap<String, String>> resolverParObjet=null;
		ArrayList<String> pileIDF=null;
		// Tableau contenant les alias d'un objet
		ArrayList<String> listeAlias=null;
		HashMap<String, String> dataObjet=null;
		int nbObjetsInseres=0;
		int eventType;
		int id;
		
		if (code.equals("ini")) {
			miseAJour = false;
		}
		
		try {
			InputStream is=null;
			
			if (code.equals("ini") == true) {
				System.out.println("ini");
				String urlInit = "http://dl.dropbox.com/u/0000000/initXml.xml";
				url = new URL(urlInit);
				
				// Open from assets
				is = premierLancement.getAssets().open("NGCAll.xml");
				flux = new InputStreamReader(is);
			} else {
				String urlQuiwi = "http://updates.example/sesame/update/data/sesame"+code;
				url = new URL(urlQuiwi);
								
				//Open from url
				urlStream=url.openStream();
		        flux = new InputStreamReader(urlStream);
			}
			
	        dataObjet = null;
			parser=new KXmlParser();
			// Ids continue after the existing rows. Every Resolver inside one Target gets the same
			// id, because it only advances when the Target closes. With 10 rows, the first
			// Target's resolvers all get "11" and the next Target's get "12".
			id = objetDataObjet.nbRowsTableObjet()+1;

			try {				
				parser.setInput(flux);
				eventType=parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
				      if(eventType == XmlPullParser.START_TAG) {
				         if(parser.getName().equalsIgnoreCase("Target")) {
						     // Le curseur entre dans un target, on initialise une Arrayliste d'objets 
						     resolverParObjet = new ArrayList<HashMap<String, String>>();
						     } else if (parser.getName().equalsIgnoreCase("Resolver")) {
						     	// Le curseur entre sur un nouveau resolver, on initialise un dataObjet, la liste des alias et pileIDF
				                  dataObjet=new HashMap<String, String>();
							      listeAlias = new ArrayList<String>();
								  pileIDF=new ArrayList<String>();
								  // The first attribute of Resolver is taken as the resolver name,
								  // whatever that attribute is called.
								  dataObjet.put("resolver", parser.getAttributeValue(0));
								 } else if(pileIDF != null) {
								           pileIDF.add(parser.getName()); 
							 }
				 	  } else if(eventType == XmlPullParser.END_TAG) {
				            if(parser.getName().equalsIgnoreCase("Target")) {
				            	// A Target's objects are written as soon as it closes, so objects
				            	// stored before a parse error stay stored.
				            	insertObjet(resolverParObjet, miseAJour, objetDataObjet);
				            	nbObjetsInseres++;
					        	id++;
				            	System.out.println("Objet n° " + nbObjetsInseres);
						   	 } else if(parser.getName().equalsIgnoreCase("Resolver")) {
						     	// Le curseur sort d'un Resolver, sauvegarde des alias et des données de l'objet
							    for(int cpt=0; cpt<listeAlias.size(); cpt++) {
						            dataObjet.put("idfs"+cpt,listeAlias.get(cpt));
					            }
							    dataObjet.put("nbidfs", listeAlias.size()+"");
							    System.out.println("id : " +id);
							    dataObjet.put("id", id+"");
								resolverParObjet.add(dataObjet);
							 } else if(pileIDF!= null && pileIDF.size() > 0){
							         pileIDF.remove(pileIDF.size()-1);
						   	}
					 } else if(eventType == XmlPullParser.TEXT) {
				            // Text goes under the innermost open element. "alias" text is
				            // collected in a list so repeated aliases don't overwrite each other.
				            // Any other repeated element keeps only its last text.
				            if(parser.getText().equals("") == false) {
				            	if(dataObjet != null) {
				            		if(pileIDF.size() > 0) {
				 	            		if(pileIDF.get(pileIDF.size()-1).equalsIgnoreCase("alias")) {
				 		                	listeAlias.add(parser.getText());
				 	            		} else {
				 	            			dataObjet.put(pileIDF.get(pileIDF.size()-1),parser.getText());
				 	            		}
				            		}
				            	}
				            }
					 }
			         eventType=parser.next();
			    }
				fait = true;
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			flux.close();
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}  catch (FileNotFoundException e) {
			System.out.println("Le fichier de mise à jour du " + code + " n'est pas présent sur le serveur");
			fait = true;
		}  catch (IOException e1) {
			e1.printStackTrace();
		}
		return fait;
	}
	
	/**
	 * Returns true only when the active network is CONNECTED, and warns through pasCo otherwise.
	 * Needs accueil to be set.
	 */
	public static boolean estConnecte() {
	    boolean connecte=false;
	    ConnectivityManager connec = (ConnectivityManager)accueil.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = connec.getActiveNetworkInfo();

	    try {
	    	NetworkInfo.State state = networkInfo.getState();
            boolean isConnected = state.compareTo(NetworkInfo.State.CONNECTED) == 0;
            
            if(isConnected) {
            	connecte = true;
            } else {
            	pasCo();
            }
	    } catch (NullPointerException e) {
	    	pasCo();
	    }
	    
	    return connecte;
	}
				
	/**
	 * Shown at most once per process, since the static flag is never cleared here. Uses accueil as
	 * the dialog context.
	 */
	public static void pasCo() {
        // Le message n'est affiché qu'une seule fois
		if(General.prevenueConnection == false) {
			System.out.println("pas de co");
			// On avertit l'utilisateur qu'il n'y a pas de connexion.
			AlertDialog.Builder adb = new AlertDialog.Builder(accueil);
			AlertDialog alertDialog = adb.create();
			alertDialog.setTitle(accueil.getString(R.string.noInternet));
			alertDialog.setMessage(accueil.getString(R.string.noInternetDetail));
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				
			// On no action done
			public void onClick(DialogInterface dialog, int which) {}
				});
			alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
			alertDialog.show();
			General.prevenueConnection = true;
		}
	}
	/**
	 * Fonction servant à mettre à jour la base de donnée depuis la dernière fois que l'utilisateur l'a utilisée
	 */
	public static void moteurMAJ() {
		// Fetches one update file per day, starting after the last recorded update and ending with
		// today.
		GregorianCalendar dateCourante = new GregorianCalendar();
		GregorianCalendar dateDerniereMAJ = new GregorianCalendar();
		
		dateCourante.setTimeInMillis(System.currentTimeMillis());

		if(PremierLancement.maj == 0) {
			// With no recorded update, start from the same fixed date that premierLancement
			// stores.
			dateDerniereMAJ.setTime(new Date(112, 3, 17));
		} else {
			dateDerniereMAJ.setTime(new Date(PremierLancement.maj));
		}
		
		// Compares calendar days only, not times of day. The day is advanced before its code is
		// built, so the day of the last update is not fetched again and today is fetched last.
		// A last update after today fetches nothing. The first day that fails ends the run, so
		// the next run starts again from it. Each pass blocks on the network on the calling thread.
		while(dateDerniereMAJ.before(dateCourante) && (dateCourante.getTime().getYear() != dateDerniereMAJ.getTime().getYear() || dateCourante.getTime().getMonth() != dateDerniereMAJ.getTime().getMonth() || dateCourante.getTime().getDate() != dateDerniereMAJ.getTime().getDate())) {
			dateDerniereMAJ.add(Calendar.DATE, 1);
			final String code=genereCodeDate(dateDerniereMAJ.getTime());
			// The text view may only be touched on the UI thread. code is final so the Runnable
			// can capture it.
			activityPremierLancement.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					textViewChargement.setText(premierLancement.getString(R.string.maj)+" ("+code+")");
					
				}
			});
			if(mAJDate(code, dateDerniereMAJ.getTimeInMillis()) == false) {
				break;
			}
		}
		System.out.println("fin des MAJ !");
	}
	
	/**
	 * Builds day, month and year as DDMMYYYY. getDate 5 and getMonth 2 (zero-based) give "0503",
	 * then getYear()+1900 adds the four-digit year. The result is the suffix of the update URL.
	 */
	public static String genereCodeDate(java.util.Date date) {
		String code = "";
		if(date.getDate() < 10) {
			code += "0";
		}
		code += date.getDate();
		if(date.getMonth()+1 < 10) {
			code += "0";
		}
		code += (date.getMonth()+1);
		code += date.getYear()+1900;
		
		return code;
	}
	
	public static String codeDuJour() {
		return genereCodeDate(new java.util.Date(System.currentTimeMillis()));
	}

	/**
	 * Maps lacking "oname" or "resolver" are skipped entirely, including their aliases.
	 */
	public static void insertObjet(ArrayList<HashMap<String, String>> objetResolver, boolean miseAJour, BDDObjet objetDataObjet) {
		boolean existe;
		boolean insert;
		
		for(HashMap<String, String> map : objetResolver) {
			existe = false;
			insert = false;
			
			String nomValParDefaut = map.get("oname");
			String resolverValParDefaut = map.get("resolver");
			
			// Si on a un nom et un resolver
			if(nomValParDefaut != null && resolverValParDefaut != null) {
				Objet objet;
				
				// Si on effectue une mise à jour
				if(miseAJour == true) {
					// In update mode existe becomes true when this lookup finds nothing. The
					// object is then inserted; otherwise the stored row with this name and
					// resolver is updated.
					objet = objetDataObjet.getObjetWithNomAndResolver(nomValParDefaut, resolverValParDefaut);
					
					// Si il n'existe pas dans la base de donnée
					if(objet == null) {
						// On en crée un nouveau
						objet = new Objet();
						existe = true;
					}
				} else {
					//Sinon c'est une initialisation, l'objet n'existe pas forcément
					objet = new Objet();
				}
				
				// Keys are compared ignoring case. Keys with no setter, such as "nbidfs" or
				// "idfs0", are ignored here.
				for(Map.Entry<String, String> e: map.entrySet()) {
					String cle = e.getKey();
					String val = e.getValue();
					
					if(cle.equalsIgnoreCase("oname") == true) {
						insert = true;
						objet.setIdfp(val);
					} else if(cle.equalsIgnoreCase("resolver") == true) {
						objet.setResolver(val);
					} else if(cle.equalsIgnoreCase("oid") == true) {
						objet.setOid(val);
					} else if (cle.equalsIgnoreCase("id") == true) {
						objet.setId(val);
					} else if (cle.equalsIgnoreCase("otype") == true) {
						objet.setOtype(val);
					} else if (cle.equalsIgnoreCase("jpos") == true) {
						objet.setJpos(val);
					} else if (cle.equalsIgnoreCase("jradeg") == true) {
						objet.setJradeg(val);
					} else if (cle.equalsIgnoreCase("jdedeg") == true) {
						objet.setJdedeg(val);
					} else if (cle.equalsIgnoreCase("refpos") == true) {
						objet.setRefPo(val);
					} else if (cle.equalsIgnoreCase("v") == true) {
						objet.setV(val);
					} else if (cle.equalsIgnoreCase("e") == true) {
						objet.setE(val);
					} else if (cle.equalsIgnoreCase("q") == true) {
						objet.setQ(val);
					} else if (cle.equalsIgnoreCase("r") == true) {
						objet.setR(val);
					} else if (cle.equalsIgnoreCase("mtype") == true) {
						objet.setmType(val);
					} else if (cle.equalsIgnoreCase("nrefs") == true) {
						objet.setNrefs(val);
					} else if (cle.equalsIgnoreCase("errramas") == true) {
						objet.setErrRAmas(val);
					} else if (cle.equalsIgnoreCase("errdemas") == true) {
						objet.setErrDEmas(val);
					} else if (cle.equalsIgnoreCase("lng") == true) {
						objet.setLng(val);
					} else if (cle.equalsIgnoreCase("pmra") == true) {
						objet.setPmRA(val);
					} else if (cle.equalsIgnoreCase("epmra") == true) {
						objet.setEpmRA(val);
					} else if (cle.equalsIgnoreCase("pmde") == true) {
						objet.setPmDE(val);
					} else if (cle.equalsIgnoreCase("epmde") == true) {
						objet.setEpmDE(val);
					}
				}
						
				// Every map built by the parser has "nbidfs". A map without it makes parseInt
				// throw.
				int nbIDF = Integer.parseInt(map.get("nbidfs"));
				// Spaces are removed to form the lookup key: "AB 12" gives "AB12". The main name
				// is also stored as an identifier of itself.
				String nom = nomValParDefaut.replaceAll(" ", "");
				objetDataObjet.insertIdfs(nomValParDefaut, nomValParDefaut, nom);
				
				for(int cpt=0; cpt<nbIDF; cpt++) {
					String idf = map.get("idfs"+cpt);
					String idfFormate = idf.replaceAll(" ", "");
					objetDataObjet.insertIdfs(idf, nomValParDefaut, idfFormate);
				}
				
				// Si on effectue une mise à jour
				if(miseAJour == true) {
					// L'objet n'existe pas encore dans la base
					if(existe == true) {
						if(insert == true) {
							objetDataObjet.insertObjet(objet);
						}
					} else {
						//On a mis à jour
						objetDataObjet.updateObjet(nomValParDefaut, resolverValParDefaut, objet);
					}
				} else {
					// Sinon c'est l'initialisation
					objetDataObjet.insertObjet(objet);
				}

			}

		}
	}
	
	/**
	 * Each day opens and closes its own database connection. The timestamp jour, the day
	 * processed, is written only when that day's file was read to its end; the result says so.
	 */
	public static boolean mAJDate(String code, long jour) {
		BDDObjet objetDataObjet = new BDDObjet(premierLancement);
		objetDataObjet.open();
		boolean fait;
		try {
			fait = telechargeEtTraiteDonnees(code, objetDataObjet);
		} finally {
			objetDataObjet.close();
		}
		if(fait == false) {
			return false;
		}

		System.out.println("MAJ du "+code+" terminée");
		
		SharedPreferences preferences = premierLancement.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("derniereMAJProto", jour);
		editor.commit();
		return true;
	}

}
