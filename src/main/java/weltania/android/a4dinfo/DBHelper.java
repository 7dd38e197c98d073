/*
 * Opens a bundled SQLite database of statistics and answers read queries on it. On first
 * construction the file is copied from the app assets into the app's databases folder, then one
 * handle, mDB, is kept and shared by all query methods, each of which reopens it if close has run.
 * STATS_DESC holds one description row per statistic and STATS_ENTRIES holds value pairs keyed by
 * statistic and country; getAvailableStats links the two in two queries.
 */
package weltania.android.a4dinfo;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBHelper extends SQLiteOpenHelper {
	
	public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "deustats.db";
    private static final String STATS_DESC_TABLENAME="STATS_DESC";
    private static final String STATS_ENTRIES_TABLENAME="STATS_ENTRIES";
    private static final String CREATE_STATS_DESC_TABLE_STATEMENT="CREATE TABLE IF NOT EXISTS STATS_DESC(_id integer PRIMARY KEY AUTOINCREMENT,DESCRIPTION varchar(500),VALUE1TYPE varchar(20),VALUE2TYPE varchar(20),VALUE1DESC varchar(20),VALUE2DESC varchar(20))";
    /**
     * VALUE1 and VALUE2 are stored as text; getEntries sorts by VALUE2 parsed as an int, so that
     * column must hold whole numbers.
     */
    private static final String CREATE_STATS_ENTRY_TABLE_STATEMENT="CREATE TABLE IF NOT EXISTS STATS_ENTRIES(_id integer PRIMARY KEY AUTOINCREMENT,STATSID integer,COUNTRYID integer,VALUE1 varchar(50),VALUE2 varchar(50))";
    private static final String LOGTAG="DBHELPER";
    private Context mContext;
    private SQLiteDatabase mDB;
    public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext=context;
		// dbSetup runs first so that, on first start, the copied file is in place when mDB is
		// opened.
		dbSetup();
		mDB=getWritableDatabase();
	}
	/**
	 * Called only when SQLiteOpenHelper creates a new file, as in dbSetup just before the asset
	 * copy writes over it; IF NOT EXISTS keeps the statements from failing on existing tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_STATS_DESC_TABLE_STATEMENT);
		db.execSQL(CREATE_STATS_ENTRY_TABLE_STATEMENT);
	}
	
	private void dbSetup()
	{
		if (!databaseExists())
		{
			// creates the databases directory before the asset copy
			getReadableDatabase();
	    	Log.e(LOGTAG,"copying DB from asset folder");
	    	copyAssetDatabase();	    	
		}
		else
		{
			Log.e(LOGTAG,"DB found");
		}
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	/**
	 * Maps each COUNTRYID that has rows for statsid to that country's sorted entries, using one
	 * DISTINCT query and then one getEntries call per country; rows in countries 1 and 4 give keys
	 * 1 and 4. No rows give an empty map, and HashMap keeps no key order.
	 */
	public Map<Integer,List<String[]>> getAllEntries(int statsid)
	{
		Map<Integer,List<String[]>> entries=new HashMap<Integer, List<String[]>>();
		List<Integer> countryIds=new ArrayList<Integer>();
		if (!mDB.isOpen())
			mDB=getWritableDatabase();
		Cursor cur=mDB.rawQuery("SELECT DISTINCT COUNTRYID FROM STATS_ENTRIES where STATSID="+String.valueOf(statsid),null);
		if (cur!=null)
		{
			// On an empty cursor moveToFirst fails and isAfterLast is true, so the loop never
			// runs; every query below uses the same pattern.
			cur.moveToFirst();
			while (!cur.isAfterLast())
			{
				countryIds.add(Integer.parseInt(cur.getString(0)));
				cur.moveToNext();
			}
			cur.close();
		}
		for (int countryid:countryIds)
		{
			entries.put(countryid, getEntries(statsid,countryid));
		}
		return entries;
	}
	
	/**
	 * Returns each stored (VALUE1, VALUE2) pair for the statistic and country as a two-element
	 * array, ordered by VALUE2.
	 */
	public List<String[]> getEntries(int statsid, int countryid)
	{
		List<String[]> entries=new ArrayList<String[]>();
		if (!mDB.isOpen())
			mDB=getWritableDatabase();
		Cursor cur=mDB.query(STATS_ENTRIES_TABLENAME, new String[] {"VALUE1","VALUE2"}, " STATSID=? AND COUNTRYID=?", new String[] {String.valueOf(statsid),String.valueOf(countryid)}, null,null, null, null);
		if (cur!=null)
		{
			cur.moveToFirst();
			while (!cur.isAfterLast())
			{
				String[] pair=new String[] {cur.getString(0),cur.getString(1)};
				entries.add(pair);
				cur.moveToNext();
			}
			cur.close();
		}
		// Collections.sort is stable, so pairs with equal VALUE2 keep cursor order; a VALUE2 that
		// isn't an integer makes parseInt throw NumberFormatException here.
		Collections.sort(entries, getComparator("YEAR"));
		return entries;
	}
	private Comparator<String[]> getComparator(String type)
	{
		Comparator<String[]> comp=null;
		if (type.equals("YEAR"))
		{
			comp=new Comparator<String[]>(){
				@Override
				public int compare(String[] object1, String[] object2) {
					int year1=Integer.parseInt(object1[1]);
					int year2=Integer.parseInt(object2[1]);
					// Ascending by the parsed second element: "2005" against "2010" gives -1,
					// equal years give 0.
					return year1<year2?-1:(year1<=year2?0:1);
				}
			};
		}
		return comp;
	}
	
	/**
	 * Returns the _id whose DESCRIPTION matches exactly; with several matches the last one read
	 * wins, with none it stays -1, and 0 comes back only without a cursor.
	 */
	public int getIdbyDescription(final String description)
	{
		int id=-1;
		if (!mDB.isOpen())
			mDB=getWritableDatabase();
		Cursor cur=mDB.query(STATS_DESC_TABLENAME, new String[] {"_id"}, " DESCRIPTION=? ", new String[] {description}, null,null, null, null);
		if (cur!=null)
		{
			cur.moveToFirst();
			while (!cur.isAfterLast())
			{
				id=(int)cur.getLong(0);
				cur.moveToNext();
			}
			cur.close();
			return id;
		}
	    return 0;
	}
	
	/**
	 * Returns the VALUE1DESC and VALUE2DESC labels of one statistic; both elements stay null when
	 * no row has that _id.
	 */
	public String[] getValueDescriptions(int id)
	{
		String[] desc=new String[2];
		if (!mDB.isOpen())
			mDB=getWritableDatabase();
		Cursor cur=mDB.query(STATS_DESC_TABLENAME, new String[] {"VALUE1DESC","VALUE2DESC"}, " _id=? ", new String[] {String.valueOf(id)}, null,null, null, null);
		if (cur!=null)
		{
			cur.moveToFirst();
			while (!cur.isAfterLast())
			{
				desc[0]=cur.getString(0);
				desc[1]=cur.getString(1);
				cur.moveToNext();
			}
			cur.close();
		}
		return desc;
	}
	
	/**
	 * Lists the DESCRIPTION of each statistic with entries for countryid: the distinct STATSIDs
	 * become a comma list that fills an IN clause. With no ORDER BY, the order is whatever SQLite
	 * returns.
	 */
	public String[] getAvailableStats(int countryid)
	{
		StringBuilder sb=new StringBuilder();
		List<String> statsDesc=new ArrayList<String>();
		
		if (!mDB.isOpen())
			mDB=this.getWritableDatabase();
		// As the column, DISTINCT(STATSID) makes query() build SELECT DISTINCT(STATSID), so each
		// id comes once.
		Cursor cur=mDB.query(STATS_ENTRIES_TABLENAME, new String[] {"DISTINCT(STATSID)"}, " COUNTRYID=?", new String[] {String.valueOf(countryid)}, null,null, null, null);
		if (cur!=null)
		{
			cur.moveToFirst();
			while (!cur.isAfterLast())
			{
				sb.append(cur.getString(0)).append(",");
				cur.moveToNext();
			}
			// Ids 2, 5 and 7 append to "2,5,7,"; dropping the trailing comma gives "2,5,7" and the
			// query IN (2,5,7).
			if (sb.length()>0 && sb.charAt(sb.length()-1)==',')
				sb.deleteCharAt(sb.length()-1);
			cur.close();
		}
		cur=mDB.rawQuery("SELECT DESCRIPTION from STATS_DESC WHERE _id IN (" +sb.toString()+")",null);
		if (cur!=null)
		{
			cur.moveToFirst();
			while (!cur.isAfterLast())
			{
				statsDesc.add(cur.getString(0));
				cur.moveToNext();
			}
			cur.close();
		}
		return statsDesc.toArray(new String[statsDesc.size()]);
	}
	
    /**
     * Tries a read-only open; an SQLiteException, as for a missing file, means false, and a
     * successful open is closed at once.
     */
    private boolean databaseExists() {
        SQLiteDatabase tmpdb=null;
        boolean dbfound=true;
        File appDir = mContext.getFilesDir();
		String dbDirPath=appDir.getAbsolutePath();
		// Turns the files directory into its parent: "/x/files" loses five characters to "/x/",
		// then "databases/" gives "/x/databases/".
		if (dbDirPath.endsWith("files"))
				dbDirPath=dbDirPath.substring(0, dbDirPath.length()-5);
        dbDirPath+="databases/";
        try {
            
        	tmpdb=SQLiteDatabase.openDatabase(dbDirPath+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            	return false;	            
        }
        if (tmpdb!=null)
        	tmpdb.close();
        else
        	dbfound=false;
        return dbfound;
    }
    

    /**
     * Streams the asset in 1024-byte chunks to the same path that databaseExists builds; the two
     * derivations must stay in step. On an IOException the partial copy is deleted, so the next
     * start copies again, and the failure is thrown on; the streams are closed either way.
     */
    private void copyAssetDatabase()
    {
    	  byte buffer[] = new byte[1024];
    	  int count;
    	  String dbDirPath=null;
    	  InputStream inp=null;
    	  OutputStream outp=null;
    	  AssetManager assmgr=mContext.getAssets();
    	  try
    	  {
    		  File appDir = mContext.getFilesDir();
    		  
    		  dbDirPath=appDir.getAbsolutePath();
    		  if (dbDirPath.endsWith("files"))
    			  dbDirPath=dbDirPath.substring(0, dbDirPath.length()-5);
    		  dbDirPath+="databases/";
    		  inp=assmgr.open(DATABASE_NAME);
    		  
    		  outp=new FileOutputStream(dbDirPath+DATABASE_NAME);
    		  // read returns -1 at end of stream and may fill less than the buffer, so only count
    		  // bytes are written each pass.
    		  while ((count=inp.read(buffer))!=-1)
    		  {
    			  outp.write(buffer,0,count);
    		  }
    		  inp.close();
    		  outp.close();
    		  Log.e(LOGTAG,"copyAssetDatabase finished");
    	  }
    	  catch (IOException e)
    	  {
    		  Log.e(LOGTAG,"copyAssetDatabase failed");
    	    e.printStackTrace();
    	    if (dbDirPath!=null)
    	    	new File(dbDirPath+DATABASE_NAME).delete();
    	    throw new RuntimeException("copyAssetDatabase failed", e);
    	  }
    	  finally
    	  {
    		  try
    		  {
    			  if (inp!=null)
    				  inp.close();
    			  if (outp!=null)
    				  outp.close();
    		  }
    		  catch (IOException e)
    		  {
    			  Log.e(LOGTAG,"closing the copy's streams failed");
    		  }
    	  }
    	}
    
    /**
     * Closes the kept handle, then SQLiteOpenHelper's own; getters run later reopen mDB.
     */
    @Override
    public synchronized void close() {
    	if (mDB!=null)
    		mDB.close();
        super.close();
 
    }

}
