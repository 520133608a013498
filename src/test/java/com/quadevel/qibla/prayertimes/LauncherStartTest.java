package com.quadevel.qibla.prayertimes;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start as Android does it: the launcher's splash, then the main screen on Home. Also the
 * README's start command: it prints the main screen's texts and saves target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStartTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetStaticState();
    }

    @Test
    public void launcherOpensMainScreenOnHome() throws Exception {
        ActivityController<MainActivity_new> controller = AppTestSupport.startFromLauncher();
        MainActivity_new main = controller.get();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("RTQ_Home"));

        View root = main.getWindow().getDecorView();
        List<String> texts = new ArrayList<String>();
        AppTestSupport.collectTexts(root, texts);
        System.out.println("Main screen shows: " + texts);

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + png.getAbsolutePath());
        assertTrue(texts.size() > 0);
    }
}
