/*
 * Opens the cheque preview screen with a URI string in its "cheque_preview" extra. It checks that
 * a real image file fills the image view, that an empty string leaves it blank, and that a tap on
 * the screen's layout closes it. Native graphics mode lets the test's PNG be decoded by real
 * bitmap code.
 */
package com.dalnenia.app.biswajitinvestment;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowPreviewTest {
    /**
     * Gives each test a fresh folder for its image file, which is removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ShowPreview open(String preview) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPreview.class).putExtra("cheque_preview", preview);
        return Robolectric.buildActivity(ShowPreview.class, intent).setup().get();
    }

    @Test
    public void showsTheImageAndClosesOnATap() throws Exception {
        File image = folder.newFile("cheque.png");
        // A 4 by 4 black RGB image is enough to produce a drawable.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", image);
        ShowPreview preview = open(Uri.fromFile(image).toString());
        assertNotNull(((ImageView) preview.findViewById(R.id.iv_showpreview)).getDrawable());

        preview.findViewById(R.id.relative_preview).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void emptyUriLeavesTheImageBlank() {
        assertNull(((ImageView) open("").findViewById(R.id.iv_showpreview)).getDrawable());
    }
}
