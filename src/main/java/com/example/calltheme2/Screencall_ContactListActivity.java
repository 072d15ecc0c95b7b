/*
 * Shows the device's contacts that have a phone number in a one-column list with a search field.
 * Each onResume hides the search field and starts a fresh BgLoaderContactList. That task empties
 * the shared lists on the main thread, runs getContactListModel on a worker thread, then builds a
 * new adapter on the main thread, attaches it and filters it with the current search text. Typing
 * in the search field sends the lower-cased text to the adapter's filter, and the clear button
 * empties the field, which filters again.
 */
package com.example.calltheme2;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.calltheme2.screeeenmodel.ScreenCall_ContactModel;
import com.example.calltheme2.screeenadapter.ScreenCallOffsetDecoration;
import com.example.calltheme2.screeenadapter.ScreenCallContactRecyclerAdapter;
import com.example.calltheme2.screeenutils.ScreenCall_LED_DesignHelper;

import java.util.ArrayList;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class Screencall_ContactListActivity extends AppCompatActivity {

    /**
     * Names already taken into the list during the current load. getContactListModel adds to it
     * and the loader's onPreExecute empties it, so a name is only kept the first time it appears
     * in a load.
     */
    ArrayList<String> check = new ArrayList<>();
    /**
     * Rows the adapter is built from; each background load replaces this list with its own result.
     */
    ArrayList<ScreenCall_ContactModel> screeeencontactDetails = new ArrayList<>();

    public EditText searchLocation;
    public ScreenCallContactRecyclerAdapter  screeeada;

    /**
     * Static, so every instance of this activity shares the one field, and each onCreate points it
     * at its own view.
     */
    public static RecyclerView screenrecyclerView;

    ProgressBar loadingBar;

    LinearLayout searchLayout;
    ImageView searchIcon,screeenclearSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.colorcall_led_contact_list);


        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/fontregular.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        loadingBar = findViewById(R.id.loadingBar);
        // Tints the indeterminate spinner with the contactName colour; SRC_IN keeps the drawable's
        // shape.
        loadingBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.contactName), android.graphics.PorterDuff.Mode.SRC_IN);

        screenrecyclerView =(RecyclerView) findViewById(R.id.rcv2);
        // A span count of 1 gives one contact per row.
        screenrecyclerView.setLayoutManager(new GridLayoutManager(this,1));

        ScreenCallOffsetDecoration mDecor = new ScreenCallOffsetDecoration(this,R.dimen.item_offset);
        screenrecyclerView.addItemDecoration(mDecor);

        searchIcon =findViewById(R.id.searchIcon);
        screeenclearSearch = findViewById(R.id.clearSearch);
        searchLayout =findViewById(R.id.searchLayout);
        // Hidden until a load has built the adapter, which the text watcher and the clear button
        // both reach.
        searchLayout.setVisibility(View.GONE);

        new ScreenCall_LED_DesignHelper(this).JC(searchIcon, 60, 60, 0, 0, 0, 20, 17);
        new ScreenCall_LED_DesignHelper(this).JC(searchLayout, 86, 1005, 0, 0, 0, 0, 17);
        new ScreenCall_LED_DesignHelper(this).JC(screeenclearSearch, 75, 75, 0, 0, 20, 0, 17);

        searchLocation = findViewById(R.id.searchLocation);
        searchLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                screeeada.getFilter().filter(searchLocation.getText().toString()
                        .toLowerCase(Locale.getDefault()));
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        screeenclearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged, so the list is filtered again with an
                // empty string.
                searchLocation.setText("");
            }
        });

    }

    /**
     * Runs on the loader's worker thread. It queries every contact, then each contact's phone
     * rows, and keeps one row per display name. For example, a contact named Ann with two numbers,
     * or two contacts both named Ann, give one entry holding whichever number the phone cursor
     * returns first.
     */
    public ArrayList<ScreenCall_ContactModel> getContactListModel(){
        ArrayList<ScreenCall_ContactModel> contactDetails = new ArrayList<>();
        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        // A null or empty cursor skips the loop, and the method returns an empty list.
        if ((cursor != null ? cursor.getCount() : 0) > 0) {
            while (cursor != null && cursor.moveToNext()) {
                // The contact ID is the selection argument for that contact's phone rows.
                String id = cursor.getString(cursor.getColumnIndex(
                        ContactsContract.Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndex(
                        ContactsContract.Contacts.DISPLAY_NAME));
                // Contacts flagged as having no phone number are skipped without a phone query.
                if (cursor.getInt(cursor.getColumnIndex(
                        ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                    Cursor pCur = contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);

                    while (pCur.moveToNext()) {
                        String s_id = pCur.getString(
                                pCur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone._ID));

                        String phoneNo = pCur.getString(pCur.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.NUMBER)).trim();

                        ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                                Long.parseLong(s_id));

                        // A model is built for every phone row, but it is only added when its name
                        // is new.
                        ScreenCall_ContactModel contactModel = new ScreenCall_ContactModel(id, name, phoneNo,1);

                        // only one entry per contact name
                        if (!check.contains(name)) {
                            check.add(name);
                            contactDetails.add(contactModel);
                        }
                    }
                    // Closed after each contact, so only one phone cursor is open at a time.
                    pCur.close();
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return contactDetails;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden while contacts reload; onPostExecute shows it again.
        searchLocation.setVisibility(View.GONE);
        // A new task on every resume, so coming back to the activity reads the contacts again.
        BgLoaderContactList bgLoader = new BgLoaderContactList(null);
        bgLoader.execute();
    }

    /**
     * Clears the lists on the main thread, queries on a worker thread, then binds a new adapter on
     * the main thread.
     */
    class BgLoaderContactList extends AsyncTask<Void, Void, Void> {
        SwipeRefreshLayout refresh;

        public BgLoaderContactList(SwipeRefreshLayout refresh) {
            this.refresh = refresh;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingBar.setVisibility(View.VISIBLE);
            // Calling removeAll with the list itself empties it. check must be emptied too, or
            // every name from the last load would be rejected and the new list would come back
            // empty.
            screeeencontactDetails.removeAll(screeeencontactDetails);
            check.removeAll(check);
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                // If the query throws, the field keeps the list emptied in onPreExecute, and an
                // empty adapter is shown.
                screeeencontactDetails = getContactListModel();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Each load builds a new adapter instead of updating the old one.
            screeeada = new ScreenCallContactRecyclerAdapter(Screencall_ContactListActivity.this,screeeencontactDetails);
            searchLocation.setVisibility(View.VISIBLE);
            screenrecyclerView.setAdapter(screeeada);
            loadingBar.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            // A query kept in the field from before the reload filters the new list too.
            screeeada.getFilter().filter(searchLocation.getText().toString().toLowerCase(Locale.getDefault()));

        }
    }
}
