/*
 * Stores the radio list in one SQLite table of id, name and a server_ip text that callers fill
 * with address, port, version and SID. SQLiteOpenHelper calls onCreate the first time the database
 * is opened and onUpgrade when DATABASE_VERSION rises; the upgrade drops the table, so raising the
 * version deletes every stored radio. The add, read, update, delete and count methods each open
 * the database through the helper and map rows to and from Radios objects.
 */
package we.crate.radio.server.status;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "radiosDatabase";
    // Radios table name
    private static final String TABLE_RADIOS = "radios";
    // Radio Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_SERVER_IP = "server_ip";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // INTEGER PRIMARY KEY makes id the SQLite rowid, so insert assigns it and addRadio never
        // sets it.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_RADIOS + "("
                + KEY_ID + " INTEGER PRIMARY KEY NOT NULL," + KEY_NAME + " TEXT,"
                + KEY_SERVER_IP + " TEXT" + ")";
        db.execSQL(CREATE_CONTACTS_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RADIOS);
        // Create tables again
        onCreate(db);

    }
  /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */
    // Adding new radio
    void addRadio(Radios radio) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, radio.getName()); // Radio Name
        values.put(KEY_SERVER_IP, radio.getServerip()); // Server address, version and SID

        // The row id that insert returns is not kept; callers reload the list to see the new
        // entry.
        db.insert(TABLE_RADIOS, null, values);
        db.close(); // Closing database connection
    }

    // Getting single radio
    Radios getRadio(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The id is bound as a selection argument; since it is the primary key, at most one row
        // matches and the cursor is moved to it.
        Cursor cursor = db.query(TABLE_RADIOS, new String[]{KEY_ID,
                        KEY_NAME, KEY_SERVER_IP}, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        Radios radio = new Radios(Integer.parseInt(cursor
                .getString(0)), cursor.getString(1),
                cursor.getString(2));
        cursor.close();
        // return radio
        return radio;
    }

    // Getting All Radios
    public List<Radios> getAllRadios() {
        List<Radios> radioList = new ArrayList<Radios>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_RADIOS;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Radios radio = new Radios();
                // Columns are read by index, which matches because SELECT * returns them in the
                // declared order id, name, server_ip; with no ORDER BY, rows come in whatever
                // order SQLite yields.
                radio.setID(Integer.parseInt(cursor.getString(0)));
                radio.setName(cursor.getString(1));
                radio.setServerip(cursor.getString(2));
                // Adding radio to list
                radioList.add(radio);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return radioList;
    }

    // Updating single radio
    public int updateRadio(Radios radio) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, radio.getName());
        values.put(KEY_SERVER_IP, radio.getServerip());
        // updating row
        return db.update(TABLE_RADIOS, values, KEY_ID + " = ?",
                new String[]{String.valueOf(radio.getID())});
    }

    // Deleting single radio
    public void deleteRadio(Radios radio) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_RADIOS, KEY_ID + " = ?",
                new String[]{String.valueOf(radio.getID())});
        db.close();
    }

    // Getting radios Count
    public int getRadiosCount() {
        // The count comes from fetching every row and asking the cursor for its size.
        String countQuery = "SELECT  * FROM " + TABLE_RADIOS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }

}
