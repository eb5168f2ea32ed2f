/*
 * Runs as one JUnit test: setup() takes the activity through create, start and resume, then the
 * list adapter is read row by row and the window's decor view is laid out and drawn off screen.
 */
package com.talvator.h1z1crafting;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The host's part of the start command (see README): Robolectric launches MainActivity as Android
 * would; this prints each row the list shows and writes the screen to target/screen.png.
 * Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListAdapter adapter = ((ListView) activity.findViewById(android.R.id.list)).getAdapter();
        for (int row = 0; row < adapter.getCount(); row++) {
            ItemCrafting item = (ItemCrafting) adapter.getItem(row);
            System.out.println(item.getItem() + ": " + item.getIngredientsOriginal());
        }

        View screen = activity.getWindow().getDecorView();
        // The decor view is not attached to a real display, so it is measured and laid out
        // explicitly; EXACTLY forces 480 by 800 pixels whatever the layout asks for.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        // ARGB_8888 uses four bytes per pixel, so the bitmap takes 480 * 800 * 4 = 1,536,000
        // bytes; NATIVE graphics mode makes the draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target must already exist there or the
        // stream throws; PNG is lossless and ignores the quality of 100.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }
}
