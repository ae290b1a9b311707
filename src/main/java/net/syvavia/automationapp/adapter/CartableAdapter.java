/*
 * Binds a Realm-backed list of letters to a RecyclerView, with a trailing footer row that shows a
 * spinner while more items load. Each letter row is bound from a detached copy of the letter. A
 * row shows either a sender avatar (cached file first, then refreshed by an async download) or a
 * draft icon, along with unread styling, subject, tracking code, counterpart name, number and
 * date. In the Main activity, taps and long presses drive a multi-select mode that shares state
 * with Main's isMultiSelect, selected_list and activeMode fields and with the Cartable fragment's
 * multi_select. Outside that mode, drafts are fetched again and opened in Compose, while other
 * letters go to the click listener, as every tap does in AdvancedSearch.
 */
package net.syvavia.automationapp.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import io.realm.OrderedRealmCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.core.AsyncResponseListener;
import net.syvavia.automationapp.core.FileAPI;
import net.syvavia.automationapp.core.LetterDetailAPI;
import net.syvavia.automationapp.model.FileData;
import net.syvavia.automationapp.model.LetterData;
import net.syvavia.automationapp.model.LetterFirstReceiver;
import net.syvavia.automationapp.model.ReceiverContact;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.AdvancedSearch;
import net.syvavia.automationapp.view.activity.JSONActivity;
import net.syvavia.automationapp.view.activity.Main;
import net.syvavia.automationapp.view.app;
import net.syvavia.automationapp.view.fragment.Cartable;
import net.syvavia.automationapp.view.fragment.Compose;

/**
 * Adapter over LetterData built on RealmLoadMoreRecyclerAdapter; the last adapter position is
 * always treated as the loading footer and all earlier positions as letters.
 */
public class CartableAdapter extends RealmLoadMoreRecyclerAdapter<LetterData, RecyclerView.ViewHolder>
{
    private static final String TAG = "CartableAdapter";
    /**
     * View type for the footer row; letter rows use 0, so this value must stay different from 0.
     */
    private static final int FOOTER_VIEW = 1;
    private final Context context;
    /**
     * Supplies the Realm instance, fonts, inflater and fragment manager; its runtime type (Main or
     * AdvancedSearch) decides which click behaviour the rows get.
     */
    private final JSONActivity activity;
    private CartableItemClickListener listener;
    /**
     * Receives multi_select calls, the post code for the action mode and the folder code for
     * drafts; stays null when the second constructor is used.
     */
    private Cartable fragment;
    private LayoutInflater inflater;

    /**
     * Used where selection and draft opening need the Cartable fragment; passes the data and true
     * to the base adapter.
     */
    public CartableAdapter(OrderedRealmCollection<LetterData> data, Context context, JSONActivity activity, Cartable fragment, CartableItemClickListener listener)
    {
        super(data, true);
        this.context = context;
        this.activity = activity;
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Same as the first constructor but without a fragment, so fragment remains null; every
     * fragment call in this file sits behind a check that activity is a Main.
     */
    public CartableAdapter(OrderedRealmCollection<LetterData> data, Context context, JSONActivity activity, CartableItemClickListener listener)
    {
        super(data, true);
        this.context = context;
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view;
        // Footer rows get the endless-list layout wrapped in LoadingProgressViewHolder; any other
        // type becomes a letter row with the activity's fonts applied.
        if (viewType == FOOTER_VIEW) {
            view = activity.getLayoutInflater().inflate(R.layout.endless_recycler_last_item, parent, false);
            LoadingProgressViewHolder vh = new LoadingProgressViewHolder(view);
            return vh;
        }
        view = inflater.inflate(R.layout.cartable_item, parent, false);
        activity.setViewGroupFonts((ViewGroup) view);
        CartableItemViewHolder viewHolder = new CartableItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        if (holder instanceof CartableItemViewHolder) {
            CartableItemViewHolder viewHolder = (CartableItemViewHolder) holder;
            LetterData letter = getItem(position);
            // copyFromRealm gives an unmanaged copy, so the setSelected calls made by the row's
            // listeners need no write transaction and are not stored in the database.
            letter = activity.realm.copyFromRealm(letter);

            // Passes a reversed index: with 10 letters plus the footer, getItemCount() is 11, so
            // position 0 becomes 9 and position 9 becomes 0. This value is what the click listener
            // later receives.
            viewHolder.setData(letter, getItemCount() - position - 2);
        } else {
            LoadingProgressViewHolder loadingViewHolder = (LoadingProgressViewHolder) holder;
            // The footer shows its spinner only while the base class reports a load in progress,
            // and hides it otherwise each time it is rebound.
            if (isLoading()) loadingViewHolder.prg.setVisibility(View.VISIBLE);
            else loadingViewHolder.prg.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemViewType(int position)
    {
        // Whatever position is last is the footer, so the data's last letter sits at
        // getItemCount() - 2.
        if (position == getItemCount() - 1) {
            return FOOTER_VIEW;
        }
        return 0;
    }

    public class CartableItemViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Records the code of the letter this holder was last bound to.
         */
        public String letterCode;
        ImageView imgSenderImage, imgHasAttachment, imgSelected;
        TextView txtTitle, txtNamePosition, txtNumber, txtDate, txtCartableItemLetterID;


        public CartableItemViewHolder(View itemView)
        {
            super(itemView);
            imgSenderImage = itemView.findViewById(R.id.imgCartableItemSenderImage);
            imgHasAttachment = itemView.findViewById(R.id.imgCartableItemHasAttachment);
            txtTitle = itemView.findViewById(R.id.txtCartableItemTitle);
            txtNamePosition = itemView.findViewById(R.id.txtCartableItemNameAndPosition);
            txtNumber = itemView.findViewById(R.id.txtCartableItemNumber);
            txtDate = itemView.findViewById(R.id.txtCartableItemDate);
            txtCartableItemLetterID = itemView.findViewById(R.id.txtCartableItemLetterID);
            imgSelected = itemView.findViewById(R.id.imgCartableItemSelected);

            activity.setViewGroupFonts((ViewGroup) itemView);
        }

        /**
         * Rebuilds every visual state of a recycled row from current: avatar or draft icon, read
         * styling, texts and all listeners, then clears selection. position is the reversed index
         * from onBindViewHolder, forwarded to the click listener.
         */
        public void setData(final LetterData current, final int position)
        {
            letterCode = current.getCode();
            FileData fileData;
            // Non-draft letters show the sender's avatar; drafts show an icon chosen by
            // getIconIndex().
            if(!current.getLetterType().equals( LetterData.LetterTypes.DRAFT.toString())) {
                final String avatarUrlCode = current.getSenderAvatarUrl();
                // The tag marks which avatar this row expects, so a download that finishes after
                // the holder was rebound to another letter can be recognised and ignored.
                itemView.setTag(current.getSenderAvatarUrl());
                // URLs containing "empId" are resolved through the employee image cache using the
                // text after the first "empId"; other URLs are looked up as stored FileData by
                // their full urlCode.
                String[] imageUrlSplit = current.getSenderAvatarUrl().split("empId");
                if (imageUrlSplit.length > 1) {
                    String mCode = imageUrlSplit[1];
                    fileData = FileAPI.getEmployeeImageFileData(activity, mCode);
                } else {
                    fileData = (FileData) activity.realm.where(FileData.class).equalTo("urlCode", current.getSenderAvatarUrl()).findFirst();
                }
                // Shows the cached file at once, or a neutral background image, before any network
                // result arrives.
                if (fileData != null && fileData.getFile() != null) {
                    Glide.with(context).load(fileData.getFile()).apply(RequestOptions.circleCropTransform()).apply(RequestOptions.placeholderOf(R.drawable.noimage_person)).apply(RequestOptions.errorOf(R.drawable.noimage_person_error)).into(imgSenderImage);
                } else {
                    Glide.with(context).load(R.drawable.ic_no_image_background).apply(RequestOptions.circleCropTransform()).into(imgSenderImage);
                }
                FileData finalFileData = fileData;
                // The avatar is requested again on every bind; the callback replaces the image
                // only when the result still matches the row's tag, succeeded, has a file, and
                // either nothing was cached or its hash differs from the cached one, so an
                // unchanged avatar is not redrawn.
                new FileAPI(context, activity).loadFile(null, avatarUrlCode, new AsyncResponseListener<FileData>() {
                    @Override
                    public void onAsyncResponse(FileData mFileData, boolean success) {
                        if (mFileData.getUrlCode().equals(itemView.getTag()) && success && mFileData.getFile() != null) {
                            if(finalFileData == null || !finalFileData.getHash().equals(mFileData.getHash())) {
                                Glide.with(context).load(mFileData.getFile()).
                                        apply(RequestOptions.circleCropTransform()).
                                        apply(RequestOptions.placeholderOf(R.drawable.noimage_person)).
                                        apply(RequestOptions.errorOf(R.drawable.noimage_person_error)).
                                        into(imgSenderImage);
                            }
                        }
                    }
                });
            }else{
                // Drafts get 12dp padding so the icon sits inside its coloured background.
                int dp12 = Utilities.ImageUtil.dptoPx(activity, 12);
                imgSenderImage.setPadding(dp12, dp12, dp12, dp12);
                // Integer.valueOf throws NumberFormatException if getIconIndex() is not numeric.
                // Indexes 18, 19 and 21 pick the web, file and word draft artwork; any other value
                // gets the default pair.
                switch (Integer.valueOf(current.getIconIndex())) {
                    case 18:
                        imgSenderImage.setBackground(ContextCompat.getDrawable(activity, R.drawable.draft_icon_web_bg));
                        Glide.with(context).load(R.drawable.draft_web).into(imgSenderImage);
                        break;
                    case 19:
                        imgSenderImage.setBackground(ContextCompat.getDrawable(activity, R.drawable.draft_icon_file_bg));
                        Glide.with(context).load(R.drawable.draft_file).into(imgSenderImage);
                        break;
                    case 21:
                        imgSenderImage.setBackground(ContextCompat.getDrawable(activity, R.drawable.draft_icon_word_bg));
                        Glide.with(context).load(R.drawable.draft_word).into(imgSenderImage);
                        break;
                    default:
                        imgSenderImage.setBackground(ContextCompat.getDrawable(activity, R.drawable.draft_icon_default_bg));
                        Glide.with(context).load(R.drawable.draft_default).into(imgSenderImage);
                        break;
                }
            }
            // The check mark is loaded but hidden with alpha 0; the click handlers raise it to 1
            // once the row takes part in selection.
            Glide.with(context).load(R.drawable.ic_check_24dp).apply(RequestOptions.circleCropTransform()).into(imgSelected);
            imgSelected.setAlpha(0f);
            imgSenderImage.setVisibility(View.VISIBLE);
            if (current.isHasAttachment()) imgHasAttachment.setVisibility(View.VISIBLE);
            else imgHasAttachment.setVisibility(View.GONE);
            Typeface font = activity.getFont();
            // A sync status of 0 gets bold text with the unread colours and attachment icon; any
            // other value gets normal weight with the read colours.
            if (current.isSyncStatus() == 0) {
                txtTitle.setTypeface(font, Typeface.BOLD);
                txtNamePosition.setTypeface(font, Typeface.BOLD);
                txtNumber.setTypeface(font, Typeface.BOLD);
                txtTitle.setTextColor(ContextCompat.getColor(context, R.color.cartable_title_unread));
                txtNamePosition.setTextColor(ContextCompat.getColor(context, R.color.cartable_title_unread));
                txtNumber.setTextColor(ContextCompat.getColor(context, R.color.cartable_title_unread));
                txtDate.setTextColor(ContextCompat.getColor(context, R.color.cartable_timeAgo_unread));
                imgHasAttachment.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.attachment_unread));
                txtDate.setTextColor(ContextCompat.getColor(context, R.color.blue_icon_bg));
            } else {
                txtTitle.setTypeface(font, Typeface.NORMAL);
                txtNamePosition.setTypeface(font, Typeface.NORMAL);
                txtNumber.setTypeface(font, Typeface.NORMAL);
                txtTitle.setTextColor(ContextCompat.getColor(context, R.color.cartable_text));
                txtNumber.setTextColor(ContextCompat.getColor(context, R.color.cartable_title));
                txtNamePosition.setTextColor(ContextCompat.getColor(context, R.color.cartable_title));
                txtDate.setTextColor(ContextCompat.getColor(context, R.color.cartable_timeAgo));
                imgHasAttachment.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.attachment_read));
                txtDate.setTextColor(ContextCompat.getColor(context, R.color.second_text_color));
            }
            final String title = (current.getSubject());
            // A null or empty subject falls back to the no_title_letter string.
            txtTitle.setText(Utilities.isNullOrEmpty(title) ? activity.getResources().getString(R.string.no_title_letter) : title);
            // Prefixes the letter id with a Persian label.
            txtCartableItemLetterID.setText("کد پیگیری: " + current.getLetterId());
            String receiver = null, receiverPost = null;
            // LetterTypes.valueOf throws IllegalArgumentException when the stored type string is
            // not a constant name. INBOX and PERSONAL_ARCHIVE show the sender; SENT has no break,
            // so it falls through into DRAFT and both show the receiver.
            switch (LetterData.LetterTypes.valueOf(current.getLetterType())) {
                case INBOX:
                    receiver = current.getReferContactNameSender();
                    receiverPost = current.getReferEmployeePositionIdSender();
                    break;
                case SENT: {
                }
                case DRAFT: {
                    // The receiver text is split on "-": "Name-Post" gives both a name and a post,
                    // "Name" leaves the post null, and three or more parts keep only the first as
                    // the name.
                    String[] senderNameAndPost = current.getReferContactNameReceiver().split("-");
                    receiver = senderNameAndPost[0];
                    if (senderNameAndPost.length == 2) receiverPost = senderNameAndPost[1];
                }
                break;
                case PERSONAL_ARCHIVE:
                    receiver = current.getReferContactNameSender();
                    receiverPost = current.getReferEmployeePositionIdSender();
                    break;
            }
            // Only the name is displayed; a null or empty name shows as blank.
            txtNamePosition.setText(String.format("%s", Utilities.isNullOrEmpty(receiver) ? "" : receiver));
            // A null letter number clears the field so a recycled row does not keep the previous
            // letter's number.
            if (current.getLetterNumber() != null) {
                String letterNumber = "شماره نامه: " + Utilities.numbersToPersian(current.getLetterNumber());
                txtNumber.setText(letterNumber);
            } else {
                txtNumber.setText("");
            }
            txtDate.setText(Utilities.numbersToPersian(current.getLetterDateStandard()));
            // Tap behaviour depends on the activity: in Main, selection mode toggles this row,
            // otherwise drafts open in Compose and other letters go to the listener; in
            // AdvancedSearch the listener always gets the tap; in any other activity a tap does
            // nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity instanceof Main) {
                        // In selection mode a tap flips the selection, swapping the background
                        // colour and hiding the avatar while the row is selected, then reports the
                        // code to the fragment on every toggle in either direction.
                        if (((Main) activity).isMultiSelect) {
                            imgSelected.setAlpha(1f);
                            if (current.isSelected()) {
                                current.setSelected(false);
                                view.setBackgroundColor(ContextCompat.getColor(context, R.color.pure_white));
                                imgSenderImage.setVisibility(View.VISIBLE);
                            } else {
                                current.setSelected(true);
                                view.setBackgroundColor(ContextCompat.getColor(context, R.color.selected_item_color));
                                imgSenderImage.setVisibility(View.INVISIBLE);
                            }
                            fragment.multi_select(current.getCode());
                        } else {
                            // Drafts are fetched again through LetterDetailAPI before editing,
                            // with a progress dialog covering the wait.
                            if(current.getLetterType().equals( LetterData.LetterTypes.DRAFT.toString())) {
                                final ProgressDialog dialog = Utilities.showIndefiniteProgress(activity, "", "در حال دریافت اطلاعات", false, true);
                                final LetterDetailAPI letterDetailAPI = new LetterDetailAPI(activity, activity);
                                letterDetailAPI.getLetter(current.getLetterType(), Globals.getInstance().getCurrentUserPostId(), new AsyncResponseListener<LetterData>() {
                                    @Override
                                    public void onAsyncResponse(LetterData letterResponse, boolean success) {
                                        // Only a successful response that arrives while the dialog
                                        // is still showing is acted on; otherwise nothing
                                        // navigates.
                                        if (success && dialog.isShowing()) {
                                            dialog.dismiss();
                                            // Collects the stored first receivers of the letter
                                            // returned by the server, matched by its code.
                                            LetterFirstReceiver[] receiversDB = ((Main) activity).realm.where(LetterFirstReceiver.class).equalTo("LetterCode", letterResponse.getCode()).findAll().toArray(new LetterFirstReceiver[0]);
                                            ArrayList<HashMap<String, String>> letterReceivers = new ArrayList<>();
                                            for (LetterFirstReceiver r
                                                    : receiversDB) {
                                                app.l("xxx getContactName : " + r.getContactName());
                                                app.l("xxx receiverPostCode : " + r.getCode());
                                                String receiverPostCode = "";
                                                // A code of the form "EP-123" yields post code
                                                // "123"; any other form leaves it empty, and the
                                                // contact and image lookups then run with an empty
                                                // post code.
                                                String[] receiverPostCodeSplit = r.getCode().split("EP-");
                                                if (receiverPostCodeSplit.length == 2)
                                                    receiverPostCode = receiverPostCodeSplit[1];
                                                String receiverName = r.getContactName();
                                                // Photo lookup order: if the contact is known and
                                                // its image URL contains "empId", the FileData
                                                // stored under that URL is used; in every other case
                                                // the employee image cached for the post code is
                                                // used.
                                                ReceiverContact receiverContact = (ReceiverContact) activity.realm.where(ReceiverContact.class).equalTo("postCode", receiverPostCode).findFirst();
                                                FileData receiverPhotoF = null;
                                                if (receiverContact != null) {
                                                    if (receiverContact.getImageUrl() != null) {
                                                        String[] imageUrlSplit = receiverContact.getImageUrl().split("empId");
                                                        if (imageUrlSplit.length > 1) {
                                                            receiverPhotoF = (FileData) activity.realm.where(FileData.class).equalTo("urlCode", receiverContact.getImageUrl()).findFirst();
                                                        } else {
                                                            receiverPhotoF = FileAPI.getEmployeeImageFileData(activity, receiverPostCode);
                                                        }
                                                    } else {
                                                        receiverPhotoF = FileAPI.getEmployeeImageFileData(activity, receiverPostCode);
                                                    }
                                                } else {
                                                    receiverPhotoF = FileAPI.getEmployeeImageFileData(activity, receiverPostCode);
                                                }
                                                String receiverPhoto;
                                                // Without a cached photo, a fresh random jpeg path
                                                // under ".Automation" in the app's files directory
                                                // is used. When the contact is known, a download
                                                // into that name is started, and the map holds the
                                                // path whether or not the download has finished.
                                                if (receiverPhotoF == null) {

                                                    String fileName = UUID.randomUUID().toString();
                                                    receiverPhoto = String.format("%s%s.%s", activity.getFilesDir().toString() + "/.Automation/", fileName, "jpeg");
                                                    // the photo can only be fetched when the contact is known locally
                                                    if (receiverContact != null) {
                                                        new FileAPI(activity, activity).loadFile(fileName, receiverContact.getImageUrl(), new AsyncResponseListener<FileData>() {
                                                            @Override
                                                            public void onAsyncResponse(FileData fileData, boolean success) {
                                                            }
                                                        });
                                                    }
                                                } else {
                                                    receiverPhoto = receiverPhotoF.getFilePath();
                                                }
                                                app.l("xxx receiverName " + receiverName);
                                                // Each receiver becomes a map with senderName, an
                                                // empty senderPost, the senderPhoto path and
                                                // senderPostId, which is the shape handed to
                                                // Compose.newDraftInstance.
                                                HashMap<String, String> receiver = new HashMap<>();
                                                receiver.put("senderName", receiverName);
                                                receiver.put("senderPost", "");
                                                receiver.put("senderPhoto", receiverPhoto);
                                                receiver.put("senderPostId", receiverPostCode);
                                                letterReceivers.add(receiver);
                                            }
                                            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                                            // Replaces the main content frame with a Compose
                                            // screen in draft mode, filled from the fetched
                                            // letter, the original draft's code and the fragment's
                                            // folderCode; the back stack entry lets the back
                                            // button return to the list.
                                            fragmentTransaction.replace(R.id.lay_main_contentFrame, Compose.newDraftInstance(Compose.ComposeTypes.DRAFT.toString(), true, letterResponse.getSubject(), letterResponse.getLetterNumber(), current.getCode(), letterResponse.getLetterType(), letterReceivers, fragment.folderCode));
                                            fragmentTransaction.addToBackStack("letterDetailHolder");
                                            fragmentTransaction.commit();
                                            // On phones the navigation drawer is closed after the
                                            // draft opens; on tablets it is left as is.
                                            if (false == activity.isTablet())
                                                ((Main) activity).mDrawer.closeDrawer(Gravity.START);
                                        }
                                    }
                                }, current.getCode(), false);
                            }else {
                                // Non-draft letters tapped in Main go to the listener with the
                                // reversed index and the detached copy.
                                listener.onCartableItemClick(position, current);
                            }
                        }
                    } else if (activity instanceof AdvancedSearch) {
                        listener.onCartableItemClick(position, current);
                    }
                }
            });
            // Long press and avatar tap are wired only in Main, which owns the selection fields
            // and the action mode.
            if (activity instanceof Main) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        imgSelected.setAlpha(1f);
                        // The first long press creates a new selected_list and turns on
                        // multi-select. Only when no action mode is already active does it select
                        // this row, start CartableActionBarCallback with the fragment's post code
                        // and mark the context menu as prepared. Later long presses toggle the row
                        // like a tap in selection mode.
                        if (!((Main) activity).isMultiSelect) {
                            ((Main) activity).selected_list = new ArrayList<>();
                            ((Main) activity).isMultiSelect = true;
                            if (((Main) activity).activeMode == null) {
                                current.setSelected(true);
                                ((Main) activity).activeMode = activity.startSupportActionMode(new CartableActionBarCallback(view, fragment.getPostCode(), (Main) activity, fragment));
                                view.setBackgroundColor(ContextCompat.getColor(context, R.color.selected_item_color));
                                ((Main) activity).contextMenuPrepared = true;
                                fragment.multi_select(current.getCode());
                                imgSenderImage.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            if (current.isSelected()) {
                                current.setSelected(false);
                                view.setBackgroundColor(ContextCompat.getColor(context, R.color.pure_white));
                                imgSenderImage.setVisibility(View.VISIBLE);
                            } else {
                                current.setSelected(true);
                                view.setBackgroundColor(ContextCompat.getColor(context, R.color.selected_item_color));
                                imgSenderImage.setVisibility(View.INVISIBLE);
                            }
                            fragment.multi_select(current.getCode());
                        }
                        // Returning true consumes the long press, so the ordinary click listener
                        // does not also fire.
                        return true;
                    }
                });
                // Tapping the avatar enters selection like a long press, but once selection is on
                // it only adds rows and never removes them.
                imgSenderImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imgSelected.setAlpha(1f);
                        if (!((Main) activity).isMultiSelect) {
                            ((Main) activity).selected_list = new ArrayList<>();
                            ((Main) activity).isMultiSelect = true;
                            if (((Main) activity).activeMode == null) {

                                ((Main) activity).activeMode = activity.startSupportActionMode(new CartableActionBarCallback(itemView, fragment.getPostCode(), (Main) activity, fragment));
                                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.selected_item_color));
                                ((Main) activity).contextMenuPrepared = true;
                                current.setSelected(true);
                                fragment.multi_select(current.getCode());
                                imgSenderImage.setVisibility(View.INVISIBLE);
                            }
                        } else if (!current.isSelected()) {
                            current.setSelected(true);
                            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.selected_item_color));
                            imgSenderImage.setVisibility(View.INVISIBLE);
                            fragment.multi_select(current.getCode());
                        }
                    }
                });
            }
            // Resets the background to white on every bind so a recycled row does not show an
            // earlier row's selection.
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.pure_white));
            // The check mark only deselects: tapping it on a selected row restores the white
            // background and the avatar, and the fragment is told only inside Main.
            imgSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (current.isSelected()) {
                        current.setSelected(false);
                        itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.pure_white));
                        imgSenderImage.setVisibility(View.VISIBLE);
                        if (activity instanceof Main) {
                            fragment.multi_select(current.getCode());
                        }
                    }
                }
            });
            // Each bind starts the fresh copy unselected, so selection state lives only in the
            // copy captured by this binding's listeners.
            current.setSelected(false);
        }
    }

    /**
     * Footer row holding the load-more spinner, which stays hidden until onBindViewHolder shows
     * it.
     */
    private class LoadingProgressViewHolder extends RecyclerView.ViewHolder
    {
        ProgressBar prg;

        public LoadingProgressViewHolder(View itemView)
        {
            super(itemView);
            prg = (ProgressBar) itemView.findViewById(R.id.prgEndlessListLoading);
            prg.setVisibility(View.GONE);
        }
    }

    /**
     * Callback for taps on letter rows; this adapter calls the two-argument form, passing the
     * reversed index and the detached letter copy.
     */
    public interface CartableItemClickListener
    {
        void onCartableItemClick(int itemId);

        void onCartableItemClick(int itemId, LetterData letter);
    }
}
