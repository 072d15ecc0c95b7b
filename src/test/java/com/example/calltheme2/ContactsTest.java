/*
 * Tests the contact list screen against a contacts provider registered before each test.
 * addContact writes one Contacts row, then one Phone row per number linked to it by id. openList
 * starts the list from the main screen and waits for its background load to reach the main looper.
 * search types a filter and waits for the rows to settle. The checks cover ordering, one row per
 * name, section letters, case-insensitive filtering, and the block toggle, which is stored under
 * the number with its non-digits removed.
 */
package com.example.calltheme2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.calltheme2.constant.ScreenCallLED_Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.contacts.ContactsStandInProvider;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * Set by openList and read by row and search. IncomingCallTest also reads it directly after
     * calling openList on its own instance.
     */
    RecyclerView list;

    /** Adds a contact with its numbers to the contacts stand-in. */
    static void addContact(String name, String... numbers) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        // parseId takes the trailing id of the inserted row's URI. Each Phone row stores that id
        // as CONTACT_ID so the provider can join numbers to names. A call with no numbers, such as
        // "Nobody", writes only the Contacts row.
        long id = ContentUris.parseId(resolver.insert(ContactsContract.Contacts.CONTENT_URI, contact));
        for (String number : numbers) {
            ContentValues phone = new ContentValues();
            phone.put(Phone.CONTACT_ID, id);
            phone.put(Phone.NUMBER, number);
            resolver.insert(Phone.CONTENT_URI, phone);
        }
    }

    @Before
    public void registerContacts() {
        // Robolectric resets registered providers between tests, so registering here before each
        // test routes both addContact and the screen's queries to this provider.
        Robolectric.setupContentProvider(ContactsStandInProvider.class, ContactsContract.AUTHORITY);
    }

    Screencall_ContactListActivity openList() throws InterruptedException {
        ScreenCall_LED_MainActivity main = Robolectric.buildActivity(ScreenCall_LED_MainActivity.class).setup().get();
        // onClickBlock is called directly with no view. The intent it starts is then used to build
        // the list screen, so any extras it carries reach that screen.
        main.onClickBlock(null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        Screencall_ContactListActivity screen = Robolectric.buildActivity(Screencall_ContactListActivity.class, intent).setup().get();
        list = screen.findViewById(R.id.rcv2);
        // The wait needs both the adapter and its children. Until every item is laid out as a
        // child, row() would index views that do not exist yet.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return screen;
    }

    private String row(int position, int viewId) {
        // The child index equals the adapter position only because the waits guarantee that all
        // items are laid out as children.
        return ((TextView) list.getChildAt(position).findViewById(viewId)).getText().toString();
    }

    private void search(Screencall_ContactListActivity screen, String text, int rows) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.searchLocation)).setText(text);
        // The adapter count changes when filtering finishes, but the children change only after
        // the next layout, so both must reach rows.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
    }

    @Test
    public void listsSearchesAndBlocksContacts() throws InterruptedException {
        addContact("Zoe", "555-0102", "555 0109");
        addContact("Nobody");
        addContact("adam", "555 0101");
        Screencall_ContactListActivity screen = openList();

        // "Nobody" has no number and is left out. "adam" comes before "Zoe", so the sort ignores
        // case; plain String order would put "Zoe" first, since uppercase sorts lower. Zoe shows
        // her first number, 555-0102.
        assertEquals(2, list.getChildCount());
        assertEquals("adam", row(0, R.id.contactName));
        assertEquals("555 0101", row(0, R.id.contactNumber));
        assertEquals("Zoe", row(1, R.id.contactName));
        assertEquals("555-0102", row(1, R.id.contactNumber));

        // "zo" matches only "Zoe", ignoring case.
        search(screen, "zo", 1);
        assertEquals("Zoe", row(0, R.id.contactName));
        screen.findViewById(R.id.clearSearch).performClick();
        // Clearing the search must bring back both rows.
        TestSupport.waitFor(() -> list.getChildCount() == 2);

        // Row 1 is Zoe, whose number has not been marked yet, so the unblock icon shows.
        View block = list.getChildAt(1).findViewById(R.id.blockThis);
        assertEquals(R.drawable.unblock, TestSupport.imageOf(block));
        block.performClick();
        // The preference key is the shown number without its dash: "555-0102" becomes "5550102". A
        // second click stores UNBLOCK under the same key.
        assertEquals(ScreenCallLED_Constant.BLOCK, TestSupport.pref().get_STRING("5550102", null));
        assertEquals(R.drawable.block, TestSupport.imageOf(block));
        block.performClick();
        assertEquals(ScreenCallLED_Constant.UNBLOCK, TestSupport.pref().get_STRING("5550102", null));
        assertEquals(R.drawable.unblock, TestSupport.imageOf(block));
    }

    @Test
    public void rowsKeepOneEntryPerNameMarkFirstLettersAndFilterIgnoringCase() throws InterruptedException {
        addContact("bea", "555 0201");
        addContact("bea", "555 0202");
        addContact("42 Taxi", "555 0203");
        addContact("Ann", "555 0204");
        Screencall_ContactListActivity screen = openList();

        // The two "bea" contacts collapse into one row that keeps the first number, 555 0201. "42
        // Taxi" starts with a digit, so its section letter is "#", and it sorts ahead of "A" and
        // "B".
        assertEquals(3, list.getChildCount());
        assertEquals("#", row(0, R.id.textPostion));
        assertEquals("A", row(1, R.id.textPostion));
        assertEquals("B", row(2, R.id.textPostion));
        assertEquals("555 0201", row(2, R.id.contactNumber));

        // "A" matches all three rows, because the match is a case-insensitive contains: "42 Taxi",
        // "Ann" and "bea" all hold an a. "an" matches only "Ann".
        search(screen, "A", 3);
        search(screen, "an", 1);
        assertEquals("Ann", row(0, R.id.contactName));
    }
}
