package zenvolio.muttony;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, run by the README's start command and not by the test suite: Robolectric, as the
 * host, starts MainActivity as Android would. Given -Dweight and -Dbar, it types them into the two
 * fields, presses Calculate and prints each dialog that shows. It saves the window as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String weight = System.getProperty("weight");
        String bar = System.getProperty("bar");
        if (weight != null && bar != null) {
            ((EditText) activity.findViewById(R.id.main_edittext)).setText(weight);
            ((EditText) activity.findViewById(R.id.editBarText)).setText(bar);
            activity.findViewById(R.id.button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                AlertDialog alert = (AlertDialog) dialog;
                System.out.println(shadowOf(alert).getTitle() + " " + shadowOf(alert).getMessage());
            }
        }
        View window = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
