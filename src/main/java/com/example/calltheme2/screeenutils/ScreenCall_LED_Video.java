package com.example.calltheme2.screeenutils;

/**
 * A bundled video theme, known by its raw resource id.
 */
public class ScreenCall_LED_Video {
    int id;

    public ScreenCall_LED_Video(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
