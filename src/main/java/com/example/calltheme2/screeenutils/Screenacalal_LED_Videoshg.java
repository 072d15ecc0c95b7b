package com.example.calltheme2.screeenutils;

/**
 * A bundled video theme, known by its raw resource id.
 */
public class Screenacalal_LED_Videoshg {
    int id;

    public Screenacalal_LED_Videoshg(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
