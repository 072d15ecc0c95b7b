/*
 * Looks up the display name saved for a phone number through the contacts PhoneLookup filter URI,
 * giving an empty string when nothing matches.
 */
package com.example.calltheme2.screeencallUtils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class ScreenCallLED_CallDetails {

    Context mContext;

    public ScreenCallLED_CallDetails(Context mContext) {
        this.mContext = mContext;

    }

    /**
     * Uri.encode escapes characters such as "+" and spaces so the number forms one path segment.
     * With several matching contacts, the first row's name is returned.
     */
    public String getContactName(String phoneNumber) {

        ContentResolver cr = mContext.getContentResolver();
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber));
        Cursor cursor = cr.query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cursor == null) {
            return "";
        }
        String contactName = "";
        if (cursor.moveToFirst()) {
            contactName = cursor.getString(0);
        }

        cursor.close();

        return contactName;
    }
}
