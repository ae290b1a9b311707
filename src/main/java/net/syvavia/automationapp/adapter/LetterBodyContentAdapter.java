/*
 * Shows a letter's body photos followed by one extra row that holds all of its attachments.
 * Positions below paths.size() are body photos, loaded from local files with Glide. The single
 * trailing position exists only when attachments is non-empty, and it fills a container with one
 * inflated view per attachment. Image attachments get a thumbnail fetched through FileAPI and
 * drawn with Picasso, while other files get a generic file icon. Each attachment's download button
 * asks the hosting activity for storage write permission and starts the download when the host is
 * Main or AdvancedSearch.
 */
package net.syvavia.automationapp.adapter;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.core.AsyncResponseListener;
import net.syvavia.automationapp.core.FileAPI;
import net.syvavia.automationapp.model.FileData;
import net.syvavia.automationapp.model.LetterAttachment;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.AdvancedSearch;
import net.syvavia.automationapp.view.activity.CustomActivity;
import net.syvavia.automationapp.view.activity.Main;
import net.syvavia.automationapp.view.activity.PhotoViewer;
import net.syvavia.automationapp.view.app;
import net.syvavia.automationapp.view.listener.PermissionAsker;

public class LetterBodyContentAdapter extends RecyclerView.Adapter {

    private static final int TYPE_BODY = 1;
    private static final int TYPE_ATTACH_LAYOUT = 2;

    private CustomActivity activity;
    private List<String> paths;
    private List<LetterAttachment> attachments;
    /**
     * Recreated on each bind of the attachment row and indexed by attachment position; the
     * asynchronous thumbnail callback reads its slot through this field when it fires, not when it
     * was registered.
     */
    private AttachItemHolder[] attachItemHolders;
    /**
     * Holds the result of the most recent requestPermissions call made from a download button.
     */
    private boolean writePermGranted = false;

    public LetterBodyContentAdapter(CustomActivity a, List<String> p,
                                    List<LetterAttachment> att) {

        this.activity = a;
        this.paths = p;
        this.attachments = att;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType comes from getItemViewType, so only these two values are expected; any other
        // value falls through to return null.
        switch (viewType) {
            case TYPE_BODY:
                BodyPhotoViewHolder bhv = new BodyPhotoViewHolder(activity
                        .getLayoutInflater().inflate(R.layout.letter_detail_body_photo_item, parent, false));
                return bhv;
            case TYPE_ATTACH_LAYOUT:
                AttachLayoutViewHolder alv = new AttachLayoutViewHolder(activity
                    .getLayoutInflater().inflate(R.layout.letter_detail_attach_layout, parent, false));
                return alv;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {

        if (vh instanceof BodyPhotoViewHolder) {
            app.l("xxx Loading : " + paths.get(position));
            BodyPhotoViewHolder holder = (BodyPhotoViewHolder) vh;
            // The path is read as a local file and center-cropped to fill the image view.
            Glide.with(activity).load(new File(paths.get(position))).apply(new RequestOptions().centerCrop()).into(holder.img);

            // if user click on photo then show the photo with PhotoViewer activity
            holder.img.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // position is captured at bind time, so the click opens the path that was
                    // bound to this holder.
                    showPhoto(paths.get(position));
                }
            });
        } else {

            final AttachLayoutViewHolder holder = (AttachLayoutViewHolder) vh;
            // Clearing first keeps a rebind from stacking a second set of attachment views into
            // the reused container.
            holder.attachLayout.removeAllViews();
            // One slot per attachment, so index i in the loop always has a place; a null
            // attachment leaves its slot null because addAttachToLayout skips it.
            attachItemHolders = new AttachItemHolder[attachments.size()];
            for (int i = 0; i < attachments.size(); i++) {
                addAttachToLayout(holder.attachLayout, attachments.get(i), i);
            }
        }
    }

    /**
     * Show photo in a new activity called PhotoViewer
     * @param uri path of the image
     */
    private void showPhoto(String uri) {

        // PhotoViewer receives the image path under the "path" extra.
        Intent intent = new Intent(activity, PhotoViewer.class);
        intent.putExtra("path", uri);
        activity.startActivity(intent);
    }

    /**
     * adds attachment view to attach layout
     * @param layout layout of attachments
     * @param attach attachment to add
     * @param pos index of the attachment
     */
    private void addAttachToLayout(ViewGroup layout, final LetterAttachment attach, final int pos) {

        // A null attachment produces no view and nothing is added to the layout.
        if (attach != null) {
            final View v = activity.getLayoutInflater().inflate(R.layout.letter_detail_attach_item, layout, false);

            // thumbnail url
            final String url = Globals.getInstance().getServerAddress() + attach.getThumbnailDownloadUrl();
            final String fileName = attach.getFileName();

            attachItemHolders[pos] = new AttachItemHolder(v);
            attachItemHolders[pos].mediaName.setText(fileName);

            FileAPI fileAPI = new FileAPI(activity, activity);

            // The test is case-sensitive and checks only the suffix without a dot, so "scan.JPG"
            // takes the file-icon branch while a name such as "scanjpg" counts as an image.
            if (fileName.endsWith("jpg") || fileName.endsWith("jpeg") || fileName.endsWith("png")) {
                attachItemHolders[pos].mediaImage.setVisibility(View.VISIBLE);
                // The cache key is the id followed directly by the file name; for example, id 42
                // and "a.png" give "42a.png".
                fileAPI.loadFile(attach.getId() + "" + attach.getFileName(), url, new AsyncResponseListener<FileData>() {
                            @Override
                            public void onAsyncResponse(FileData data, boolean success) {
                                Picasso.with(activity).load(data.getFile()).fit().centerCrop().into(attachItemHolders[pos].mediaImage);
                            }
                        }
                );
                // The media-type icon marks this item as a photo; the else branch hides the
                // preview and shows a file icon instead.
                Picasso.with(activity).load(R.drawable.ic_insert_photo_color_primary_24dp).fit().into(attachItemHolders[pos].mediaType);
            } else {
                attachItemHolders[pos].mediaImage.setVisibility(View.GONE);
                Picasso.with(activity).load(R.drawable.ic_insert_drive_file_color_primary_24dp).fit().into(attachItemHolders[pos].mediaType);
            }

            attachItemHolders[pos].mediaDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The returned flag is checked right after this call; the asker's
                    // allPermissionsGranted callback also starts the same download.
                    writePermGranted = activity.requestPermissions(new PermissionAsker() {
                        @Override
                        public void allPermissionsGranted() {
                            // start the download process when the permission is granted
                            if (activity instanceof Main)
                                ((Main) activity).startNewDownload(Globals.getInstance().getServerAddress() + attach.getDownloadUrl(), fileName, true);
                            else if (activity instanceof AdvancedSearch)
                                ((AdvancedSearch) activity).startNewDownload(Globals.getInstance().getServerAddress() + attach.getDownloadUrl(), fileName, true);
                        }

                        @Override
                        public void onPermissionsGranted(String[] requestedPermissions) {
                        }

                        @Override
                        public void onPermissionsDeniedForever(String[] deniedPermissions) {
                            Toast.makeText(activity, "پس از اعطای دسترسی به برنامه مجدداً تلاش کنید.", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public String[] getRequestedPermissions() {
                            // Only write access to external storage is requested for downloads.
                            return new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        }

                        @Override
                        public String getPermissionRequestExplanation() {
                            return "برای دانلود فایل برنامه نیاز به دسترسی به حافظه دستگاه دارد";
                        }

                        @Override
                        public int getRequestPermissionCode() {
                            return 7123;
                        }
                    });

                    // When permission was already granted, the download starts here; hosts other
                    // than Main and AdvancedSearch start nothing.
                    if (writePermGranted) {
                        // start the download process
                        if (activity instanceof Main)
                            ((Main) activity).startNewDownload(Globals.getInstance().getServerAddress() + attach.getDownloadUrl(), fileName, true);
                        else if (activity instanceof AdvancedSearch)
                            ((AdvancedSearch) activity).startNewDownload(Globals.getInstance().getServerAddress() + attach.getDownloadUrl(), fileName, true);
                    }
                }
            });

            // Width 0 with a column weight of 1 makes items share the row width equally; with the
            // two columns set in AttachLayoutViewHolder, attachments sit two per row.
            if (layout instanceof GridLayout) {

                GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.width = 0;
                lp.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);

                v.setLayoutParams(lp);

                layout.addView(v);
            } else {
                layout.addView(v);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        // if item position is on paths then return TYPE_BODY
        // else return TYPE_ATTACH_LAYOUT
        int viewType = TYPE_ATTACH_LAYOUT;

        // For example, with 3 paths and 2 attachments, positions 0 to 2 are body photos and
        // position 3 is the attachment row.
        if (position < paths.size()) {
            viewType = TYPE_BODY;
        }
        return viewType;
    }

    /**
     * The attachment row counts once however many attachments there are; for example, 3 paths and
     * 0 attachments give 3 items, and 3 paths with 5 attachments give 4.
     */
    @Override
    public int getItemCount() {
        // if attachments's size is greater than 0 then item count is paths's size + 1 because we have to create an extra item for attachLayout
        return paths.size() + (attachments.size() > 0 ? 1 : 0);
    }

    class BodyPhotoViewHolder extends RecyclerView.ViewHolder {

        ImageView img;

        BodyPhotoViewHolder(View v) {
            super(v);

            img = v.findViewById(R.id.img_letter_body_photo);
        }
    }

    class AttachLayoutViewHolder extends RecyclerView.ViewHolder {

        ViewGroup attachLayout;

        AttachLayoutViewHolder(View v) {
            super(v);
            // The inflated root itself is the container that addAttachToLayout fills.
            attachLayout = (ViewGroup) v;
            if (attachLayout instanceof GridLayout) {
                // setLayoutDirection needs API 17, so on older devices the grid keeps its default
                // direction.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    attachLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

                ((GridLayout) attachLayout).setColumnCount(2);
                ((GridLayout) attachLayout).setAlignmentMode(GridLayout.ALIGN_BOUNDS);
                ((GridLayout) attachLayout).setOrientation(GridLayout.HORIZONTAL);
                ((GridLayout) attachLayout).setUseDefaultMargins(true);
                // A 20dp padding on every side is converted to pixels for the device density.
                attachLayout.setPadding(Utilities.ImageUtil.dptoPx(activity, 20), Utilities.ImageUtil.dptoPx(activity, 20)
                        , Utilities.ImageUtil.dptoPx(activity, 20), Utilities.ImageUtil.dptoPx(activity, 20));
            }
        }
    }

    /**
     * Plain holder, not a RecyclerView.ViewHolder, that caches the child views of one attachment
     * item so the thumbnail callback can reach them later.
     */
    class AttachItemHolder {

        ImageView mediaImage;
        ImageView mediaType;
        TextView mediaName;
        ImageView mediaDownload;
        View v;

        AttachItemHolder(View v) {

            mediaImage = v.findViewById(R.id.img_attachItem_previewImageItem);
            mediaType = v.findViewById(R.id.img_attachItem_mediaType);
            mediaName = v.findViewById(R.id.txt_attachItem_mediaName);
            mediaDownload = v.findViewById(R.id.img_attachItem_mediaDownload);
            this.v = v;
        }
    }
}
