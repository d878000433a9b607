/*
 * Stores call recording details and a whitelist of numbers in a local SQLite database with two
 * tables, MEDIA_PATH and recordlist. Every data method opens its own handle through
 * getWritableDatabase or getReadableDatabase and closes it before returning normally, so no
 * connection stays open between calls. Recording rows are added by insertpath, tested for an
 * existing path by getPath, listed as records objects by getrecordList and removed by path through
 * delete_record_details. Whitelist rows are added one at a time or in bulk, read back as
 * recordlist objects or as one comma joined string, and matched against a calling number by
 * checknumber.
 */
package bso.software.call.recorder.WhiteList;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.telephony.TelephonyManager;
import android.util.Log;

import bso.software.call.recorder.LogMessage;
import bso.software.call.recorder.fragment.records;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper {
    // Database Name
    public static final String DB_NAME = "ARECORDER";
    // Current version of the database
    public static final int DB_VERSION = 1;
    
    // Table Name white list
    public static final String WHITELIST_TABLE = "recordlist";
    
    /**
     * Holds one row per recording; R_PATH is the key that getPath and delete_record_details look
     * up, but the schema sets no UNIQUE constraint or primary key, so duplicate paths are kept out
     * only if getPath is checked before insertpath.
     */
    public static final String RECORDFILE_TABLE = "MEDIA_PATH";
    
    

    // Fields
    public static final String NAME_FIELD = "name";
    public static final String PHONE_FIELD = "phone";
    
    public static final String C_NAME = "NAME";
    public static final String C_DURATION = "DURATION";
    public static final String C_NUMBER = "NUMBER";
    public static final String C_TIME = "TIME_DATE";
    
    public static final String R_PATH = "PATH";
    

    // Table create statement
    public static final String RECORDFILE_TABLE_SQL = "CREATE TABLE " 
    		+ RECORDFILE_TABLE + " (" 
    		+ C_NAME + " TEXT,"
    		+  C_NUMBER + " TEXT," 
    		+  C_TIME + " TEXT," 
    		+  C_DURATION + " TEXT,"
    		+  R_PATH+ " TEXT"
    		+ ");";
  
    /**
     * Two TEXT columns and no key, so adding the same number twice stores two rows, and every
     * whitelist lookup scans the whole table.
     */
    public static final String WHITELIST_TABLE_SQL = "CREATE TABLE " 
            + WHITELIST_TABLE + " (" 
            + NAME_FIELD + " TEXT,"
            +  PHONE_FIELD + " TEXT" 
            + ");";
    /**
     * Shared handle reassigned by delete_record_details, getPath, the three readers and
     * checknumber; insertpath, deletetable and both whitelist inserts use a local variable
     * instead.
     */
    SQLiteDatabase db;
    SharedPreferences prefs;
    private static TelephonyManager tMgr;
    String Tm,USER;
    Context context;
    private SimpleDateFormat dateFormatter;
            
    String body = null;
    

    /**
     * The parent only records the name and version here; the database file is opened, and onCreate
     * run if it does not exist yet, on the first getWritableDatabase or getReadableDatabase call.
     */
    public DatabaseHelper(Context context) {
        // Pass the database name and version to the parent class
        super(context, DB_NAME, null, DB_VERSION);
        
        this.context=context;
        
    }

    @Override 
    public void onCreate(SQLiteDatabase db) {
       
        // Both tables are created together because onCreate runs only once, when the database file
        // is first made.
        db.execSQL(RECORDFILE_TABLE_SQL);
        db.execSQL(WHITELIST_TABLE_SQL);
	
    }

    /**
     * With nothing done here, raising DB_VERSION leaves existing tables and rows exactly as they
     * are.
     */
    @Override 
    public void onUpgrade(SQLiteDatabase db, int oldVersion, 
            int newVersion) {
        // Nothing to see here, let's normally move along
    }
    
    
    /**
     * Parameters run number, name, time_date, duration, filepath, which differs from the column
     * order in the table, so callers must pass them in this order.
     */
    public void insertpath(String number,String name,String time_date,String duration,String filepath){
        SQLiteDatabase db = this.getWritableDatabase();
        

        ContentValues values = new ContentValues();
        values.put(C_NAME, name);
        values.put(C_NUMBER, number);
        values.put(C_TIME, time_date);
        values.put(C_DURATION, duration);
        values.put(R_PATH, filepath);
        // Insert data into database.
        db.insert(RECORDFILE_TABLE, null, values);
        db.close();

                // Written whether or not db.insert returned -1 for a failed insert.
                Log.e("CallRecorder", "DTAT INSERTED");
        
        return;
        
    }
    
    public void delete_record_details(String filePath){
        
        db = this.getWritableDatabase();
        // Removes every row whose path equals filePath, duplicates included; only database rows
        // change, this method does not touch the file itself.
        db.delete(RECORDFILE_TABLE, R_PATH+ "=?",new String[] {filePath});
        db.close();
    }
    
    // Returns true when no record with this path exists yet
    public boolean getPath(String filePath) {
         // moveToFirst succeeds when at least one row matches, so a path already stored by
         // insertpath yields false and an unknown path yields true.
         Boolean uniq = true;
         String countQuery = "SELECT  * FROM  "+RECORDFILE_TABLE+" where "+R_PATH+"=?";
         db = this.getWritableDatabase();
         Cursor cur = db.rawQuery(countQuery,new String[] {String.valueOf(filePath)});
         if(cur.moveToFirst()){
        	 Log.i("CallRecorder", "data eXIEST");
             cur.close();
             db.close();
             return !uniq;
         }else{
         	
         cur.close();
         db.close();
         return uniq;
         }
     }
     
     
     public void deletetable(){

 		SQLiteDatabase db = this.getWritableDatabase();
 		
 		db.delete("SMS", null, null);
 		Log.i("DELETE", "DELETE TABLE SMS");
 		
 		
 		db.close();
     }


	    
	 /**
	  * Returns the new row id, or -1 if db.insert fails; checknumber compares against NAME_FIELD,
	  * so an entry made here is matched by its name argument, not its phone argument.
	  */
	 public long insert_to_white_list(String name,String phone){
	        SQLiteDatabase db = this.getWritableDatabase();
	        ContentValues values = new ContentValues();
	        values.put(NAME_FIELD, name);
	        values.put(PHONE_FIELD, phone);
	        long rowId= db.insert(WHITELIST_TABLE, null, values);
	 	    
	          Log.e("CallRecorder", "Insert data to:"+WHITELIST_TABLE_SQL);
	 	    
	        db.close();
	 	    
	 	  return rowId;
	    }
	 
	   /**
	    * Each number goes into NAME_FIELD, the column checknumber reads, with an empty phone; only
	    * the last insert's row id is returned, and an empty array returns 0 with nothing inserted.
	    */
	   public long insertWhiteListNos(String[] nos){
	        SQLiteDatabase db = this.getWritableDatabase();
	        long result = 0;
	        for (String no : nos) {
		        ContentValues values = new ContentValues();
		        values.put(NAME_FIELD, no);
		        values.put(PHONE_FIELD, "");
		        result= db.insert(WHITELIST_TABLE, null, values);
		        Log.i("Whitelist", "White list inserted "+no);
			}
	 	    
	        db.close();
	 	    
	 	  return result;
	    }
	   
	   /**
	    * Joins NAME_FIELD values in cursor order with commas and no spaces, so rows "111" and
	    * "222" give "111,222"; an empty table gives "".
	    */
	   public String getCommaSeparatedWhiteList() {
		   String nos = "";
		   db = this.getReadableDatabase();
	       Cursor cursor = db.rawQuery("SELECT * FROM " + WHITELIST_TABLE, null);
	       if (cursor != null && cursor.getCount() > 0) {
	            cursor.moveToFirst();
	            for (int i = 0; i<cursor.getCount(); i++) {
	                String w_name = cursor.getString( cursor.getColumnIndex( NAME_FIELD ) );
	                if (i == 0) {
	                	nos = w_name;
	                }
	                else {
	                	nos = nos+","+w_name;
	                }
	                	               
	                cursor.moveToNext();
	            }
	        }
	        
	          cursor.close();
	         db.close();
	         return nos;
	   }
	 
	   /**
	    * Builds one recordlist per row from its name and phone, in the order SQLite returns them;
	    * an empty table gives an empty list.
	    */
	   public ArrayList<recordlist> getWhitelist() {
	        ArrayList<recordlist> whiteList = new ArrayList<recordlist>();
	        db = this.getReadableDatabase();
	        dateFormatter = new SimpleDateFormat(
				      "dd-MM-yyyy", Locale.US);
	        Cursor cursor = db.rawQuery("SELECT * FROM " + WHITELIST_TABLE, null);
	        if (cursor != null && cursor.getCount() > 0) {
	            cursor.moveToFirst();
	            for (int i = 0; i<cursor.getCount(); i++) {
	                String w_name = cursor.getString( cursor.getColumnIndex( NAME_FIELD ) );
	                String w_phone = cursor.getString( cursor.getColumnIndex( PHONE_FIELD ) );

	                recordlist e = new recordlist(w_name, w_phone);
	                whiteList.add(e);

	                cursor.moveToNext();
	            }
	        }
	        cursor.close();
	         db.close();
	        return whiteList;
	          
	    }
	   
	   
	   /**
	    * Rows come back in SQLite order since the query has no ORDER BY; each records object gets
	    * number, name, time_date, duration and path in that argument order, with false as its last
	    * argument.
	    */
	   public ArrayList<records> getrecordList() {
	        ArrayList<records> allrecordlist = new ArrayList<records>();
	        db = this.getReadableDatabase();
	        dateFormatter = new SimpleDateFormat(
				      "dd-MM-yyyy", Locale.US);
	        Cursor cursor = db.rawQuery("SELECT * FROM " + RECORDFILE_TABLE, null);
	        if (cursor != null && cursor.getCount() > 0) {
	            cursor.moveToFirst();
	            for (int i = 0; i<cursor.getCount(); i++) {
	                String name = cursor.getString( cursor.getColumnIndex( C_NAME ) );
	                String number = cursor.getString( cursor.getColumnIndex( C_NUMBER ) );
	                String duration = cursor.getString( cursor.getColumnIndex( C_DURATION ) );
	                String time_date = cursor.getString( cursor.getColumnIndex( C_TIME ) );
	                String file_path = cursor.getString( cursor.getColumnIndex( R_PATH ) );

	                records e = new records(number, name,time_date, duration,file_path, false);
	                allrecordlist.add(e);

	                cursor.moveToNext();
	            }
	        }
	        cursor.close();
	         db.close();
	        return allrecordlist;
	          
	    }
	   
	  
		// Compares the number with each white listed number by its trailing digits
		public boolean checknumber(String phone) {
			 // Tiers are tried from longest to shortest and a tier applies only when both strings
			 // exceed its length, so the phone with the shorter stored or incoming number decides
			 // which tier runs.
			 boolean flag=false;
		    db = this.getWritableDatabase();
		    LogMessage.printInfo("Checking number");
		    Cursor cursor = db.rawQuery("SELECT * FROM " + WHITELIST_TABLE, null);
		      if (cursor != null && cursor.getCount() > 0) {
		    	   cursor.moveToFirst();
		    	   for (int i = 0; i<cursor.getCount(); i++) {
		    		   String w_phone = cursor.getString( cursor.getColumnIndex( NAME_FIELD ) );
		    		   LogMessage.printInfo("White listed "+(i+1)+" no  is " + w_phone);
		    		   String tempWhiteList, tempPhone;
		    		   
		    		   // Example: incoming "+911234567890" (13 chars) and stored "01234567890" (11
		    		   // chars) both exceed 9, so "234567890" is compared with "234567890" and
		    		   // matches.
		    		   if (phone.length() > 9 && w_phone.length() > 9) {
		    			   LogMessage.printInfo("Length of incoming number is more than 9 digit");
		    			   tempWhiteList = w_phone.substring(w_phone.length() - 9);
		    			   tempPhone = phone.substring(phone.length() - 9);
		    			   LogMessage.printInfo("Trimmed calling number : " + tempPhone);
		    			   LogMessage.printInfo("Trimmed white list : " + tempWhiteList);
		    			   if (tempPhone.equalsIgnoreCase(tempWhiteList)){
		    				   flag=true;
		    				   LogMessage.printInfo("Match found");
		    				   break;
		    			   	}   
		    		   }
		    		   
		    		   else if (phone.length() > 8 && w_phone.length() > 8) {
		    			   LogMessage.printInfo("Length of incoming number is more than 8 digit");
		    			   tempWhiteList = w_phone.substring(w_phone.length() - 7);
		    			   tempPhone = phone.substring(phone.length() - 7);
		    			   LogMessage.printInfo("Trimmed calling number : " + tempPhone);
		    			   LogMessage.printInfo("Trimmed white list : " + tempWhiteList);
		    			   if (tempPhone.equalsIgnoreCase(tempWhiteList)){
		    				   flag=true;
		    				   LogMessage.printInfo("Match found");
		    				   break;
		    			   	}   
		    		   }
		    		   
		    		   else if (phone.length() > 7 && w_phone.length() > 7) {
		    			   LogMessage.printInfo("Length of incoming number is more than 7 digit");
		    			   tempWhiteList = w_phone.substring(w_phone.length() - 6);
		    			   tempPhone = phone.substring(phone.length() - 6);
		    			   LogMessage.printInfo("Trimmed calling number : " + tempPhone);
		    			   LogMessage.printInfo("Trimmed white list : " + tempWhiteList);
		    			   if (tempPhone.equalsIgnoreCase(tempWhiteList)){
		    				   flag=true;
		    				   LogMessage.printInfo("Match found");
		    				   break;
		    			   	}   
		    		   }
		    		   else if (phone.length() > 6 && w_phone.length() > 6) {
		    			   LogMessage.printInfo("Length of incoming number is more than 6 digit");
		    			   tempWhiteList = w_phone.substring(w_phone.length() - 5);
		    			   tempPhone = phone.substring(phone.length() - 5);
		    			   LogMessage.printInfo("Trimmed calling number : " + tempPhone);
		    			   LogMessage.printInfo("Trimmed white list : " + tempWhiteList);
		    			   if (tempPhone.equalsIgnoreCase(tempWhiteList)){
		    				   flag=true;
		    				   LogMessage.printInfo("Match found");
		    				   break;
		    			   	}   
		    		   }
		    		   else if (w_phone.equalsIgnoreCase(phone)) {
		    			   flag=true;
		    			   LogMessage.printInfo("Match found");
		    			   break;
		    		   }
		    		   
		    		   // Only reached when this row did not match, because each match breaks out
		    		   // before advancing.
		    		   cursor.moveToNext();
		    	   }
		    	   
		    	   
		      }
		    
		      cursor.close();
		      db.close();
		      if (!flag) {
		    	  LogMessage.printInfo("No Match found");
		      }
		      
		      return flag;
		}
	

   
}
