/*
 * Runs one query over the phone-number rows of the contacts provider, sorted by display name, and
 * turns each row into a LocalContactModel after cleaning its number. A contact with several
 * numbers gives several models, and callers must tell a null result (unreadable phone book) apart
 * from an empty list (no numbers stored).
 */
package com.midador.routeman.helper;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.midador.routeman.activitys.search.LocalContactModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone book for the invite screen.
 */
public class LocalContactReader {

    /**
     * One model per phone number in the phone book, with the contact's display name, in name
     * order. Spaces and dashes are taken out of the numbers. Returns null when the phone book
     * cannot be read (no permission or no contacts provider).
     */
    public static List<LocalContactModel> readLocalContacts(Context context) {
        String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    columns, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        } catch (SecurityException e) {
            return null;
        }
        if (cursor == null) {
            return null;
        }
        List<LocalContactModel> contacts = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                // Column 0 is the name and column 1 the number, by the order of the columns array
                // above.
                String number = cursor.getString(1);
                if (number != null) {
                    // Removes every whitespace character and dash, so "12 34-56" becomes "123456";
                    // a null number stays null.
                    number = number.replaceAll("[\\s-]", "");
                }
                contacts.add(new LocalContactModel(cursor.getString(0), number));
            }
        } finally {
            // Closing in finally frees the cursor even when building a model throws.
            cursor.close();
        }
        return contacts;
    }
}
