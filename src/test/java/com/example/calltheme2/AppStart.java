package com.example.calltheme2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.contacts.ContactsStandInProvider;

/**
 * The README's start: runs the launcher activity under Robolectric, the app's host here, with the
 * contacts stand-in registered, and prints the screen it shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Robolectric.setupContentProvider(ContactsStandInProvider.class, "com.android.contacts");
        ScreenCall_LED_MainActivity main = Robolectric.buildActivity(ScreenCall_LED_MainActivity.class).setup().get();
        System.out.println("Started " + main.getComponentName().flattenToShortString() + ":");
        print(main.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
