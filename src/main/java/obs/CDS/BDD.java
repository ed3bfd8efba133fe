/*
 * Provides the app's SQLite database by shipping a prebuilt file instead of building one.
 * createDataBase tests whether the file opens read-only. If it does not, or PremierLancement.reset
 * is set, it has SQLiteOpenHelper create the file and then overwrites it with asset parts ob1 to
 * ob19 joined end to end. onCreate and onUpgrade are empty, so the schema comes only from the
 * copied file, and the CREATE TABLE strings are not executed here. DB_PATH is static and is
 * rewritten by the one-argument constructor.
 */
package obs.CDS;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BDD extends SQLiteOpenHelper {
	private static final String TABLE_OBJETS = "OBJETS";
	private static final String TABLE_IDF = "IDENTIFIANTS";
	private static final String TABLE_NOTES = "NOTES";

	/**
	 * One row per (idfp, resolver) pair, with favoris a required integer and the remaining columns
	 * optional text.
	 */
	private static final String CREATE_TABLE_OBJETS =
	    "CREATE TABLE " + TABLE_OBJETS + " ( " +
	    "idfp TEXT NOT NULL, " +
	    "favoris INTEGER NOT NULL, " +
	    "id TEXT NOT NULL, " +
	    "resolver TEXT NOT NULL, " +
	    "oid TEXT, " +
	    "otype TEXT, " +
	    "jpos TEXT, " +
	    "jradeg TEXT, " +
	    "jdedeg TEXT, " +
	    "refPos TEXT, " +
	    "v TEXT, " +
	    "e TEXT, " +
	    "q TEXT, " +
	    "r TEXT, " +
	    "mtype TEXT, " +
	    "nrefs TEXT, " +
	    "errramas TEXT, " +
	    "errdemas TEXT, " +
	    "lng TEXT, " +
	    "pmra TEXT, " +
	    "epmra TEXT, " +
	    "pmde TEXT, " +
	    "epmde TEXT, " +
	    "PRIMARY KEY ( idfp, resolver ) " +
	    ")";


	/**
	 * Each idfs is unique and points to an OBJETS idfp, alongside a formatted form of the
	 * identifier.
	 */
	private static final String CREATE_TABLE_IDF =
	    "CREATE TABLE '" + TABLE_IDF + "' " +
	    "('idfp' TEXT NOT NULL, " +
	    "'idfs' TEXT NOT NULL, " +
	    "'idfsFormate' TEXT NOT NULL, " +
	    "PRIMARY KEY ('idfs'), " +
	    "FOREIGN KEY ('idfp') REFERENCES OBJETS(idfp)" +
	    ");";

	/**
	 * One text content per note id.
	 */
	private static final String CREATE_TABLE_NOTES =
	    "CREATE TABLE '" + TABLE_NOTES + "' " +
	    "('id' TEXT NOT NULL, " +
	    "'contenu' TEXT NOT NULL, " +
	    "PRIMARY KEY ('id')" +
	    ");";

	private final Context me;
	private SQLiteDatabase myDataBase;

	 //The Android's default system path of your application database.
    private static String DB_PATH = "/data/data/obs.CDS/databases/";

    private static String DB_NAME = "objets.db";

	public BDD(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.me=context;
	}

    public BDD(Context context) {
        super(context, DB_NAME, null, 1);
        this.me=context;
        // The path comes from the context's database directory rather than the hard-coded default,
        // and because the field is static the change applies to every instance.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";

    }

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void createDataBase() throws IOException{
		Log.i("debug","Debut de la création de la BDD");
		Log.i("debug","Vérification de l'existance de la BDD");
	 	boolean dbExist = checkDataBase();

	 	// reset forces a fresh copy even when a database already exists.
	 	if (dbExist && !PremierLancement.reset){
	 		Log.i("debug","La BDD existe déjà !");
	 	}else{
	 		Log.i("debug","La BDD n'existe pas");
	 		//Appel des méthodes étant dans Sqliteopenhelper de l'open et close de la base
	 		this.getReadableDatabase();

	 		// The getReadableDatabase call above has the helper create the database file first, so
	 		// FileOutputStream can open that path for overwriting.
	 		try {
	 			Log.i("debug","Debut de la copie de la BDD depuis assets");
	 			copyDataBase();
	 		} catch (IOException e) {
        		// A copy failure is rethrown as an Error, which catch (Exception) blocks do not
        		// intercept.
        		throw new Error("Error copying database");
	 		}
	 	}
	 	Log.i("debug","Cloture de la BDD");
	 	// Closing releases the connection opened by getReadableDatabase, so later opens read the
	 	// copied file.
	 	this.close();
	 	Log.i("debug","Fin des opérations sur la BDD");
	}

	private boolean checkDataBase(){

    	SQLiteDatabase checkDB = null;

    	try{
    		String myPath = DB_PATH + DB_NAME;
    		// Existence is tested by opening read-only: a missing or unreadable file throws
    		// SQLiteException, leaving checkDB null and the result false.
    		checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    	}catch(SQLiteException e){
    		//Database doesn't exist
    	}

    	if(checkDB != null){
    		checkDB.close();
    	}

    	return checkDB != null;
    }

	private void copyDataBase() throws IOException{

        // Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;

        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        //transfer bytes from the asset parts ob1..ob19 to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // Parts are appended in numeric order, and the order matters because the output is their
        // plain concatenation.
        for(int i=1; i <= 19; i++){
        	// If an asset part is missing, open throws IOException, which createDataBase turns
        	// into an Error.
        	InputStream myInput = me.getAssets().open("ob" + i);
        	// read returns -1 at end of stream, which ends the loop for that part.
        	while ((length = myInput.read(buffer))>0){
        		myOutput.write(buffer, 0, length);
        	}

        	//Close the streams
			myInput.close();
        }
        myOutput.flush();
        myOutput.close();

    }

	@Override
	public synchronized void close() {
		// myDataBase is checked for null before closing, while super.close closes the helper's own
		// connection.
		if(myDataBase != null)
			myDataBase.close();
		super.close();
	}
}
