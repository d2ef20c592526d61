package com.zallelia.evetpro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallelia.evetpro.Activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The start (README): does the host's part. Starts the server stand-in, launches LoginActivity,
 * runs the main looper until the clinic list has arrived, writes a picture of the screen to
 * target/login-screen.png and prints the texts that the screen shows. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server runs before LoginActivity starts, so the clinic list request gets a reply.
        // The finally block stops it even if a later step throws.
        StubServer server = StubServer.start();
        try {
            LoginActivity login = LoginFlow.start();
            View screen = login.getWindow().getDecorView();
            // Bitmap.createBitmap throws on a zero width or height, so the decor view must already
            // be laid out. setup() in LoginFlow.start does that.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            // This draw yields real pixels only because the class runs with GraphicsMode NATIVE.
            screen.draw(new Canvas(bitmap));
            File png = new File("target/login-screen.png");
            // FileOutputStream fails if the target directory does not exist.
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + png.getAbsolutePath());
            printTexts(screen);
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the view tree depth first, in child order. A view that is not VISIBLE is skipped along
     * with its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text prints the hint in brackets. A view with no hint prints "[null]".
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
