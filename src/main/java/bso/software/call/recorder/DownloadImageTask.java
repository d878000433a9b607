/*
 * Fetches the image on a background thread and hands the bitmap to onPostExecute on the main
 * thread, which alone touches the view.
 */
package bso.software.call.recorder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the image at the URL it is executed with and shows it in the view. On failure the view
 * stays as it is.
 */
public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
    ImageView imageView;

    public DownloadImageTask(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Only the first URL is used. A 404, a bad address or bytes that BitmapFactory cannot decode
     * all end as null, and the stream is closed either way.
     */
    protected Bitmap doInBackground(String... urls) {
        try (InputStream in = new URL(urls[0]).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e("CallRecorder", "Image download failed: " + e);
            return null;
        }
    }

    protected void onPostExecute(Bitmap result) {
        if (result != null) {
            imageView.setImageBitmap(result);
        }
    }
}
