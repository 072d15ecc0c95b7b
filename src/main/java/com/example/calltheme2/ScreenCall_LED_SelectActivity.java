/*
 * Shows the bundled videos in a grid and, on a tap, records the chosen video's resource URI in a
 * static field, then opens the call preview screen. The videos list is both the adapter's data and
 * the lookup for tapped positions, so grid position n always means videos.get(n).
 */
package com.example.calltheme2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.calltheme2.screeenadapter.ScreenCall_SelectVideoAdapter;
import com.example.calltheme2.screeenutils.ScreenCall_LED_Video;

import java.util.ArrayList;

/**
 * Grid of the bundled video themes. Tapping one makes it the selected video and opens its preview.
 */
public class ScreenCall_LED_SelectActivity extends AppCompatActivity {
    /** android.resource URI of the video chosen last; the preview plays it. */
    public static String selected;
    public static String outFile;

    ArrayList<ScreenCall_LED_Video> videos = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.colorcall_led_grid);

        // The order of these adds fixes the grid order, because the adapter is given this same
        // list object.
        videos.add(new ScreenCall_LED_Video(R.raw.v01));
        videos.add(new ScreenCall_LED_Video(R.raw.v02));

        GridView videoGrid = (GridView) findViewById(R.id.grid);
        videoGrid.setAdapter(new ScreenCall_SelectVideoAdapter(this, videos));
        videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice lives only in the static field for as long as the process lives. It
                // is not written under selecteVideoKey here, so it does not change the default
                // that ScreenCallCallScreenAdapter reads.
                selected = "android.resource://" + getPackageName() + "/" + videos.get(position).getId();
                startActivity(new Intent(ScreenCall_LED_SelectActivity.this, COLORCALL_LED_CallActivity.class));
            }
        });
    }
}
