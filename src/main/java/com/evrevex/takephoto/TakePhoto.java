/*
 * show opens the choice dialog; camera or album calls pick, which copies max and the current
 * onPictureSelected into a new ResultFragment, adds it at once and starts the intent from it. The
 * fragment removes itself when the answer arrives, gathers the picked paths (one from the camera,
 * at most max from the album) and runs each through compress before calling the listener. A
 * picture that cannot be read or compressed is skipped without a call.
 */
package com.evrevex.takephoto;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Gets pictures for a screen: a dialog offers the camera (Android's image capture, writing to a
 * file of this app) or the album (Android's content picker, up to max images). The answer comes
 * back to a headless fragment added to the activity, so the activity only has to pass its results
 * on to super.onActivityResult. Each picture reaches onPictureSelected.select(path, compressPath):
 * the picked file and a compressed JPEG copy of it in the cache dir.
 */
public class TakePhoto {

    public interface onPictureSelected {
        void select(String path, String compressPath);
    }

    private static final String TAG = "TakePhoto";
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private final Activity mActivity;
    private final int mMax;
    private onPictureSelected mOnPictureSelected;

    public TakePhoto(Activity activity, int max) {
        mActivity = activity;
        mMax = max;
    }

    /**
     * Read when pick runs, so it must be set before the user chooses; a later change does not
     * reach a fragment already started.
     */
    public void setOnPictureSelected(onPictureSelected onPictureSelected) {
        mOnPictureSelected = onPictureSelected;
    }

    /**
     * Shows the camera / album / cancel choice at the bottom of the screen.
     */
    public void show() {
        final Dialog dialog = new Dialog(mActivity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_take_photo);
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Every button closes the dialog; only camera and album go on to pick.
                if (v.getId() != R.id.tv_take_cancel) {
                    pick(v.getId() == R.id.tv_take_camera);
                }
            }
        };
        dialog.findViewById(R.id.tv_take_camera).setOnClickListener(onClick);
        dialog.findViewById(R.id.tv_take_album).setOnClickListener(onClick);
        dialog.findViewById(R.id.tv_take_cancel).setOnClickListener(onClick);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private void pick(boolean camera) {
        ResultFragment fragment = new ResultFragment();
        fragment.mMax = mMax;
        fragment.mOnPictureSelected = mOnPictureSelected;
        ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG).commitNowAllowingStateLoss();
        // start calls startActivityForResult, which needs the fragment attached; commitNow
        // attaches it before this line runs.
        fragment.start(camera);
    }

    /**
     * Writes a copy of the image scaled down (by powers of two) to at most MAX_SIDE px on its longer
     * side, as JPEG of quality QUALITY, into the cache dir. Null if the file is not an image.
     */
    private static String compress(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The bounds-only decode reads just the size; a size of zero or less means the file could
        // not be read as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int side = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // inSampleSize doubles until the longer side divided by it is at most MAX_SIDE. Example:
        // 4000 px gives 4000 > 1280, 2000 > 1280, 1000 ≤ 1280, so a sample size of 4 and about
        // 1000 px.
        while (side / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // The timestamp keeps repeated compressions of one file apart; the old extension is cut
        // and .jpg added, so photo.png becomes compress_<time>_photo.jpg.
        File file = new File(cacheDir(context), "compress_" + System.currentTimeMillis() + "_"
                + new File(path).getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + file, e);
            return null;
        } finally {
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }

    private static File cacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "takephoto");
        dir.mkdirs();
        return dir;
    }

    /**
     * Starts the capture or picker intent and receives its answer (FragmentActivity routes it here
     * from the activity's onActivityResult), then removes itself.
     */
    public static class ResultFragment extends Fragment {
        private static final int REQUEST_CAMERA = 1;
        private static final int REQUEST_ALBUM = 2;

        int mMax = 1;
        onPictureSelected mOnPictureSelected;
        /**
         * Kept in a field so onActivityResult can find the file the camera was told to write.
         */
        private File mCameraFile;

        void start(boolean camera) {
            Context context = getContext();
            Intent intent;
            if (camera) {
                File dir = new File(context.getFilesDir(), "takephoto");
                dir.mkdirs();
                mCameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(context, TakePhotoProvider.authority(context), mCameraFile));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Several images are asked for only when max is above 1; onActivityResult still
                // cuts whatever comes back to max.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMax > 1);
            }
            startActivityForResult(intent, camera ? REQUEST_CAMERA : REQUEST_ALBUM);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Context context = getContext();
            // Removed first, so the fragment leaves on every answer, cancel included.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (resultCode != Activity.RESULT_OK || mOnPictureSelected == null) {
                return;
            }
            List<String> paths = new ArrayList<>();
            if (requestCode == REQUEST_CAMERA) {
                // A cancelled capture can leave the file missing or empty; length() is 0 for both,
                // so nothing is passed on.
                if (mCameraFile != null && mCameraFile.length() > 0) {
                    paths.add(mCameraFile.getAbsolutePath());
                }
            } else if (data != null) {
                List<Uri> uris = new ArrayList<>();
                // Several picks arrive as ClipData, a single one through getData; ClipData is
                // checked first.
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
                // Stops after mMax Uris even if the picker returned more; a Uri that cannot be
                // read is skipped but still counts toward mMax.
                for (int i = 0; i < uris.size() && i < mMax; i++) {
                    String path = localPath(context, uris.get(i), i);
                    if (path != null) {
                        paths.add(path);
                    }
                }
            }
            for (String path : paths) {
                String compressPath = compress(context, path);
                if (compressPath != null) {
                    // Called once per picture, in pick order, on the main thread that delivers the
                    // result.
                    mOnPictureSelected.select(path, compressPath);
                }
            }
        }

        /**
         * The file behind a picked Uri: a file: Uri's own path, else a copy in the cache dir.
         */
        private static String localPath(Context context, Uri uri, int index) {
            // A Uri with no scheme or with file: already names a path, which is used as it is
            // without a copy.
            if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                return uri.getPath();
            }
            // The extension comes from the Uri's MIME type; if none is known the copy is named
            // .jpg, and compress reads it by content anyway.
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
            // The index keeps copies made in the same millisecond apart.
            File file = new File(cacheDir(context), "pick_" + System.currentTimeMillis() + "_" + index
                    + "." + (ext != null ? ext : "jpg"));
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    return null;
                }
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } catch (IOException e) {
                Log.e(TAG, "cannot read " + uri, e);
                return null;
            }
            return file.getAbsolutePath();
        }
    }
}
