// Stand-in for the system contacts provider (authority com.android.contacts), which Robolectric
// lacks. It keeps in memory the contacts and phone numbers inserted through it and answers the
// queries the app makes: contacts, phones by contact id, lookups by number and contact photos.
// Tests and the README's start register it with Robolectric.setupContentProvider.
package standin.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps inserted contact and phone rows in two in-memory lists and answers matched query URIs with
 * MatrixCursors built from them, ignoring sort order, which the system provider honors.
 */
public class ContactsStandInProvider extends ContentProvider {
    private static final int CONTACTS = 1, CONTACT_PHOTO = 2, PHONES = 3, LOOKUP = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#/photo", CONTACT_PHOTO);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", LOOKUP);
    }

    private final List<ContentValues> contacts = new ArrayList<>();
    private final List<ContentValues> phones = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Contacts take DISPLAY_NAME and optionally PHOTO_URI and Photo.PHOTO (the image bytes);
     * phones take CONTACT_ID and NUMBER.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Any URI other than contacts is stored as a phone row, and ids are list position plus
        // one.
        List<ContentValues> table = MATCHER.match(uri) == CONTACTS ? contacts : phones;
        ContentValues row = new ContentValues(values);
        row.put(Contacts._ID, (long) table.size() + 1);
        table.add(row);
        return ContentUris.withAppendedId(uri, table.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ContentValues> rows = new ArrayList<>();
        String[] columns;
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                for (ContentValues contact : contacts) {
                    ContentValues row = new ContentValues(contact);
                    row.put(Contacts.HAS_PHONE_NUMBER, phonesOf(contact.getAsLong(Contacts._ID)).isEmpty() ? 0 : 1);
                    rows.add(row);
                }
                columns = new String[]{Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER};
                break;
            case CONTACT_PHOTO:
                ContentValues owner = contact(Long.parseLong(uri.getPathSegments().get(1)));
                if (owner != null && owner.containsKey(Contacts.Photo.PHOTO)) {
                    rows.add(owner);
                }
                columns = new String[]{Contacts.Photo.PHOTO};
                break;
            case PHONES:
                // The selection string is ignored and the first argument is always read as a
                // contact id, unlike the system provider, which applies the selection.
                rows = selectionArgs == null ? phones : phonesOf(Long.parseLong(selectionArgs[0]));
                columns = new String[]{Phone._ID, Phone.CONTACT_ID, Phone.NUMBER};
                break;
            case LOOKUP:
                String number = PhoneNumberUtils.normalizeNumber(uri.getLastPathSegment());
                for (ContentValues phone : phones) {
                    if (PhoneNumberUtils.normalizeNumber(phone.getAsString(Phone.NUMBER)).equals(number)) {
                        rows.add(contact(phone.getAsLong(Phone.CONTACT_ID)));
                    }
                }
                columns = new String[]{PhoneLookup._ID, PhoneLookup.DISPLAY_NAME, PhoneLookup.PHOTO_URI};
                break;
            default:
                return null;
        }
        if (projection != null) {
            columns = projection;
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : rows) {
            MatrixCursor.RowBuilder builder = cursor.newRow();
            for (String column : columns) {
                builder.add(row.get(column));
            }
        }
        return cursor;
    }

    private ContentValues contact(long id) {
        for (ContentValues contact : contacts) {
            if (contact.getAsLong(Contacts._ID) == id) {
                return contact;
            }
        }
        return null;
    }

    private List<ContentValues> phonesOf(long contactId) {
        List<ContentValues> found = new ArrayList<>();
        for (ContentValues phone : phones) {
            if (phone.getAsLong(Phone.CONTACT_ID) == contactId) {
                found.add(phone);
            }
        }
        return found;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Delete and update change nothing and return zero, where the system provider changes
        // rows; getType likewise gives null instead of a MIME type.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
