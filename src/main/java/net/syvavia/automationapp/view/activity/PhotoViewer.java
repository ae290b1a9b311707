/*
 * Shows a full-screen pager over a PNG and its numbered siblings. From the "path" extra it gathers
 * name_1.png, name_2.png and so on while each next file exists. It reverses that list and opens on
 * the last page, which is the original file. The toolbar title shows the total and a position
 * counted from the end, and toggleToolbar fades the toolbar in and out. The toolbar menu copies
 * every collected file into Pictures on external storage, either directly when requestPermissions
 * returns true or later from allPermissionsGranted. Views get fonts through the Calligraphy
 * context wrapper.
 */
package net.syvavia.automationapp.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.adapter.FullScreenImageAdapter;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.HackyViewPager;
import net.syvavia.automationapp.view.listener.PermissionAsker;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PhotoViewer extends CustomActivity {

    /**
     * Kept in reversed order: index 0 is the highest-numbered sibling and the last index is the
     * original path.
     */
    private ArrayList<String> imagePath;
    private Toolbar toolbar;

    /**
     * Holds what requestPermissions returned on the latest download tap.
     */
    private boolean writePermGranted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewer);

        Bundle extras = getIntent().getExtras();
        String path = extras.getString("path", "");
        if (Utilities.isNullOrEmpty(path)) {
            finish();
            return;
        }

        toolbar = (Toolbar) findViewById(R.id.toolbarPhoto);
        toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));

        toolbar.inflateMenu(R.menu.menu_photo_view);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                downloadFile();
                return true;
            }
        });
        toolbar.setNavigationIcon(R.drawable.ic_arrow_forward_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imagePath = new ArrayList<>();
        imagePath.add(path);

        // Collect the numbered sibling images (name_1.png, name_2.png, ...) that exist
        for (int i = 1; i < Integer.MAX_VALUE; i++) {
            // split treats ".png" as a regex and keeps the text before its first match. For
            // example, /a/scan.png yields /a/scan_1.png, /a/scan_2.png and so on, and the loop
            // stops at the first missing number.
            String newPath = path.split(".png")[0] + "_" + i + ".png";
            File next = new File(newPath);
            if (next.exists()) {
                imagePath.add(newPath);
            } else {
                break;
            }
        }

        // For example, [scan, scan_1, scan_2] becomes [scan_2, scan_1, scan], so the original ends
        // up last.
        Collections.reverse(imagePath);

        HackyViewPager viewPager = (HackyViewPager) findViewById(R.id.pager);

        FullScreenImageAdapter adapter = new FullScreenImageAdapter(PhotoViewer.this, imagePath, false);
        viewPager.setAdapter(adapter);
        // Opening on the last index shows the original file first.
        viewPager.setCurrentItem(imagePath.size() - 1);

        // With three images the start position is 2, so the index is 3 - 2 = 1 and the title reads
        // 3/1. A single image gets 1/1.
        if (imagePath.size() > 1) {
            setToolbarTitle(imagePath.size() - viewPager.getCurrentItem());
        } else {
            setToolbarTitle(imagePath.size());
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0, the highest-numbered sibling, gets index size, so with three images it
                // reads 3/3.
                setToolbarTitle(imagePath.size() - position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void toggleToolbar() {
        // Fading out sets INVISIBLE only after the alpha animation ends. Fading in sets VISIBLE
        // first so the animation to alpha 1 is drawn.
        if (toolbar.getVisibility() == View.VISIBLE) {
            toolbar.animate().alpha(0).withEndAction(new Runnable() {
                @Override
                public void run() {
                    toolbar.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            toolbar.setVisibility(View.VISIBLE);
            toolbar.animate().alpha(1);
        }
    }

    public void setToolbarTitle(int index) {
        // The total comes first and the index second, as in "3/1", and the text is passed through
        // Utilities.numbersToPersian.
        toolbar.setTitle(Utilities.numbersToPersian(imagePath.size() + "/" + index));
    }

    public void downloadFile() {

        // The asker supplies the storage permission, an explanation text and request code 7123.
        // allPermissionsGranted runs the copy when a grant arrives later, and a true return runs
        // the same copy directly below.
        writePermGranted = requestPermissions(new PermissionAsker() {
            @Override
            public String[] getRequestedPermissions() {
                return new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }

            @Override
            public String getPermissionRequestExplanation() {
                return "برای دانلود فایل برنامه نیاز به دسترسی به حافظه دستگاه دارد";
            }

            @Override
            public int getRequestPermissionCode() {
                return 7123;
            }

            @Override
            public void onPermissionsGranted(String[] requestPermissionCode) {
            }

            @Override
            public void onPermissionsDeniedForever(String[] requestPermissionCode) {
                Toast.makeText(PhotoViewer.this, "پس از اعطای دسترسی به برنامه مجددا\u064b تلاش کنید.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void allPermissionsGranted() {
                try {
                    // Each collected image goes into a Pictures folder under the external storage
                    // root and keeps its file name.
                    for (int i = 0; i < imagePath.size(); i++) {
                        File file = new File(imagePath.get(i));
                        String root = Environment.getExternalStorageDirectory().toString();
                        File myDir = new File(root + "/Pictures");

                        if (!myDir.exists()) {
                            myDir.mkdirs();
                        }

                        File dest = new File(myDir, file.getName());
                        Utilities.copy(file, dest);

                    }
                    Toast.makeText(PhotoViewer.this, "نامه با موفقیت ذخیره شد", Toast.LENGTH_SHORT).show();

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(PhotoViewer.this, "ذخیره نامه با خطا مواجه شد", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The same copy as in allPermissionsGranted, run when requestPermissions returned true.
        if (writePermGranted) {
            try {
                for (int i = 0; i < imagePath.size(); i++) {
                    File file = new File(imagePath.get(i));
                    String root = Environment.getExternalStorageDirectory().toString();
                    File myDir = new File(root + "/Pictures");

                    if (!myDir.exists()) {
                        myDir.mkdirs();
                    }

                    File dest = new File(myDir, file.getName());
                    Utilities.copy(file, dest);

                }
                Toast.makeText(PhotoViewer.this, "نامه با موفقیت ذخیره شد", Toast.LENGTH_SHORT).show();

            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(PhotoViewer.this, "ذخیره نامه با خطا مواجه شد", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with CalligraphyContextWrapper so Calligraphy can apply its fonts
        // to views inflated in this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
