/*
 * Stores phonebook entries in one SQLite table, "address": name, number, hashed number, email,
 * contact id and two 0/1 match flags. One shared instance comes from getInstance, and open() must
 * be called before any other method, because every query goes through the static mDB connection
 * that open() builds. The inner DatabaseHelper creates the table on first use and drops and
 * rebuilds it on any version change. The flag methods work in pairs: updateFriends and
 * resetFriends drive FRIENDS, which getFriendsColumns filters on, while updateFriendsEx and
 * resetFriendsEx drive FRIENDS_EX and the nickname, which getContactListEx filters on.
 */
package com.evraren.internal.friends;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class AddressDbOpenHelper {
    /**
     * Created by the first getInstance call; the Context passed then is the one every later open()
     * uses, and contexts passed afterwards are ignored.
     */
    private static AddressDbOpenHelper sInstance = null;

    private static final String DATABASE_NAME = "addressbook.db"; // SQLite Database Name
    private static final int DATABASE_VERSION = 1; // SQLite Database Version
    /**
     * Static, so every instance shares one connection; open() builds it while this is null or
     * closed.
     */
    public static SQLiteDatabase mDB;
    /**
     * Replaced by a fresh helper each time open() rebuilds the connection.
     */
    private DatabaseHelper mDBHelper;
    private Context mCtx = null;

    private AddressDbOpenHelper(Context context) {
        mCtx = context;
    }

    public static AddressDbOpenHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AddressDbOpenHelper(context);
        }
        return sInstance;
    }

    //SQlite Database Table name & Table Column Info.
    public final class DataBases {
        public final class CreateDB implements BaseColumns {
            public static final String _TABLENAME = "address";
            public static final String LOCAL_ID = "local_id";
            public static final String USER_NAME = "user_name";
            public static final String NICK_NAME = "nick_name";
            public static final String PHONE_NUM = "phone_number";
            public static final String HASH_PHONE_NUM = "hash_phone_number";
            public static final String EMAIL = "email";
            public static final String FRIENDS = "friends";
            public static final String FRIENDS_EX = "friends_ex";
            public static final String CONTACTS_ID = "contacts_id";
            public static final String SP_ID = "sp_id";

            /**
             * Run by DatabaseHelper.onCreate when the database file has no table yet. FRIENDS and
             * FRIENDS_EX default to 0, so a newly inserted row counts as not yet matched.
             */
            public static final String _CREATE = "create table " + _TABLENAME + "(" + LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + USER_NAME + " VARCHAR(50), "
                    + NICK_NAME + " VARCHAR(50), "
                    + PHONE_NUM + " VARCHAR(50), "
                    + HASH_PHONE_NUM + " VARCHAR(100), "
                    + EMAIL + " VARCHAR(50), "
                    + FRIENDS + " INTEGER DEFAULT 0, "
                    + FRIENDS_EX + " INTEGER DEFAULT 0, "
                    + CONTACTS_ID + " INTEGER, "
                    + SP_ID + " VARCHAR(50));";
        }
    }

    /**
     * Reuses the shared connection while it is still open, so repeated calls only do the check.
     */
    public AddressDbOpenHelper open() throws SQLException {
        if (mDB == null || !mDB.isOpen()) {
            mDBHelper = new DatabaseHelper(mCtx, DATABASE_NAME, null, DATABASE_VERSION);
            mDB = mDBHelper.getWritableDatabase();
        }
        return this;
    }

    /**
     * Closes the connection shared by all callers; the next open() finds it closed and reconnects.
     */
    public void close() {
        mDB.close();
    }

    /**
     * NICK_NAME is left null and both flags take their default of 0. Returns the new local_id, or
     * -1 if SQLite rejects the row.
     */
    public long insertColumn(String user_name, String phone_num, String hash_phone_num, String email, int contact_id, String sp_id) {
        ContentValues values = new ContentValues();
        values.put(DataBases.CreateDB.USER_NAME, user_name);
        values.put(DataBases.CreateDB.PHONE_NUM, phone_num);
        values.put(DataBases.CreateDB.HASH_PHONE_NUM, hash_phone_num);
        values.put(DataBases.CreateDB.EMAIL, email);
        values.put(DataBases.CreateDB.CONTACTS_ID, contact_id);
        values.put(DataBases.CreateDB.SP_ID, sp_id);
        return mDB.insert(DataBases.CreateDB._TABLENAME, null, values);
    }

    /**
     * Looks up the contacts_id of one row, then sets FRIENDS to 1 on every row with that
     * contacts_id, so all numbers of one phonebook contact are marked together. If local_id
     * matches no row, nothing changes.
     */
    public void updateFriends(int local_id) {
        Cursor c = mDB.rawQuery("select " + DataBases.CreateDB.CONTACTS_ID
                + " from " + DataBases.CreateDB._TABLENAME
                + " where " + DataBases.CreateDB.LOCAL_ID
                + "=" + local_id + ";", null);

        if (c != null) {
            if (c.moveToFirst()) {
                int col_idx = c.getColumnIndex(DataBases.CreateDB.CONTACTS_ID);
                int contacts_id = c.getInt(col_idx);
                ContentValues values = new ContentValues();
                values.put(DataBases.CreateDB.FRIENDS, 1);
                String strWhere = DataBases.CreateDB.CONTACTS_ID + " = ?";
                String[] strWhereArgs = { Integer.toString(contacts_id) };
                mDB.update(DataBases.CreateDB._TABLENAME, values, strWhere, strWhereArgs);
            }
        }
        c.close();
    }

    /**
     * Clears FRIENDS on every row; returns false when the table is empty.
     */
    public boolean resetFriends() {
        ContentValues values = new ContentValues();
        values.put(DataBases.CreateDB.FRIENDS, 0);
        return mDB.update(DataBases.CreateDB._TABLENAME, values, null, null) > 0;
    }

    /**
     * Deletes every row holding exactly this number; returns true if at least one row was removed.
     */
    public boolean deleteColumn(String phone_num) {
        return mDB.delete(DataBases.CreateDB._TABLENAME, DataBases.CreateDB.PHONE_NUM + "=?", new String[] { String.valueOf(phone_num) }) > 0;
    }

    public Cursor getAllColumns() {
        return mDB.query(DataBases.CreateDB._TABLENAME, null, null, null, null, null, null);
    }

    /**
     * Returns one row per contacts_id among rows whose FRIENDS is 0. In SQLite the bare columns
     * come from the row that holds the minimum local_id, so a contact with rows 4 and 9 is
     * reported with row 4's name, number and email. The cursor names the first column
     * MIN(local_id).
     */
    public Cursor getFriendsColumns() {
        return mDB.rawQuery("SELECT " + "MIN(" + DataBases.CreateDB.LOCAL_ID + ")"
                + ", " + DataBases.CreateDB.USER_NAME
                + ", " + DataBases.CreateDB.PHONE_NUM
                + ", " + DataBases.CreateDB.EMAIL
                + " FROM " + DataBases.CreateDB._TABLENAME
                + " WHERE " + DataBases.CreateDB.FRIENDS + "=0"
                + " GROUP BY " + DataBases.CreateDB.CONTACTS_ID + ";", null);
    }

    /**
     * Same grouping as getFriendsColumns, but rows are included whatever their FRIENDS flag.
     */
    public Cursor getAllFriendsColumns() {
        return mDB.rawQuery("SELECT " + "MIN(" + DataBases.CreateDB.LOCAL_ID + ")"
                + ", " + DataBases.CreateDB.USER_NAME
                + ", " + DataBases.CreateDB.PHONE_NUM
                + ", " + DataBases.CreateDB.EMAIL
                + " FROM " + DataBases.CreateDB._TABLENAME
                + " GROUP BY " + DataBases.CreateDB.CONTACTS_ID + ";", null);
    }

    /**
     * Returns the hash of every row, so a number stored twice appears twice.
     */
    public Cursor getFriendsHashPhoneNumber() {
        return mDB.rawQuery("SELECT " + DataBases.CreateDB.HASH_PHONE_NUM
                + " FROM " + DataBases.CreateDB._TABLENAME + ";", null);
    }

    private class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DataBases.CreateDB._CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change discards all rows and recreates the table empty.
            db.execSQL("DROP TABLE IF EXISTS " + DataBases.CreateDB._TABLENAME);
            onCreate(db);
        }
    }

    /**
     * Rows not yet marked by updateFriendsEx. This query is not grouped, so each number of a
     * contact comes back as its own row.
     */
    public Cursor getContactListEx() {
        return mDB.rawQuery("SELECT " + DataBases.CreateDB.USER_NAME
                + ", " + DataBases.CreateDB.PHONE_NUM
                + " FROM " + DataBases.CreateDB._TABLENAME
                + " WHERE " + DataBases.CreateDB.FRIENDS_EX + " = 0", null);
    }

    public boolean resetFriendsEx() {
        ContentValues values = new ContentValues();
        values.put(DataBases.CreateDB.FRIENDS_EX, 0);
        return mDB.update(DataBases.CreateDB._TABLENAME, values, null, null) > 0;
    }

    /**
     * Matches on the hash, so every row holding that number gets the flag and the nickname.
     */
    public void updateFriendsEx(String hashNumber, String nickName) {
        ContentValues values = new ContentValues();
        values.put(DataBases.CreateDB.FRIENDS_EX, 1);
        values.put(DataBases.CreateDB.NICK_NAME, nickName);
        String strWhere = DataBases.CreateDB.HASH_PHONE_NUM + " = ?";
        String[] strWhereArgs = { hashNumber };
        mDB.update(DataBases.CreateDB._TABLENAME, values, strWhere, strWhereArgs);
    }

    /**
     * Returns the name from the first row with this hash, or an empty string when no row matches.
     */
    public String getUserName(String hashNumber) {
        String userName = "";
        String[] whereArgs = { hashNumber };
        Cursor cursor = mDB.rawQuery("SELECT " + DataBases.CreateDB.USER_NAME
                + " FROM " + DataBases.CreateDB._TABLENAME
                + " WHERE " + DataBases.CreateDB.HASH_PHONE_NUM + " = ?", whereArgs);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                userName = cursor.getString(cursor.getColumnIndex(DataBases.CreateDB.USER_NAME));
            }
            cursor.close();
        }
        return userName;
    }

    /**
     * Empties the table; returns false if it was already empty.
     */
    public boolean deleteAll() {
        return mDB.delete(DataBases.CreateDB._TABLENAME, null, null) > 0;
    }
}
