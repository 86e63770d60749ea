/*
 * Runs the app under Robolectric on a fixed 360×640 dp xhdpi screen with native graphics. The
 * launcher activity is set up and the main looper is idled before the decor view is drawn into a
 * bitmap of its laid-out size. printTexts then walks the view tree depth first and prints the text
 * of each TextView that is shown.
 */
package com.norrarel.ir;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrarel.ir.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start (README), not a test: Robolectric plays the phone. It creates the manifest's
 * Application, then starts and resumes the launcher activity, writes target/screen.png and prints
 * the texts that the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what was posted to the main looper during setup, so the picture and the texts show
        // the screen as it is after that work.
        shadowOf(getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // The decor view was laid out during setup, so its size follows the qualifiers: 360×640 dp
        // at xhdpi is 720×1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Throws FileNotFoundException if the target directory does not exist; the quality 100 is
        // ignored for PNG.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png; it shows:");
        printTexts(decor);
    }

    private static void printTexts(View view) {
        // A TextView subclass such as a Button is printed but never descended into; isShown skips
        // views that are gone, invisible or under a hidden parent.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
