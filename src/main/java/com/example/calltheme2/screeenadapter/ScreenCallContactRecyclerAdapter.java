/*
 * Lists phone contacts sorted by name, ignoring case, with each row showing name, number, an index
 * letter, a photo and a block toggle. The constructor sorts the given list in place and keeps it
 * as both the full list and the shown list. getFilter later replaces only the shown list with a
 * name-matched subset of the full list, and every RecyclerView callback reads the shown list.
 * Photos come from one LoadImage task per bind, and block state lives in Screen_LED_PREFRANCE
 * keyed by the normalized number, not in the model.
 */
package com.example.calltheme2.screeenadapter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.calltheme2.R;
import com.example.calltheme2.constant.ScreenCallLED_Constant;
import com.example.calltheme2.screeeenmodel.ScreenCall_ContactModel;
import com.example.calltheme2.screeenutils.Screen_LED_PREFRANCE;
import com.example.calltheme2.screeenviews.ScrennCall_RoundedImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Pattern;

public class ScreenCallContactRecyclerAdapter extends RecyclerView.Adapter<ScreenCallContactRecyclerAdapter.MyViewHolder> implements Filterable {
    /**
     * The shown list: getItemCount and onBindViewHolder read it, and publishResults replaces it.
     * Until the first filter it is the same object as screeennad.
     */
    ArrayList<ScreenCall_ContactModel> screeeeadfiltered;
    /**
     * The full list that performFiltering searches. The constructor's sort orders it too, because
     * it shares its list object with screeeeadfiltered.
     */
    ArrayList<ScreenCall_ContactModel> screeennad;
    /**
     * Matches a name whose first character is an ASCII letter a-z or A-Z; anything else, including
     * an empty name, gets "#" in onBindViewHolder.
     */
    String FIRST_PATTERN = "^[a-zA-Z].*";
    Context con;
    Screen_LED_PREFRANCE mpref;
    Pattern pattern;

    /**
     * Decodes one contact's photo on a background thread and passes it to onFinished from
     * onPostExecute, which AsyncTask runs on the main thread, so the callback may touch views.
     */
    private static class LoadImage extends AsyncTask<Void, Void, Void> {
        Context con;
        Bitmap photo;
        String ids;
        onFinished of;


        public interface onFinished {
            void finished(Bitmap bitmap);
        }

        public LoadImage(Context context, String id, onFinished fini) {
            this.ids = id;
            this.con = context;
            this.of = fini;
        }


        /**
         * photo starts as the def drawable, so a contact with no photo stream, or an IOException
         * while reading, still hands back that default. ids must parse as a long; for example "42"
         * gives the Contacts URI ending in /42.
         */
        public Void doInBackground(Void... voidArr) {
            ContentResolver contentResolver = this.con.getContentResolver();
            this.photo = BitmapFactory.decodeResource(this.con.getResources(), R.drawable.def);
            try {
                InputStream openContactPhotoInputStream = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(this.ids)));
                if (openContactPhotoInputStream != null) {
                    this.photo = BitmapFactory.decodeStream(openContactPhotoInputStream);
                }
                if (openContactPhotoInputStream != null) {
                    openContactPhotoInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            this.of.finished(this.photo);
        }
    }

    /**
     * Reports as many removals as the full list held. Before any filtering the shown list is the
     * same object, so it empties too.
     */
    public void clear() {
        int size = screeennad.size();
        this.screeennad.clear();
        notifyItemRangeRemoved(0, size);
    }


    /**
     * Empties the shown list; after an empty-query filter it is screeennad itself, so that list
     * empties as well.
     */
    public void clear1() {
        int size = screeeeadfiltered.size();
        this.screeeeadfiltered.clear();
        notifyItemRangeRemoved(0, size);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView character, number, name;
        RelativeLayout linearItem;
        LinearLayout listContainer;
        ScrennCall_RoundedImageView ivpic;
        ImageView blockThis;

        public MyViewHolder(View view) {
            super(view);
            this.name = (TextView) view.findViewById(R.id.contactName);
            this.number = (TextView) view.findViewById(R.id.contactNumber);
            this.character = (TextView) view.findViewById(R.id.textPostion);
            this.linearItem = (RelativeLayout) view.findViewById(R.id.emojiDevider);
            this.ivpic = (ScrennCall_RoundedImageView) view.findViewById(R.id.contactImage);
            this.listContainer = (LinearLayout) view.findViewById(R.id.listContainer);
            this.blockThis = (ImageView) view.findViewById(R.id.blockThis);
        }
    }

    public ScreenCallContactRecyclerAdapter(Context con, ArrayList<ScreenCall_ContactModel> screeenmd) {
        this.con = con;
        this.screeennad = screeenmd;
        this.screeeeadfiltered = screeenmd;
        this.screeeeadfiltered = screeenmd;
        this.mpref = new Screen_LED_PREFRANCE(con);
        // Sorts the caller's list in place, ignoring case, so "bob" comes before "Carl". Because
        // the object is shared, screeennad is ordered too, which is why filter results also come
        // out in name order.
        Collections.sort(this.screeeeadfiltered, new Comparator<ScreenCall_ContactModel>() {
            public int compare(ScreenCall_ContactModel screenCall_ContactModel, ScreenCall_ContactModel screenCall_ContactModel2) {
                return screenCall_ContactModel.getContactName().compareToIgnoreCase(screenCall_ContactModel2.getContactName());
            }
        });
        this.screeeeadfiltered = getHeaderList(this.screeeeadfiltered);
        this.pattern = Pattern.compile(this.FIRST_PATTERN);
    }

    /**
     * Shows the name, number, first letter (a letter, else "#") and photo, and the block icon,
     * which a tap flips between BLOCK and UNBLOCK, stored under the number without separators,
     * the form that the incoming-call broadcast gives.
     */
    public void onBindViewHolder(final MyViewHolder myViewHolder, int i) {
        ScreenCall_ContactModel model = this.screeeeadfiltered.get(i);
        String name = model.getContactName();
        String number = model.getContactNumber();
        // normalizeNumber keeps digits and a leading plus, so "+1 (555) 010-0100" becomes
        // "+15550100100"; the toggle reads and writes under that key.
        final String key = PhoneNumberUtils.normalizeNumber(number);
        myViewHolder.name.setText(name);
        myViewHolder.number.setText(number);
        // For example "alice" shows "A" and "9 Lives" shows "#".
        myViewHolder.character.setText(this.pattern.matcher(name).matches() ? name.substring(0, 1).toUpperCase() : "#");
        // A new task starts on every bind, and its callback sets whatever bitmap it decoded on
        // this holder's image view.
        new LoadImage(this.con, model.getContactId(), new LoadImage.onFinished() {
            public void finished(Bitmap bitmap) {
                myViewHolder.ivpic.setImageBitmap(bitmap);
            }
        }).execute();
        showBlock(myViewHolder.blockThis, key);
        myViewHolder.blockThis.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A number never saved reads as UNBLOCK, so the first tap stores BLOCK and the
                // second stores UNBLOCK; showBlock then redraws from the stored value.
                mpref.save_STRING(key, isBlocked(key) ? ScreenCallLED_Constant.UNBLOCK : ScreenCallLED_Constant.BLOCK);
                showBlock(myViewHolder.blockThis, key);
            }
        });
    }

    /**
     * True only when the stored value equals BLOCK; a missing key falls back to UNBLOCK and gives
     * false.
     */
    private boolean isBlocked(String number) {
        return ScreenCallLED_Constant.BLOCK.equals(this.mpref.get_STRING(number, ScreenCallLED_Constant.UNBLOCK));
    }

    private void showBlock(ImageView blockThis, String number) {
        blockThis.setImageResource(isBlocked(number) ? R.drawable.block : R.drawable.unblock);
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // "layout_inflater" is Context.LAYOUT_INFLATER_SERVICE. attachToRoot is false because
        // RecyclerView adds the row itself; the parent is still passed so the item's layout params
        // apply.
        return new MyViewHolder(((LayoutInflater) this.con.getSystemService("layout_inflater")).inflate(R.layout.colorcall_led_item_grid, viewGroup, false));
    }

    /**
     * Each position is its own view type, so a recycled holder is only reused at the position it
     * was made for.
     */
    public int getItemViewType(int i) {
        return i;
    }

    public int getItemCount() {
        return this.screeeeadfiltered.size();
    }

    public Filter getFilter() {
        return new Filter() {
            // charSequence must not be null. An empty query restores the full list. Otherwise rows
            // are kept whose name contains the query, ignoring case. For example, "an" matches
            // "Dana" and "ANNE", and screeennad's order is kept. This runs on a worker thread, so
            // the shown list is only replaced in publishResults.
            public FilterResults performFiltering(CharSequence charSequence) {
                String charSequence2 = charSequence.toString();
                ArrayList<ScreenCall_ContactModel> filtered;
                if (charSequence2.isEmpty()) {
                    filtered = ScreenCallContactRecyclerAdapter.this.screeennad;
                } else {
                    ArrayList<ScreenCall_ContactModel> arrayList = new ArrayList<>();
                    for (ScreenCall_ContactModel screenCall_ContactModel : ScreenCallContactRecyclerAdapter.this.screeennad) {
                        if (screenCall_ContactModel.getContactName().toLowerCase().contains(charSequence2.toLowerCase())) {
                            arrayList.add(screenCall_ContactModel);
                        }
                    }
                    filtered = arrayList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            // Runs on the main thread after performFiltering. The result goes through
            // getHeaderList, then every row is rebound, since the new list may differ anywhere.
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                ScreenCallContactRecyclerAdapter.this.screeeeadfiltered = (ArrayList) filterResults.values;
                ScreenCallContactRecyclerAdapter.this.screeeeadfiltered = ScreenCallContactRecyclerAdapter.this.getHeaderList(ScreenCallContactRecyclerAdapter.this.screeeeadfiltered);
                ScreenCallContactRecyclerAdapter.this.notifyDataSetChanged();
            }
        };
    }

    /**
     * Returns the argument itself, unchanged; no header rows are added, so positions map straight
     * to contacts.
     */
    public ArrayList<ScreenCall_ContactModel> getHeaderList(ArrayList<ScreenCall_ContactModel> arrayList) {
        return arrayList;

    }
}
