/*
 * Binds a Realm-backed list of a letter's referrals to a RecyclerView, with a footer as the final
 * row. Item rows show the sender and receiver avatars, a date converted to the Persian calendar,
 * status icons, and the referral text. Each avatar is drawn first from what is already stored
 * locally. An async FileAPI load may then replace it, but only if the holder still shows the same
 * URL, as recorded in a view tag. Rows where the current post is the sender or receiver get a
 * highlight colour scheme. The footer shows the letter's sender and creator, and a progress bar
 * while isLoading() is true.
 */
package net.syvavia.automationapp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.squareup.picasso.Picasso;

import io.realm.OrderedRealmCollection;

import java.util.Locale;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.core.AsyncResponseListener;
import net.syvavia.automationapp.core.FileAPI;
import net.syvavia.automationapp.model.FileData;
import net.syvavia.automationapp.model.LetterData;
import net.syvavia.automationapp.model.LetterRefer;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.utility.calendar.PersianCalendar;
import net.syvavia.automationapp.view.activity.CustomActivity;
import net.syvavia.automationapp.view.app;

public class LetterReferRealmAdapter extends RealmLoadMoreRecyclerAdapter<LetterRefer, RecyclerView.ViewHolder> {
    /**
     * View type for the footer row; every other row reports type 0 from getItemViewType.
     */
    private static final int FOOTER_VIEW = 1;
    private final Context context;
    private final CustomActivity activity;
    /**
     * Inflater built from the constructor's context; item rows use it, while the footer is
     * inflated through the activity's own inflater.
     */
    private LayoutInflater inflater;
    /**
     * Letter whose sender and creator names fill the footer on every footer bind.
     */
    private LetterData letterData;
    /**
     * Post id compared against each referral's sender and receiver post ids to decide which rows
     * are highlighted.
     */
    private String currentPostId;

    public LetterReferRealmAdapter(OrderedRealmCollection<LetterRefer> data, Context context, CustomActivity activity,LetterData letterData,String currentPostId) {
        super(data, true);
        this.context = context;
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.letterData=letterData;
        this.currentPostId=currentPostId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // FOOTER_VIEW is returned only for the last position, so exactly one footer holder is
        // created per footer bind; all other types get an item holder.
        if (viewType == FOOTER_VIEW) {
            View view = activity.getLayoutInflater().inflate(R.layout.letter_refer_footer_layout, parent, false);
            return new LoadingProgressViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.letter_refer_item, parent, false);
            // Applies the activity's fonts to the freshly inflated item view; the
            // ReferenceItemViewHolder constructor makes the same call on the same view.
            activity.setViewGroupFonts((ViewGroup) view);
            return new ReferenceItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Any holder that is not an item holder is treated as the footer and cast without a
        // further check.
        if (holder instanceof ReferenceItemViewHolder) {
            ((ReferenceItemViewHolder) holder).setData(getItem(position));
        } else {
            LoadingProgressViewHolder vh = (LoadingProgressViewHolder) holder;

            // A null or empty sender or creator name falls back to a fixed label, so the footer
            // never shows a blank name.
            String _sender= Utilities.isNullOrEmpty(letterData.getReferContactNameSender())?"بدون فرستنده":letterData.getReferContactNameSender();
            String _maker= Utilities.isNullOrEmpty(letterData.getEmployeePositionCreatorName())?"بدون ایجاد کننده":letterData.getEmployeePositionCreatorName();
            vh.senderText.setText(_sender);
            vh.makerText.setText(_maker);
            vh.makerTitle.setTextColor(ContextCompat.getColor(context,R.color.refer_receiver));
            // The progress bar reflects isLoading() only at bind time, so the footer must be
            // rebound for a change in loading state to show.
            if (isLoading()) {
                vh.prg.setVisibility(View.VISIBLE);
            } else {
                vh.prg.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        // the last row is always the footer
        if (position == getItemCount() - 1) return FOOTER_VIEW;
        return 0;
    }

    /**
     * Holds the footer views, which reuse one person layout twice: sender and creator blocks
     * contain views with the same ids.
     */
    private class LoadingProgressViewHolder extends RecyclerView.ViewHolder {


        TextView makerText;
        TextView makerTitle;
        TextView senderText;
        TextView senderTitle;
        ProgressBar prg;
        RelativeLayout layPerson;
        RelativeLayout layPerson1;

        LoadingProgressViewHolder(View view) {
            super(view);
            // Lookups are scoped to each person layout because both blocks share the name and
            // title ids; a lookup on the root view would find only one of them.
            layPerson1=(RelativeLayout)  view.findViewById(R.id.lay_reference_footer_person1);
            makerText= (TextView) layPerson1.findViewById(R.id.txt_reference_footer_personName);
            makerTitle= (TextView) layPerson1.findViewById(R.id.txt_reference_footer_personTitle);
            makerTitle.setText("ایجاد کننده");
            layPerson= (RelativeLayout) view.findViewById(R.id.lay_reference_footer_person);
            senderText= (TextView) layPerson.findViewById(R.id.txt_reference_footer_personName);
            senderTitle= (TextView) layPerson.findViewById(R.id.txt_reference_footer_personTitle);
            senderTitle.setText("فرستنده نامه");
            prg = (ProgressBar) view.findViewById(R.id.prgEndlessListLoading);
            // Hidden until onBindViewHolder decides, from isLoading(), whether to show it.
            prg.setVisibility(View.GONE);
        }
    }

    /**
     * Holds one referral row's views; setData fully resets every visible property because holders
     * are reused across positions.
     */
    private class ReferenceItemViewHolder extends RecyclerView.ViewHolder {

        ImageView imgSenderImage;
        ImageView imgReceiverImage;
        ImageView imgReadStatus;
        TextView txtSenderName;
        TextView txtReceiverName;
        TextView txtReferText;
        View layContainer;
        TextView txtDateDay;
        TextView txtDateMonthHour;
        TextView txtIsSecret;
        TextView txtIsAction;
        TextView txtHasSMS;
        TextView txtRowNumber;

        ReferenceItemViewHolder(View view) {
            super(view);

            imgSenderImage = (ImageView) view.findViewById(R.id.img_reference_senderImage);
            imgReceiverImage = (ImageView) view.findViewById(R.id.img_reference_receiverImage);
            imgReadStatus = (ImageView) view.findViewById(R.id.img_reference_readStatus);
            txtSenderName = (TextView) view.findViewById(R.id.txt_reference_senderName);
            txtReceiverName = (TextView) view.findViewById(R.id.txt_reference_receiverName);
            txtReferText = (TextView) view.findViewById(R.id.txt_reference_text);

            layContainer=view.findViewById(R.id.inc_refer_inner);
            txtDateDay = (TextView) view.findViewById(R.id.txt_reference_date_day);
            txtDateMonthHour = (TextView) view.findViewById(R.id.txt_reference_date_month_hour);
            txtIsSecret = (TextView) view.findViewById(R.id.txt_reference_isSecret);
            txtIsAction = (TextView) view.findViewById(R.id.txt_reference_isAction);
            txtHasSMS = (TextView) view.findViewById(R.id.txt_reference_hasSMS);
            txtRowNumber = (TextView) view.findViewById(R.id.txt_reference_referRowNumber);

            activity.setViewGroupFonts((ViewGroup) view);
        }

        /**
         * Fills the row in a fixed order: sender avatar, receiver avatar, date, row number,
         * referral text, highlight colours, status icons, and the read-date click handler. Both
         * avatar URLs and the receive date are dereferenced without null checks, so a referral
         * needs them to be present.
         */
        void setData(final LetterRefer current) {
            // The tag records which sender URL this holder currently shows; the async callback
            // below compares against it to drop responses meant for an earlier bind.
            txtSenderName.setTag(current.getSenderImageUrl());
            txtSenderName.setText(current.getContactNameSender());

            FileData senderFileData;
            // If the URL contains the marker "empId", the text after its first occurrence is taken
            // as an employee id. For example "pathempId17" splits into "path" and "17", giving id
            // "17". If the marker is absent, or is the URL's last text, split leaves a single
            // element and the URL is looked up directly.
            String[] imageUrls = current.getSenderImageUrl().split("empId");
            if (imageUrls.length > 1) {
                String employeeId = imageUrls[1];
                senderFileData = net.syvavia.automationapp.core.FileAPI.getEmployeeImageFileData(activity, employeeId);
            } else {
                // Falls back to the FileData row whose urlCode equals the full URL, using the
                // activity's Realm instance on the UI thread.
                senderFileData = activity.realm.where(FileData.class)
                        .equalTo("urlCode", current.getSenderImageUrl())
                        .findFirst();
            }

            // With no stored file, any Picasso request still pending on this recycled view is
            // cancelled first. Otherwise it could finish later and overwrite the placeholder that
            // Glide draws.
            if (senderFileData == null || senderFileData.getFile() == null) {
                Picasso.with(context).cancelRequest(imgSenderImage);
                Glide.with(context)
                        .load(R.drawable.ic_no_image_background)
                        .apply(RequestOptions.circleCropTransform())
                        .into(imgSenderImage);
            } else {
                // The mirror case: a pending Glide request on this view is cleared before Picasso
                // draws the stored file, since both libraries can target the same ImageView across
                // binds.
                Glide.with(context).clear(imgSenderImage);
                Picasso.with(context)
                        .load(senderFileData.getFile())
                        .noFade()
                        .transform(Utilities.ImageUtil.picassoCircularTransform())
                        .into(imgSenderImage);
            }

            // Captures the stored sender image so the callback can compare hashes with what was
            // drawn synchronously.
            final FileData finalSenderFileData = senderFileData;


            FileAPI fap=new FileAPI(context,activity);
            fap.loadFile(null, current.getSenderImageUrl(), new AsyncResponseListener<FileData>() {
                @Override
                public void onAsyncResponse(FileData responseData, boolean hasNewData) {
                    // Drops the response if this holder has since been rebound to a row with a
                    // different sender URL.
                    if (responseData.getUrlCode().equals(txtSenderName.getTag())) {
                        if (hasNewData && responseData.getFile() != null) {
                            // Redraws only when nothing was stored or the hash differs, so an
                            // unchanged image is not loaded a second time.
                            if (finalSenderFileData == null || !finalSenderFileData.getHash().equals(responseData.getHash())) {
                                Glide.with(context)
                                        .load(responseData.getFile())
                                        .apply(RequestOptions.circleCropTransform())
                                        .apply(RequestOptions.errorOf(R.drawable.noimage_person_error))
                                        .into(imgSenderImage);
                            }
                        }

                    }
                }

            });

            // The receiver avatar repeats the sender's steps, using its own tag, stored-file
            // lookup and hash check.
            txtReceiverName.setTag(current.getReceiverImageUrl());
            txtReceiverName.setText(current.getContactNameReceiver());

            FileData receiverFileData;
            imageUrls = current.getReceiverImageUrl().split("empId");
            if (imageUrls.length > 1) {
                String employeeId = imageUrls[1];
                receiverFileData = net.syvavia.automationapp.core.FileAPI.getEmployeeImageFileData(activity, employeeId);
            } else {
                receiverFileData = activity.realm.where(FileData.class)
                        .equalTo("urlCode", current.getReceiverImageUrl())
                        .findFirst();
            }

            if (receiverFileData == null || receiverFileData.getFile() == null) {
                Picasso.with(context).cancelRequest(imgReceiverImage);
                Glide.with(context)
                        .load(R.drawable.ic_no_image_background)
                        .apply(RequestOptions.circleCropTransform())
                        .into(imgReceiverImage);
            } else {
                Glide.with(context).clear(imgReceiverImage);
                Picasso.with(context)
                        .load(receiverFileData.getFile())
                        .noFade()
                        .transform(Utilities.ImageUtil.picassoCircularTransform())
                        .into(imgReceiverImage);
            }

            final FileData finalReceiverFileData = receiverFileData;
            FileAPI fap2=new FileAPI(context,activity);
            fap2.loadFile(null, current.getReceiverImageUrl(), new AsyncResponseListener<FileData>() {
                @Override
                public void onAsyncResponse(FileData responseData, boolean hasNewData) {
                    if (responseData.getUrlCode().equals(txtReceiverName.getTag())) {
                        if (hasNewData && responseData.getFile() != null) {
                            if (finalReceiverFileData == null || !finalReceiverFileData.getHash().equals(responseData.getHash())) {
                                Glide.with(context)
                                        .load(responseData.getFile())
                                        .apply(RequestOptions.circleCropTransform())
                                        .apply(RequestOptions.errorOf(R.drawable.noimage_person_error))
                                        .into(imgReceiverImage);
                            }
                        }
                    }
                }

            });

            // The receive date is split on spaces; the first token is parsed as the date, and an
            // optional second token is the time.
            String[] dateTimes = current.getReceiveDateStandard().split(" ");
            PersianCalendar cal = PersianCalendar.newInstance(dateTimes[0]);
            txtDateDay.setText(Utilities.numbersToPersian(String.valueOf(cal.getIranianDay())));
            // The month name comes from PERSIAN_MONTHS at the index getIranianMonth returns. The
            // time is added on a new line only when the date string had a space; for example, a
            // value with no space gives length 1 and shows the month alone.
            String monthHour = String.format(Locale.getDefault(),
                    "%s%s",
                    Globals.Constants.PERSIAN_MONTHS[cal.getIranianMonth()],
                    dateTimes.length == 1 ? "" : "\n" + dateTimes[1]);
            // Digits are converted to Persian digits after formatting, so the time digits are
            // converted too.
            txtDateMonthHour.setText(Utilities.numbersToPersian(monthHour));
            String rowNumber = Utilities.numbersToPersian(String.valueOf(current.getRowNumber()));
            txtRowNumber.setText(rowNumber);

            app.l("ReferText : " + current.getReferText());
            // Visibility is set in both branches because a reused holder may still carry the
            // previous row's state.
            if (Utilities.isNullOrEmpty(current.getReferText())) {
                txtReferText.setVisibility(View.GONE);

            } else {
                // Digits are converted before Html.fromHtml parses the markup, so the rendered
                // Spanned already has Persian digits.
                Spanned referText = Html.fromHtml(Utilities.numbersToPersian(current.getReferText()));
                txtReferText.setText(referText);

                app.l("ReferTextEdited : " + txtReferText.getText().toString());
                txtReferText.setVisibility(View.VISIBLE);
                // Tapping the text shows the full referral text in an alert. The letter is looked
                // up by code and type at tap time to put its number in the title.
                txtReferText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        LetterData letterData = activity.realm.where(LetterData.class).equalTo("LetterCode", current.getLetterCode()).equalTo("LetterType", current.getLetterType())
                                .findFirst();
                        Utilities.infoAlert(activity, Utilities.numbersToPersian("متن ارجاع نامه شماره " + letterData.getLetterNumber()), Utilities.numbersToPersian(current.getReferText()));
                    }
                });
            }

            // A referral sent from or to the current post is highlighted. The container can be a
            // CardView or a RelativeLayout, depending on the inflated layout, so each branch sets
            // the background in the way that type needs.
            if (current.getEmployeePositionIdSender().equals(currentPostId) || current.getEmployeePositionIdReceiver().equals(currentPostId)) {
                if (layContainer instanceof CardView) {
                    ((CardView) layContainer).setCardBackgroundColor(ContextCompat.getColor(context, R.color.blue_light));
                } else if (layContainer instanceof RelativeLayout) {
                    layContainer.setBackgroundResource(R.drawable.rounded_refer_bg_blue);
                }
                txtSenderName.setTextColor(ContextCompat.getColor(context, R.color.textBlack));
                txtReferText.setTextColor(ContextCompat.getColor(context, R.color.textBlack));
                txtReceiverName.setTextColor(ContextCompat.getColor(context, R.color.textBlack));
                txtIsSecret.setTextColor(ContextCompat.getColor(context, R.color.textBlack));
                txtIsAction.setTextColor(ContextCompat.getColor(context, R.color.textBlack));
                txtHasSMS.setTextColor(ContextCompat.getColor(context, R.color.textBlack));
            } else {
                if (layContainer instanceof CardView) {
                    ((CardView) layContainer).setCardBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
                } else if (layContainer instanceof RelativeLayout) {
                    layContainer.setBackgroundResource(R.drawable.rounded_refer_bg_white);

                }
                txtSenderName.setTextColor(ContextCompat.getColor(context, R.color.md_grey_500));
                txtReferText.setTextColor(ContextCompat.getColor(context, R.color.md_grey_500));
                txtReceiverName.setTextColor(ContextCompat.getColor(context, R.color.md_grey_500));

                txtIsSecret.setTextColor(ContextCompat.getColor(context, R.color.md_grey_500));
                txtIsAction.setTextColor(ContextCompat.getColor(context, R.color.md_grey_500));
                txtHasSMS.setTextColor(ContextCompat.getColor(context, R.color.md_grey_500));
            }


            // Flags arrive as strings; each is true only when non-empty and Boolean.valueOf
            // accepts it, which ignores case. For example "True" gives true, while "1" or "yes"
            // give false.
            boolean isAction = (!Utilities.isNullOrEmpty(current.getIsAction()) && Boolean.valueOf(current.getIsAction()) ? true : false);
            boolean isSecret = (!Utilities.isNullOrEmpty(current.getIsConfidential()) && Boolean.valueOf(current.getIsConfidential()) ? true : false);
            boolean isRead = (!Utilities.isNullOrEmpty(current.getIsRead()) && Boolean.valueOf(current.getIsRead()) ? true : false);
            boolean hasSMS = (!Utilities.isNullOrEmpty(current.getHasSMS()) && Boolean.valueOf(current.getHasSMS()) ? true : false);

            // Shows an open or closed envelope, depending on the read flag.
            Glide.with(context)
                    .load(isRead ? R.drawable.envelope_open : R.drawable.envelope_closed)
                    .apply(RequestOptions.fitCenterTransform())
                    .into(imgReadStatus);

            // The icon is loaded into a SimpleTarget and set as the TextView's right compound
            // drawable when ready, so it can appear slightly after the row is bound.
            Glide.with(context)
                    .asDrawable()
                    .load(isAction ? R.drawable.ic_timer_blue_400_24dp : R.drawable.ic_timer_grey_500_24dp)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            txtIsAction.setCompoundDrawablesWithIntrinsicBounds(null, null, resource, null);
                        }
                    });

            Glide.with(context)
                    .asDrawable()
                    .load(isSecret ? R.drawable.ic_lock_outline_red_a400_24dp : R.drawable.ic_lock_outline_grey_500_24dp)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            txtIsSecret.setCompoundDrawablesWithIntrinsicBounds(null, null, resource, null);
                        }
                    });

            Glide.with(context)
                    .asDrawable()
                    .load(hasSMS ? R.drawable.ic_sms_green_a700_24dp : R.drawable.ic_sms_grey_500_24dp)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            txtHasSMS.setCompoundDrawablesWithIntrinsicBounds(null, null, resource, null);
                        }
                    });

            // Only read referrals get a click handler on the envelope; for others it is cleared so
            // a recycled view does not keep a previous row's handler.
            if (isRead) {
                imgReadStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String readDate = current.getFirstViewDateStandard();
                        // The toast is shown only when a first-view date exists, with its digits
                        // converted to Persian.
                        if (!Utilities.isNullOrEmpty(readDate))
                            Toast.makeText(activity, Utilities.numbersToPersian(readDate), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                imgReadStatus.setOnClickListener(null);
            }
        }
    }

}
