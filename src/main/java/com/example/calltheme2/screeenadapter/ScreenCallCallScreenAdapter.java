/*
 * Builds preview cells for pairs of answer and reject button images taken from the app's asset
 * folders, drawn over the currently selected call video. A cell whose answer image URL matches the
 * saved answer choice shows a selection marker. Sizes come from the screen's pixel dimensions,
 * scaled against a 1080×1920 reference.
 */
package com.example.calltheme2.screeenadapter;

import android.content.Context;
import android.view.Gravity;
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
import com.example.calltheme2.screeenutils.ScreenCall_LED_DesignHelper;
import com.example.calltheme2.screeenutils.Screen_LED_PREFRANCE;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class ScreenCallCallScreenAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<String> screenanswerButton, screeenrejectButton;
    /**
     * The two lists are read in parallel by position, and the reject list must hold at least as
     * many entries as the answer list, because getCount counts only the answer list.
     */
    public ScreenCallCallScreenAdapter(Context mContext, ArrayList<String> screenanswerButton, ArrayList<String> screeenrejectButton) {
        this.mContext = mContext;
        this.screenanswerButton = screenanswerButton;
        this.screeenrejectButton = screeenrejectButton;
    }

    @Override
    public int getCount() {
        return screenanswerButton.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null and id 0 for every position, so callers cannot find out which pair was
        // tapped through getItem or getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on every call, and convertView is never reused.
        View view = inflater.inflate(R.layout.item_previewbtn, parent, false);

        final RoundedImageView bg = view.findViewById(R.id.bg);
        final ImageView answerButton = view.findViewById(R.id.answerButton);
        final ImageView rejectButton = view.findViewById(R.id.rejectButton);
        final ImageView sel_image = view.findViewById(R.id.sel_lay);
        final RelativeLayout screenLayout = view.findViewById(R.id.screenLayout);

        new ScreenCall_LED_DesignHelper(mContext).JCWieghted(answerButton, 125, 125, 0, 0, 0, 0, Gravity.CENTER);
        new ScreenCall_LED_DesignHelper(mContext).JCWieghted(rejectButton, 125, 125, 0, 0, 0, 0, Gravity.CENTER);


        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        int height = mContext.getResources().getDisplayMetrics().heightPixels;
        // Integer division truncates: on a 1080×1920 screen the cell is 540×650 px and the image
        // 495×623 px with 3 px padding; on a 720×1280 screen these become 360×433, 330×415 and 2
        // px.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams((width / 2), ((height * 650) / 1920));
        screenLayout.setLayoutParams(lp2);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((495 * width) / 1080, (623 * height) / 1920);
        bg.setLayoutParams(lp);
        // Both views share one params object, so the marker always matches the background's size.
        sel_image.setLayoutParams(lp);
        bg.setPadding((3 * width) / 1080, (3 * width) / 1080, (3 * width) / 1080, (3 * width) / 1080);
        bg.setScaleType(ImageView.ScaleType.CENTER_CROP);


        String selecteVideoK = new Screen_LED_PREFRANCE(mContext).get_STRING(ScreenCallLED_Constant.selecteVideoKey, "android.resource://" + mContext.getPackageName() + "/" + R.raw.v01);
        String sel_answer = new Screen_LED_PREFRANCE(mContext).get_STRING(ScreenCallLED_Constant.SelectedAnswerButtonKey, ScreenCallLED_Constant.defaultAnswerButton);
        String s_Value = "file:///android_asset/answer_image/" + screenanswerButton.get(position);

        // The match is an exact string comparison with the saved answer image, which defaults to
        // defaultAnswerButton, so a differently built URL never shows the marker.
        if(s_Value.equals(sel_answer)) {
            sel_image.setVisibility(View.VISIBLE);
        } else {
            sel_image.setVisibility(View.GONE);
        }
        Glide.with(mContext)
                .load(s_Value)
                .into(answerButton);

        Glide.with(mContext)
                .load("file:///android_asset/reject_image/" + screeenrejectButton.get(position))
                .into(rejectButton);

        // Glide loads the selected video URI into the background image, so the preview shows a
        // still frame rather than playing the video.
        Glide.with(mContext)
                .load(selecteVideoK)
                .into(bg);


        return view;
    }
}
