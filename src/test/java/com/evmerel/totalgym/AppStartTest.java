/*
 * Drives the app's first screens in Robolectric. It launches the entry activity, taps the no-login
 * option, checks that the home activity opens with a non-empty menu, prints that menu and renders
 * the window to a PNG. Host performs the launch and the move to the next activity.
 */
package com.evmerel.totalgym;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.evmerel.totalgym.UI.ElementoMenu;
import com.evmerel.totalgym.activities.Activity_Inicio;
import com.evmerel.totalgym.activities.Activity_Portada;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app's start, with Robolectric as the Android host: the launcher activity, "enter without
 * login", then the home screen, whose menu entries are printed and whose picture is saved under
 * target/. Run alone with: mvn -q test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startReachesHomeAndListsItsMenu() throws Exception {
        Activity cover = Host.launch();
        assertEquals(Activity_Portada.class, cover.getClass());

        // The click alone does not switch screens in the test; Host.next is needed to obtain the
        // activity that the click started.
        cover.findViewById(R.id.textViewEnterWithoutLogIn).performClick();
        Activity home = Host.next(cover);
        assertEquals(Activity_Inicio.class, home.getClass());

        ListView menu = home.findViewById(R.id.listViewActivityInicio);
        assertTrue(menu.getCount() > 0);
        System.out.println("Home menu:");
        for (int i = 0; i < menu.getCount(); i++) {
            ElementoMenu entry = (ElementoMenu) menu.getItemAtPosition(i);
            // Clickable entries are printed with a dash prefix and the others are printed bare, so
            // the output shows which entries respond to taps.
            System.out.println((entry.isClickable() ? "  - " : "") + entry.getNombre());
        }

        View screen = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. A window of zero width or height would
        // make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The relative path resolves against the working directory, and the target directory must
        // already exist or the stream fails to open.
        File file = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen saved to " + file.getAbsolutePath());
    }
}
