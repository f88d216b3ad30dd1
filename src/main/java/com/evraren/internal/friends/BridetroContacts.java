/*
 * Copies the device phonebook's mobile numbers into the address table and keeps the table in step
 * with the phonebook across runs. getContacts reads the numbers stored by the previous pass from
 * the "contactDB" preferences, walks every contact that has a phone number, and inserts each
 * number not seen before together with its MD5 hash and first email. Numbers from the previous
 * pass that are not found again are then deleted from the table, and the preferences are rewritten
 * to hold only the numbers seen in this pass. When the user's country is "kr",
 * isInvalidPhoneNumber filters out numbers that do not fit the Korean mobile formats.
 */
package com.evraren.internal.friends;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.evraren.internal.DeviceUtils;
import com.evraren.internal.BridetroUserInfoClass;
import com.evraren.internal.util.BridetroLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class BridetroContacts {

    /**
     * Created by the first getInstance call with that call's Context; later contexts are ignored.
     */
    private static BridetroContacts sInstance = null;
    private String TAG = "BridetroContatcs";
    private Context mContext = null;

    private SharedPreferences mFriendsContactPref;
    /**
     * Maps each phone number to whether the current pass has found it. Between passes it mirrors
     * the contactDB preferences, in which every stored value is false.
     */
    private HashMap<String, Boolean> mPhonebookDBHash = new HashMap<String, Boolean>();
    private AddressDbOpenHelper mAddressDbOpenHelper;

    /**
     * False while getContacts is running or if it stopped with an exception; true only after a
     * complete pass.
     */
    private boolean mIsDoneReadContact = false;

    private BridetroContacts(Context mContext) {
        this.mContext = mContext;
    }

    public static BridetroContacts getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BridetroContacts(context);
        }

        return sInstance;
    }

    /**
     * Synchronized so two passes cannot interleave their inserts and deletes on the shared table.
     * Returns true after a full pass, or false with no work when there is no Context.
     */
    public synchronized boolean getContacts() throws Exception {
        if(mContext != null) {
            mIsDoneReadContact = false;

            mPhonebookDBHash = null;
            mFriendsContactPref = mContext.getSharedPreferences("contactDB", 0);
            // Loads the numbers stored by the previous pass, each with value false until the loop
            // below finds it again.
            mPhonebookDBHash = (HashMap<String, Boolean>) mFriendsContactPref.getAll();

            mAddressDbOpenHelper = AddressDbOpenHelper.getInstance(mContext);
            // The table must be open before the loop inserts rows and the cleanup below deletes
            // them.
            mAddressDbOpenHelper.open();

            Uri NameUri = ContactsContract.Contacts.CONTENT_URI;
            String[] NameProjection = new String[] { ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER };
            String NameSelection = null;
            String[] NameSelectionArgs = null;
            String NameSortOrder = ContactsContract.Contacts.DISPLAY_NAME;

            Cursor NameCursor = mContext.getContentResolver().query(NameUri, NameProjection, NameSelection, NameSelectionArgs, NameSortOrder);

            JSONArray jsonArrayEmail = new JSONArray();

            int HasPhoneNumber;
            String searchId;
            String name;

            Uri PhoneUri = Phone.CONTENT_URI;
            String[] PhoneProjection;
            String PhoneSelection;
            String[] PhoneSelectionArgs;
            String PhoneSortOrder = Phone.NUMBER;

            String phone_num;
            int contactId;

            if(NameCursor.moveToFirst())
            {
                do {
                    HasPhoneNumber = NameCursor.getInt(NameCursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    searchId = NameCursor.getString(NameCursor.getColumnIndex(ContactsContract.Contacts._ID));
                    name = NameCursor.getString(NameCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    if(HasPhoneNumber != 0) {
                        jsonArrayEmail = new JSONArray();

                        // Emails are matched by display name, not by contact id, and only the
                        // first hit is kept, so the JSON array holds at most one address, and two
                        // contacts with the same name get the same one.
                        Cursor e = mContext.getContentResolver().query(Email.CONTENT_URI,
                                new String[]{Email.DATA},
                                Email.DISPLAY_NAME + "=?", new String[]{ String.valueOf(name) }, null);
                        if(e != null) {
                            if (e.moveToFirst()) {
                                String email = e.getString(e.getColumnIndex(Email.DATA));
                                jsonArrayEmail.put(email);
                            }
                        }

                        PhoneProjection = new String[] { Phone.CONTACT_ID,
                                Phone.NUMBER };
                        // Selects only mobile-type numbers of this contact. Results are sorted by
                        // number and only the first is used.
                        PhoneSelection = Phone.CONTACT_ID + " = ? AND "
                                + Phone.TYPE + " = " + Phone.TYPE_MOBILE;
                        PhoneSelectionArgs = new String[] { searchId };

                        Cursor PhoneCursor = mContext.getContentResolver().query(PhoneUri, PhoneProjection, PhoneSelection, PhoneSelectionArgs, PhoneSortOrder);

                        if (PhoneCursor != null) {
                            if (PhoneCursor.moveToFirst()) {
                                // Dashes are removed so one number always gives the same key in
                                // the preferences and the same stored value; for example
                                // 010-5234-5678 becomes 01052345678.
                                phone_num = (PhoneCursor.getString(PhoneCursor.getColumnIndex(Phone.NUMBER))).replace("-", "");

                                String countryCode = BridetroUserInfoClass.getInstance().getCountry();
                                // Format checks apply only when the user's country is kr; other
                                // numbers are stored as read.
                                if ("kr".equalsIgnoreCase(countryCode)) {
                                    if (isInvalidPhoneNumber(phone_num) == true) {
                                        BridetroLog.i(TAG,"Invalid Phone Number name : " + name + ", number : "+ phone_num);
                                        e.close();
                                        PhoneCursor.close();
                                        // Both cursors are closed here because continue skips the
                                        // closes below. In a do-while loop, continue jumps to the
                                        // moveToNext() check, so the next contact follows.
                                        continue;
                                    }
                                }

                                contactId = PhoneCursor.getInt(PhoneCursor.getColumnIndex(Phone.CONTACT_ID));

                                // A known number is only marked as seen. A new number is inserted
                                // with its MD5 hash, the email JSON and an empty sp_id. Either way
                                // it is kept for the next pass.
                                if (mPhonebookDBHash.containsKey(phone_num)) {
                                    mPhonebookDBHash.put(phone_num, true);
                                } else {
                                    mAddressDbOpenHelper.insertColumn(name, phone_num, DeviceUtils.getMD5HashValue(phone_num), jsonArrayEmail.toString(), contactId, "");
                                    mPhonebookDBHash.put(phone_num, true);
                                }
                            }
                        }

                        e.close();
                        PhoneCursor.close();
                    }
                }while(NameCursor.moveToNext());
            }
            NameCursor.close();

            Editor keyValuesEditor = mFriendsContactPref.edit();
            // Clearing first means the preferences end up holding exactly the numbers seen in this
            // pass.
            keyValuesEditor.clear();

            // numbers seen in this pass are kept for the next one, the rest are removed from the DB
            Iterator<Entry<String, Boolean>> entries = mPhonebookDBHash.entrySet().iterator();
            while(entries.hasNext()){
                Entry<String, Boolean> entry = entries.next();
                String key = entry.getKey();
                boolean value = entry.getValue();

                if(value) {
                    keyValuesEditor.putBoolean(key, false);
                } else {
                    // A number from the previous pass that was not found now is removed from the
                    // table and is also left out of the rewritten preferences.
                    mAddressDbOpenHelper.deleteColumn(key);
                }
            }
            keyValuesEditor.commit();

            mIsDoneReadContact = true;
            return mIsDoneReadContact;
        }else {
            BridetroLog.d(TAG,"[getContacts] context is null");
            return false;
        }
    }

    public boolean isDoneReadContact() {
        BridetroLog.d(TAG,"isDoneReadContact : " + mIsDoneReadContact);
        return mIsDoneReadContact;
    }

    /**
     * Returns true when the dash-free number is not a Korean mobile number. It accepts a domestic
     * form starting with 0 or a form starting with 82, with or without a plus sign. For example,
     * 01052345678 splits into prefix 010 and body 52345678 and is valid.
     */
    public boolean isInvalidPhoneNumber(String filteredPhoneNumber) {

        // Anything shorter than ten characters skips every check and reaches the final return
        // true.
        if (filteredPhoneNumber.length() >= 10) {

            String headerNum;
            String bodyNum;

            // not match phone number - invalid
            if (filteredPhoneNumber.charAt(0) == '0') {
                headerNum = filteredPhoneNumber.substring(0, 3);
                bodyNum = filteredPhoneNumber.substring(3);

                if ("010".equals(headerNum)) {
                    if (bodyNum.length() != 8) {
                        return true;
                    }
                } else if ("011".equals(headerNum) || "016".equals(headerNum) ||
                        "017".equals(headerNum) || "018".equals(headerNum) ||
                        "019".equals(headerNum)) {
                    int cntDigits = bodyNum.length();
                    // The older prefixes allow a 7- or 8-digit body; for example, 0111234567 has
                    // body 1234567 and passes this check.
                    if (cntDigits < 7 || 8 < cntDigits) {
                        return true;
                    }
                } else {
                    return true;
                }
            } else {
                // in case, country code is added.
                if (filteredPhoneNumber.contains("+")) {
                    // The first character is dropped whenever a plus sign appears, which strips a
                    // leading one. Here 82 stands in place of the domestic leading 0, as in
                    // 821052345678.
                    filteredPhoneNumber = filteredPhoneNumber.substring(1);
                }

                headerNum = filteredPhoneNumber.substring(0, 4);
                // The prefix is four characters, the 82 followed by the two digits that follow 0
                // in the domestic form.
                bodyNum = filteredPhoneNumber.substring(4);

                if ("8210".equals(headerNum)) {
                    if (bodyNum.length() != 8) {
                        return true;
                    }
                } else if ("8211".equals(headerNum) || "8216".equals(headerNum) ||
                        "8217".equals(headerNum) || "8218".equals(headerNum) ||
                        "8219".equals(headerNum)) {
                    int cntDigits = bodyNum.length();
                    if (cntDigits < 7 || 8 < cntDigits) {
                        return true;
                    }
                } else {
                    return true;
                }
            }

            // A body that starts with 0 or 1 skips the block below and ends at the final return
            // true.
            Character start = bodyNum.charAt(0);

            // a body made of one repeated digit is treated as invalid
            if (start != '0' && start != '1') {
                // The first digit is from 2 to 9 here, so the pattern matches that digit
                // literally, and counting the matches gives how often it occurs. Body 55555555
                // gives 8 of 8 and is invalid, while 52345678 gives 2 of 8 and is valid.
                Pattern pattern = Pattern.compile(start.toString());
                Matcher matcher = pattern.matcher(bodyNum);
                int count = 0;

                while (matcher.find()) {
                    count++;
                }
                if (count != bodyNum.length()) {
                    return false;
                }

                return true;
            }
        }

        // Reached for input under ten characters and for bodies that start with 0 or 1.
        return true;
    }
}
