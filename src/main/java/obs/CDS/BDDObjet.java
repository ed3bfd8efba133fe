package obs.CDS;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

/**
 * Data access over three tables of the same database file: OBJETS, IDENTIFIANTS and NOTES. open()
 * must be called before any other method, because bdd stays null until then.
 */
public class BDDObjet {

	private static final int VERSION_BDD = 1;
	private static final String NOM_BDD = "objets.db";
	private static final String TABLE_OBJETS = "OBJETS";
	private static final String TABLE_IDF = "IDENTIFIANTS";
	private static final String TABLE_NOTES = "NOTES";

	private SQLiteDatabase bdd;

	private BDD base;

	/**
	 * Opening is deferred: no database connection is made here, only in open().
	 */
	public BDDObjet(Context context) {
		// on crée la BDD et sa table
		base = new BDD(context, NOM_BDD, null, VERSION_BDD);
	}

	public void open() {
		// on ouvre la BDD en écriture
		bdd = base.getWritableDatabase();
	}

	public void close() {
		// on ferme l'accès à la BDD
		bdd.close();
	}

	public SQLiteDatabase getBDD() {
		return bdd;
	}

	public long insertObjet(Objet o) {
		ContentValues values = new ContentValues();

		values.put("idfp", o.getIdfp());
		values.put("resolver", o.getResolver());
		values.put("oid", o.getOid());

		values.put("id", o.getId());
		values.put("otype", o.getOtype());
		values.put("jpos", o.getJpos());
		values.put("jradeg", o.getJradeg());
		values.put("jdedeg", o.getJdedeg());
		values.put("refpos", o.getRefPo());
		values.put("v", o.getV());
		values.put("e", o.getE());
		values.put("q", o.getQ());
		values.put("r", o.getR());
		values.put("mtype", o.getmType());
		values.put("nrefs", o.getNrefs());
		values.put("errramas", o.getErrRAmas());
		values.put("errdemas", o.getErrDEmas());
		values.put("lng", o.getLng());
		values.put("pmra", o.getPmRA());
		values.put("pmde", o.getPmDE());
		values.put("epmra", o.getEpmRA());
		values.put("epmde", o.getEpmDE());

		// Every query in this class matches favourites with favoris=1, so only the values 1 and 0
		// are written to this column.
		if (o.getFavoris())
			values.put("favoris", "1");
		else
			values.put("favoris", "0");

		return bdd.insert(TABLE_OBJETS, null, values);
	}

	public int updateObjet(String idf, String resolver, Objet o) {
		ContentValues values = new ContentValues();

		values.put("idfp", o.getIdfp());
		values.put("resolver", o.getResolver());
		values.put("oid", o.getOid());

		values.put("id", o.getId());
		values.put("otype", o.getOtype());
		values.put("jpos", o.getJpos());
		values.put("jradeg", o.getJradeg());
		values.put("jdedeg", o.getJdedeg());
		values.put("refpos", o.getRefPo());
		values.put("v", o.getV());
		values.put("e", o.getE());
		values.put("q", o.getQ());
		values.put("r", o.getR());
		values.put("mtype", o.getmType());
		values.put("nrefs", o.getNrefs());
		values.put("errramas", o.getErrRAmas());
		values.put("errdemas", o.getErrDEmas());
		values.put("lng", o.getLng());
		values.put("pmra", o.getPmRA());
		values.put("pmde", o.getPmDE());
		values.put("epmra", o.getEpmRA());
		values.put("epmde", o.getEpmDE());

		if (o.getFavoris())
			values.put("favoris", 1);
		else
			values.put("favoris", 0);

		// A row is matched on both idfp and resolver. The same idfp with another resolver is left
		// untouched. The return value is the number of rows changed, 0 when none match.
		return bdd.update(TABLE_OBJETS, values, "idfp = ? AND resolver = ?",
				new String[] { idf, resolver });
	}

	/**
	 * Every row with this idfp is deleted, whatever its resolver.
	 */
	public int removeObjetWithName(String idf) {
		// Suppression d'un objet de la BDD grâce à un name

		return bdd.delete(TABLE_OBJETS, "idfp = ?", new String[] { idf });
	}

	public Objet getObjetWithNom(String idf) {
		// On peut faire une requête dynamique grâce à la méthode query()

		Cursor c = bdd.query(TABLE_OBJETS, // Les tables
				new String[] { "*" }, // Toutes les colonnes
				"idfp = ?", // Les conditions by & (AND)
				new String[] { idf }, // Les arguments pour les conditions
				null, // pas de groupby
				null, // pas de having
				null); // pas de order by

		return cursorToObjet(c);
	}

	/**
	 * No wildcard is appended, so this is close to an equality test. A % or _ inside the arguments
	 * still acts as a wildcard, and SQLite LIKE ignores ASCII case.
	 */
	public Objet getObjetWithNomAndResolver(String idf, String resolv) {
		// On peut faire une requête dynamique grâce à la méthode query()

		Cursor c = bdd
				.query(TABLE_OBJETS,
						new String[] { "*" }, // Toutes les colonnes
						"idfp LIKE ? AND resolver LIKE ?", // Les conditions
						new String[] { idf, resolv }, // Les arguments
						null, // pas de groupby
						null, // pas de having
						null); // pas de order by

		return cursorToObjet(c);
	}

	public void getAll() {
		Cursor c = bdd.query(TABLE_OBJETS, // Les tables
				new String[] { "*" }, // Toutes les colonnes
				null, // Les conditions by & (AND)
				null, // Les arguments pour les conditions
				null, // pas de groupby
				null, // pas de having
				null); // pas de order by

		ArrayList<String> l = new ArrayList<String>();

		if (c.getCount() == 0) {
			Log.i("debug", "rien dans la bdd interne");
			c.close();
		}

		for (int i = 0; i < c.getCount(); i++) {
			c.moveToPosition(i);
			l.add(c.getString(c.getColumnIndex("idfp")));
		}

		c.close();
	}

	/**
	 * Prefix search: "M3" becomes "M3%" and matches "M3", "M31" and so on. Returns null, not an
	 * empty list, when nothing matches. Only idfp, favoris and jpos are filled in.
	 */
	public ArrayList<Objet> getListObjetsContainNom(String name) {

		Cursor c = bdd.query(TABLE_OBJETS, // Les tables
				new String[] { "*" }, // Toutes les colonnes
				"idfp LIKE ?", // Les conditions by & (AND)
				new String[] { name + "%" }, // Les arguments pour les conditions
				null, // pas de groupby
				null, // pas de having
				null); // pas de order by

		ArrayList<Objet> l = null;

		if (c.getCount() == 0) {
			c.close();
			return l;
		} else {
			l = new ArrayList<Objet>();

			for (int i = 0; i < c.getCount(); i++) {
				c.moveToPosition(i);
				Objet obj = new Objet();

				obj.setIdfp(c.getString(c.getColumnIndex("idfp")));
				obj.setFavoris(c.getInt(c.getColumnIndex("favoris")));
				obj.setJpos(c.getString(c.getColumnIndex("jpos")));
				l.add(obj);
			}
			c.close();

			return l;
		}
	}

	/**
	 * The filter is on idfsFormate but the values returned come from idfs. Returns null when
	 * nothing matches.
	 */
	public ArrayList<String> getListNameContainWord(String word) {

		ArrayList<String> l = new ArrayList<String>();

		Cursor c = bdd.query(TABLE_IDF, // Les tables
				new String[] { "*" }, // Toutes les colonnes
				"idfsFormate LIKE ?", // Les conditions by & (AND)
				new String[] { word + "%" }, // Les arguments pour les conditions
				null, // pas de groupby
				null, // pas de having
				null); // pas de order by

		if (c.getCount() == 0) {
			c.close();
			return null;
		} else {
			for (int i = 0; i < c.getCount(); i++) {
				c.moveToPosition(i);

				l.add(c.getString(c.getColumnIndex("idfs")));
			}
			c.close();

			return l;
		}
	}

	/**
	 * The filter is on idfs, whereas getListNameContainWord filters on idfsFormate, so the two
	 * results can differ for the same word.
	 */
	public int getCountNameContainWord(String word) {

		int res = 0;
		Cursor cur = bdd.query(TABLE_IDF, // Les tables
				new String[] { "COUNT(*)" }, // Nombre de lignes
				"idfs LIKE ?", // Les conditions by & (AND)
				new String[] { word + "%" }, // Les arguments pour les conditions
				null, // pas de groupby
				null, // pas de having
				null); // pas de order by

		long time1 = System.currentTimeMillis();
		if (cur != null) {
			// COUNT(*) always yields exactly one row, so a single move reaches it.
			cur.moveToNext();

			long time2 = System.currentTimeMillis();
			Log.i("debug", "time move cursor : " + (time2 - time1));

			// The count is read back as text and parsed.
			res = Integer.parseInt(cur.getString(0));

			cur.close();
		}

		else {
			cur.close();
		}

		return res;
	}

	/**
	 * Returns null, not an empty list, when no object is a favourite.
	 */
	public ArrayList<String> getListFavoris() {

		ArrayList<String> l = null;

		Cursor c = bdd.query(TABLE_OBJETS, // Les tables
				new String[] { "idfp" }, // La colonne idfp
				"favoris =1", // Les conditions by & (AND)
				null, // Les arguments pour les conditions
				null, // pas de groupby
				null, // pas de having
				null); // pas de order by

		if (c.getCount() == 0) {
			c.close();
			return l;
		} else {
			l = new ArrayList<String>();

			for (int i = 0; i < c.getCount(); i++) {
				c.moveToPosition(i);

				l.add(c.getString(c.getColumnIndex("idfp")));
			}
			c.close();

			return l;
		}
	}

	public boolean estFavoris(String name) {

		boolean res = true;

		Cursor c = bdd.query(TABLE_OBJETS, // Les tables
				new String[] { "idfp" }, // La colonne idfp
				"idfp=? AND favoris=1", // Les conditions by & (AND)
				new String[] { name }, // Les arguments pour les conditions
				null, // pas de groupby
				null, // pas de having
				null); // pas de order by

		if (c.getCount() == 0) {
			res = false;
			c.close();
		}

		else {
			c.close();
		}

		return res;
	}

	/**
	 * Only the first row is read. The cursor is closed on both paths, so the caller must not touch
	 * it afterwards.
	 */
	private Objet cursorToObjet(Cursor c) {
		// si aucun élément n'a été retourné dans la requête, on renvoie null
		if (c.getCount() == 0) {
			c.close();
			return null;
		}

		// Sinon on se place sur le premier élément
		Objet obj = cursorWithPositionToObjet(c, 0);

		// On ferme le curseur
		c.close();

		// On retourne l'objet
		return obj;
	}

	/**
	 * Unlike cursorToObjet, this leaves the cursor open, so one cursor can be read row by row. The
	 * caller closes it.
	 */
	private Objet cursorWithPositionToObjet(Cursor c, int pos) {

		// on met le curseur au bon endroit

		c.moveToPosition(pos);

		// On créé un objet à partir d'un
		// curseur
		Objet obj = new Objet();

		obj.setIdfp(c.getString(c.getColumnIndex("idfp")));
		obj.setResolver(c.getString(c.getColumnIndex("resolver")));
		obj.setFavoris(c.getInt(c.getColumnIndex("favoris")));
		obj.setJpos(c.getString(c.getColumnIndex("jpos")));
		obj.setId(c.getString(c.getColumnIndex("id")));
		obj.setOid(c.getString(c.getColumnIndex("oid")));
		obj.setOtype(c.getString(c.getColumnIndex("otype")));
		obj.setJradeg(c.getString(c.getColumnIndex("jradeg")));
		obj.setJdedeg(c.getString(c.getColumnIndex("jdedeg")));
		obj.setRefPo(c.getString(c.getColumnIndex("refPos")));
		obj.setV(c.getString(c.getColumnIndex("v")));
		obj.setE(c.getString(c.getColumnIndex("e")));
		obj.setQ(c.getString(c.getColumnIndex("q")));
		obj.setR(c.getString(c.getColumnIndex("r")));
		obj.setmType(c.getString(c.getColumnIndex("mtype")));
		obj.setNrefs(c.getString(c.getColumnIndex("nrefs")));
		obj.setErrRAmas(c.getString(c.getColumnIndex("errramas")));
		obj.setErrDEmas(c.getString(c.getColumnIndex("errdemas")));
		obj.setLng(c.getString(c.getColumnIndex("lng")));
		obj.setPmRA(c.getString(c.getColumnIndex("pmra")));
		obj.setEpmRA(c.getString(c.getColumnIndex("epmra")));
		obj.setPmDE(c.getString(c.getColumnIndex("pmde")));
		obj.setEpmDE(c.getString(c.getColumnIndex("epmde")));

		// On retourne l'objet (le curseur reste ouvert)
		return obj;
	}

	public ArrayList<Objet> getListObjetPourFavoris(String idf) {
		// Pour les favoris, on suppose que idf est le nom tout simple

		ArrayList<Objet> res = null;

		Cursor c = bdd.query(TABLE_OBJETS, // Les tables
				new String[] { "*" }, // Toutes les colonnes
				"idfp LIKE ?", // Les conditions by & (AND)
				new String[] { idf + "%" }, // Les arguments pour les conditions
				null, // pas de groupby
				null, // pas de having
				null); // pas de order by

		if (c.getCount() == 0) {
			c.close();
			return res;
		} else {
			res = new ArrayList<Objet>();

			for (int i = 0; i < c.getCount(); i++) {
				c.moveToPosition(i);

				Objet obj = new Objet();
				obj.setIdfp(c.getString(c.getColumnIndex("idfp")));
				obj.setResolver(c.getString(c.getColumnIndex("resolver")));
				obj.setFavoris(c.getInt(c.getColumnIndex("favoris")));
				obj.setJpos(c.getString(c.getColumnIndex("jpos")));

				res.add(obj);
			}

			c.close();

			return res;
		}
	}

	/**
	 * Returns 0 when any argument is null or idfs is already stored. Otherwise it returns the
	 * insert result: the new row id, or -1 if SQLite rejects the row.
	 */
	public long insertIdfs(String idfs, String idfp, String idfsFormate) {
		long res = 0;

		if (idfp != null && idfs != null && idfsFormate != null) {

			ContentValues values = new ContentValues();

			values.put("idfs", idfs);
			values.put("idfp", idfp);
			values.put("idfsFormate", idfsFormate);

			if (!contientIdfs(idfs)) {
				res = bdd.insert(TABLE_IDF, null, values);
			}
		}

		return res;
	}

	public boolean contientIdfs(String idf) {
		boolean found = true;

		Cursor c = bdd.query(TABLE_IDF, // Les tables
				new String[] { "idfs" }, // La colonne idfs
				"idfs=?", // Les conditions by & (AND)
				new String[] { idf }, // Les arguments pour les conditions
				null, // pas de groupby
				null, // pas de having
				null); // pas de order by

		if (c.getCount() == 0) {
			found = false;
			c.close();
		}

		else
			c.close();

		return found;
	}

	/**
	 * Picks a random row among those with a non-null oid. If there is none, the fixed value "148"
	 * is returned.
	 */
	public String donneOid() {
		// On prend un oid au hasard dans la table de données
		String oid;

		Cursor c = bdd.query(TABLE_OBJETS, // Les tables
				new String[] { "*" }, // Toutes les colonnes
				"oid NOT NULL", // Les conditions by & (AND)
				null, // Les arguments pour les conditions
				null, // pas de groupby
				null, // pas de having
				null); // pas de order by

		if (c.getCount() == 0) {
			//Un objet en static par défaut
			oid = "148";

			c.close();

		} else {
			// On se place sur un objet au hasard

			int ind = (int) (Math.random() * c.getCount());

			// on met le curseur au bon endroit
			c.moveToPosition(ind);

			oid = c.getString(c.getColumnIndex("oid"));
			// on enlève les caractères '@' en trop
			Log.i("debug", "ret = " + oid);
			// Every '@' is removed, not only leading or trailing ones.
			oid = oid.replaceAll("@", "");
			c.close();
		}

		return oid;
	}

	/**
	 * Two steps: an exact match on idfsFormate gives the idfp, then the object is fetched by that
	 * idfp. Returns null when no identifier matches.
	 */
	public Objet getObjetWithidfs(String idfs) {

		Objet obj = null;

		// On commence par trouver idfp
		Cursor c = bdd.query(TABLE_IDF, // Les tables
				new String[] { "*" }, // Toutes les colonnes
				"idfsFormate =?", // Les conditions by & (AND)
				new String[] { idfs }, // Les arguments pour les conditions
				null, // pas de groupby
				null, // pas de having
				null); // pas de order by

		try {

			if (c != null) {
				// With no matching row, moveToFirst fails and the following getString throws
				// CursorIndexOutOfBoundsException. The catch below turns that into a null result.
				c.moveToFirst();

				String idfp = c.getString(c.getColumnIndex("idfp"));

				// On peut interroger la BDD avec un idfp :

				Cursor c2 = bdd.query(TABLE_OBJETS, // Les tables
						new String[] { "*" }, // Toutes les colonnes
						"idfp LIKE ?", // Les conditions by & (AND)
						new String[] { idfp }, // Les arguments pour les conditions
						null, // pas de groupby
						null, // pas de having
						null); // pas de order by

				// c is no longer needed once idfp has been read. c2 is closed inside
				// cursorToObjet.
				c.close();

				obj = cursorToObjet(c2);
			}

			else {
				c.close();
			}
		} catch (CursorIndexOutOfBoundsException e) {
			c.close();
		}

		return obj;
	}

	/**
	 * Only the first matching note is returned, or null if there is none.
	 */
	public String getNoteForObject(String id) {

		String res = null;

		Cursor c = bdd.query(TABLE_NOTES, // Les tables
				new String[] { "*" }, // Toutes les colonnes
				"id = ?", // Les conditions by & (AND)
				new String[] { id }, // Les arguments pour les conditions
				null, // pas de groupby
				null, // pas de having
				null); // pas de order by
		try {

			if (c.getCount() == 0) {
				c.close();
			} else {
				c.moveToFirst();

				// Si jamais on suppose qu'il n'y a qu'une seule donnée => à
				// vérifier dans le parse de l'onglet
				// "Notes" de l'application !

				res = c.getString(c.getColumnIndex("contenu"));

				c.close();
			}

		} catch (CursorIndexOutOfBoundsException e) {
			c.close();
		}

		return res;
	}

	public int nbRowsTableObjet() {
		// The count is taken by loading every row of the table.
		Cursor c = bdd.query(TABLE_OBJETS, // Les tables
				new String[] { "*" }, // Toutes les colonnes
				null, // Les conditions by & (AND)
				null, // Les arguments pour les conditions
				null, // pas de groupby
				null, // pas de having
				null); // pas de order by

		int i = c.getCount();

		c.close();

		return i;
	}

	public int nbRowsTableIDF() {
		Cursor c = bdd.query(TABLE_IDF, // Les tables
				new String[] { "*" }, // Toutes les colonnes
				null, // Les conditions by & (AND)
				null, // Les arguments pour les conditions
				null, // pas de groupby
				null, // pas de having
				null); // pas de order by

		int ret = c.getCount();

		c.close();

		return ret;
	}

	public int nbRowsTableNotes() {
		Cursor c = bdd.query(TABLE_NOTES, // Les tables
				new String[] { "*" }, // Toutes les colonnes
				null, // Les conditions by & (AND)
				null, // Les arguments pour les conditions
				null, // pas de groupby
				null, // pas de having
				null); // pas de order by

		int ret = c.getCount();

		c.close();

		return ret;
	}

	/**
	 * Returns every object sharing the id of the object whose formatted identifier is usage
	 * without its spaces. The list is empty if that identifier is absent.
	 */
	public ArrayList<Objet> getObjetsServeurs(String usage) {

		// Objets ayant le même id que l'objet demandé
		Cursor c = bdd.query(
				TABLE_OBJETS,
				new String[] { "*" },
				"id=(Select Distinct(id) from OBJETS where idfp=(Select distinct(idfp) from IDENTIFIANTS where idfsFormate=?))",
				new String[] { usage.replaceAll(" ", "") }, null, null, null);

		ArrayList<Objet> list = new ArrayList<Objet>();

		for (int i = 0; i < c.getCount(); i++) {
			list.add(cursorWithPositionToObjet(c, i));
		}

		c.close();

		return list;
	}
}
