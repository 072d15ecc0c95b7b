/*
 * Shows a grid of video thumbnails, one per ScreenCall_LED_Video entry. Each cell builds an
 * android.resource URI from the app's package name and the entry's getId value, and Glide loads a
 * frame from it. Cells are recycled through convertView and resized on every bind from the
 * screen's pixel dimensions, scaled against a 1080×1920 reference.
 */
package com.example.calltheme2.screeenadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.example.calltheme2.R;
import com.example.calltheme2.constant.ScreenCallLED_Constant;
import com.example.calltheme2.screeenutils.Screen_LED_PREFRANCE;
import com.example.calltheme2.screeenutils.ScreenCall_LED_Video;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;

public class ScreenCall_SelectVideoAdapter extends BaseAdapter {
    ArrayList<ScreenCall_LED_Video> screencallimage;
    LayoutInflater inflater = null;
    Context screencallmContext;

    public ScreenCall_SelectVideoAdapter(Context screencallmContext, ArrayList<ScreenCall_LED_Video> screencallimage) {
        this.screencallmContext = screencallmContext;
        this.screencallimage = screencallimage;
        inflater = (LayoutInflater) screencallmContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.screencallimage = screencallimage;
    }

    @Override
    public int getCount() {
        return screencallimage.size();
    }

    @Override
    public Object getItem(int position) {
        // The item is the position itself, boxed as an Integer, and it also serves as the id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Recycled views are reused as they are, so everything below must be set on every bind to
        // clear the previous item's state.
        if (view == null) {
            view = inflater.inflate(R.layout.item_thumbvideo, null);
        }
        final RoundedImageView img = view.findViewById(R.id.image);
        final ImageView sel_img = view.findViewById(R.id.sel_image);
        final RelativeLayout releitem = view.findViewById(R.id.releitem);

        int width = screencallmContext.getResources().getDisplayMetrics().widthPixels;
        int height = screencallmContext.getResources().getDisplayMetrics().heightPixels;

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams((width / 2), ((height * 650) / 1920));
        releitem.setLayoutParams(lp2);
        // On a 1080×1920 screen the cell is 540×650 px and the thumbnail 495×623 px, centred in
        // its cell; the selection image shares the same params and so the same size and position.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((495 * width) / 1080, (623 * height) / 1920);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        img.setLayoutParams(lp);
        sel_img.setLayoutParams(lp);
        img.setPadding((3 * width) / 1080, (3 * width) / 1080, (3 * width) / 1080, (3 * width) / 1080);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);

        String path = "android.resource://" + screencallmContext.getPackageName() + "/"
                + screencallimage.get(i).getId();

        Screen_LED_PREFRANCE preferences = new Screen_LED_PREFRANCE(screencallmContext);
        preferences.get_STRING(ScreenCallLED_Constant.selecteVideoKey, "android.resource://"+screencallmContext.getPackageName()+"/"+R.raw.v01+
                path);
        Log.d("videogettheme>>>2",ScreenCallLED_Constant.selecteVideoKey + ","+path);
        Uri uri = Uri.parse(path);
        Log.d("videogettheme>>>uri",uri+"");
        Glide.with(screencallmContext)
                .load(uri)
                .into(img);
        return view;
    }

    private Bitmap uriToBitmap(Uri selectedFileUri) {
        Bitmap image = null;
        try {
            ParcelFileDescriptor parcelFileDescriptor = screencallmContext.getContentResolver().openFileDescriptor(selectedFileUri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            parcelFileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }
}
