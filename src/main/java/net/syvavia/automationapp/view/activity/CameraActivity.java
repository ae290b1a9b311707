package net.syvavia.automationapp.view.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Takes one picture with the device's camera app and returns the file's path in the "path" extra
 * with RESULT_OK; RESULT_CANCELED when no picture was taken. The picture is kept in the app's
 * files, shared with the camera app through the FileProvider.
 */
public class CameraActivity extends CustomActivity {

    private static final int CAPTURE_REQUEST = 1;
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated while the camera app was open: the picture's file is already chosen.
        if (savedInstanceState != null) {
            photo = (File) savedInstanceState.getSerializable("photo");
            return;
        }
        File folder = new File(getFilesDir(), "camera");
        folder.mkdirs();
        photo = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Before Lollipop the grant reaches only the intent's data and clip data, not its extras.
        intent.setClipData(ClipData.newRawUri("", uri));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, CAPTURE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CAPTURE_REQUEST)
            return;
        if (resultCode == RESULT_OK && photo.length() > 0) {
            Intent result = new Intent();
            result.putExtra("path", photo.getAbsolutePath());
            setResult(RESULT_OK, result);
        } else {
            photo.delete();
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("photo", photo);
    }
}
