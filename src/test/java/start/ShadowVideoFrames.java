package start;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

/**
 * The device's video decoder under Robolectric (registered in robolectric.properties): Robolectric's
 * MediaMetadataRetriever only hands back frames a test added, so for a file set by path this one
 * takes the first frame with ffmpeg, as a phone's decoder reads it from the file. {@link #mediaInfo}
 * does the same for Robolectric's MediaPlayer (the start sets it as its MediaInfoProvider): a file
 * or URL that ffprobe reads plays for its own duration.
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

    /** What the device's player knows of a source: its duration by ffprobe, or null if it cannot be read. */
    public static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        try {
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
                    (String) f.get(source)).start();
            String out = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8")).readLine();
            return p.waitFor() == 0 ? new ShadowMediaPlayer.MediaInfo((int) (Double.parseDouble(out) * 1000), 0) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
