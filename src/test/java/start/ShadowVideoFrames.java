package start;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

/**
 * The device's video decoder under Robolectric (registered in robolectric.properties): Robolectric's
 * MediaMetadataRetriever only hands back frames a test added, so for a file set by path this one
 * takes the first frame with ffmpeg, as a phone's decoder reads it from the file.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowVideoFrames extends ShadowMediaMetadataRetriever {

    private String path;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        super.setDataSource(path);
        this.path = path;
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        Bitmap frame = super.getFrameAtTime(timeUs, option);
        if (frame != null || path == null) {
            return frame;
        }
        try {
            File png = File.createTempFile("frame", ".png");
            Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-i", path, "-frames:v", "1", png.getPath())
                    .redirectErrorStream(true).start();
            while (p.getInputStream().read() >= 0) {
                // drain
            }
            frame = p.waitFor() == 0 ? BitmapFactory.decodeFile(png.getPath()) : null;
            png.delete();
            return frame;
        } catch (Exception e) {
            return null;
        }
    }
}
