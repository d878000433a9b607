/*
 * Serves a PNG from a local HTTP server made before each test. It checks that DownloadImageTask
 * shows the image, or leaves the earlier drawable in place when the server answers 404. The helper
 * waits for the background result and then drains the main looper, where onPostExecute is posted.
 */
package bso.software.call.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class DownloadImageTaskTest {
    private HttpServer server;
    private String address;
    /**
     * A distinct drawable, so assertSame proves the view was left untouched.
     */
    private final Drawable before = new ColorDrawable();

    @Before
    public void serveImage() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_arrow_back_white_24dp.png"));
        // Port 0 lets the system pick a free port, which is read back into address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/re3.png");
            // Only /re3.png is found. A length of -1 means the 404 carries no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) {
                    out.write(png);
                }
            }
        });
        server.start();
        address = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Drawable shownAfterDownloading(String url) throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setImageDrawable(before);
        new DownloadImageTask(view).execute(url).get();
        // Until the looper runs, onPostExecute has not set anything on the view.
        shadowOf(Looper.getMainLooper()).idle();
        return view.getDrawable();
    }

    @Test
    public void showsTheDownloadedImage() throws Exception {
        Drawable shown = shownAfterDownloading(address + "/re3.png");
        // The cast holds only if setImageBitmap ran, and the width ties the bitmap to the served
        // file.
        assertEquals(24, ((BitmapDrawable) shown).getBitmap().getWidth());
    }

    @Test
    public void leavesTheViewAsItIsWhenTheDownloadFails() throws Exception {
        assertSame(before, shownAfterDownloading(address + "/missing.png"));
    }
}
