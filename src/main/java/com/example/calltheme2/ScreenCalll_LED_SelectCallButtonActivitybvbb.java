package com.example.calltheme2;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.calltheme2.constant.ScreenCallLED_Constant;
import com.example.calltheme2.screeenadapter.ScreenCallCallScreenAdapter;
import com.example.calltheme2.screeenutils.Screen_LED_PREFRANCE;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Grid of the answer/reject button pairs from the assets. The pair at a position is the answer
 * and reject image at that position in their folders. Tapping one stores it as the chosen pair.
 */
public class ScreenCalll_LED_SelectCallButtonActivitybvbb extends AppCompatActivity {
    ArrayList<String> answerButtons = new ArrayList<>();
    ArrayList<String> rejectButtons = new ArrayList<>();
    ScreenCallCallScreenAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.colorcall_led_grid);

        // An IOException is only printed. The lists keep whatever was added before the failing
        // call, so if the first listing fails the grid comes up empty.
        try {
            // Pairs are matched only by index, so the n-th name listed in answer_image goes with
            // the n-th in reject_image. The file names themselves are never compared.
            answerButtons.addAll(Arrays.asList(getAssets().list("answer_image")));
            rejectButtons.addAll(Arrays.asList(getAssets().list("reject_image")));
        } catch (IOException e) {
            e.printStackTrace();
        }

        final Screen_LED_PREFRANCE pref = new Screen_LED_PREFRANCE(this);
        adapter = new ScreenCallCallScreenAdapter(this, answerButtons, rejectButtons);
        GridView buttonGrid = (GridView) findViewById(R.id.grid);
        buttonGrid.setAdapter(adapter);
        buttonGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pref.save_STRING(ScreenCallLED_Constant.SelectedAnswerButtonKey, "file:///android_asset/answer_image/" + answerButtons.get(position));
                pref.save_STRING(ScreenCallLED_Constant.SelectedRejectButtonKey, "file:///android_asset/reject_image/" + rejectButtons.get(position));
                // apply() updates the in-memory preferences at once, so the getView calls that
                // follow already see the new answer URI and move the marker.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
