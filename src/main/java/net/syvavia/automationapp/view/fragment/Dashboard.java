/*
 * Builds the dashboard screen: a fixed organization card, one expandable report card per summary
 * from DashboardAPI, and a list of news rows. Every onResume requests summaries and news again.
 * Summary callbacks insert report cards into reportContainer at the index given by the summary id,
 * filling their counters from CartableSummery rows in the activity's Realm. News callbacks update
 * newsLayout in place, matching rows by the news id stored as the view tag. newsLastItemId is
 * state shared by addNewsItemLayout and removeInvalidItems within one news response, and tapping a
 * counter or a news row opens a Cartable fragment through Main or the NewsDetail activity.
 */
package net.syvavia.automationapp.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import io.realm.RealmResults;
import net.syvavia.automationapp.R;
import net.syvavia.automationapp.core.AsyncResponseListener;
import net.syvavia.automationapp.core.DashboardAPI;
import net.syvavia.automationapp.core.FileAPI;
import net.syvavia.automationapp.model.CartableSummery;
import net.syvavia.automationapp.model.LetterData;
import net.syvavia.automationapp.model.NewsData;
import net.syvavia.automationapp.model.SummeryData;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.Main;
import net.syvavia.automationapp.view.activity.NewsDetail;

/**
 * Must be hosted by Main: onCreateView casts getActivity() to it, and later code uses its toolbar,
 * realm, menu adapters, isTablet and showCartableFragment.
 */
public class Dashboard extends Fragment {

    /**
     * Package-private so NewsImageListener can pass it to Glide; it is assigned in onCreateView,
     * so it is null before the view is created.
     */
    Main activity;
    /**
     * Report cards sit here at the child index equal to their summary id; when it is a GridLayout
     * each card also gets weighted grid params.
     */
    private ViewGroup reportContainer;
    private RelativeLayout contentProgressBarHolder;
    private LinearLayout newsContainer, newsLayout;
    /**
     * Created at the end of onCreateView; getSummery and getNews use it from onResume, which runs
     * after the view is created.
     */
    private DashboardAPI dashboardAPI;
    /**
     * Index in newsLayout of the last row added or replaced. It is -1 until a row of the current
     * response is shown.
     * removeInvalidItems treats children after this index as leftovers.
     */
    private int newsLastItemId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Throws ClassCastException if the host activity is not Main.
        this.activity= (Main) getActivity();

        newsContainer = (LinearLayout) v.findViewById(R.id.lay_dashboard_newsContainer);
        newsLayout = (LinearLayout) v.findViewById(R.id.lay_dashboard_newsLayout);
        reportContainer = (ViewGroup) v.findViewById(R.id.lay_dashboard_reportContainer);
        contentProgressBarHolder = (RelativeLayout ) v.findViewById(R.id.contentProgressBarHolder);
        // Card setup only needs the inflated view and the activity, so it can run before
        // dashboardAPI exists; the server requests start later, in onResume.
        loadCardInfoFromServer(v);
        activity.toolbar.setTitle("اتوماسیون نمونه");
        dashboardAPI = new DashboardAPI(activity, activity);
        return v;
    }

    /**
     * Makes no request: it makes the organization card open the site in a browser through
     * ACTION_VIEW, loads a bundled drawable into the card image with center crop, and makes the
     * card visible.
     */
    private void loadCardInfoFromServer(View v) {
        final CardView orgCard = (CardView) v.findViewById(R.id.org_card);
        // Opens the organization's website
        orgCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.orgsite.example"));
                startActivity(browserIntent);
            }
        });

        ImageView orgImage=  (ImageView) v.findViewById(R.id.img_dashboard_org);

        Glide.with(this.activity)
                .load(R.drawable.img_dashboard_blue)
                .apply(RequestOptions.centerCropTransform())
                .into(orgImage);
        orgCard.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both lists are fetched on every resume, so coming back from a Cartable or NewsDetail
        // screen refreshes counts and news; existing cards and rows are replaced rather than added
        // a second time.
        getSummery();
        getNews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called by addReportToLayout when the first non-null summary arrives.
     */
    public void hideContentProgressBar() {
        this.contentProgressBarHolder.setVisibility(View.GONE);
    }

    public void showContentProgressBar() {
        this.contentProgressBarHolder.setVisibility(View.VISIBLE);
    }

    private void getSummery() {
        AsyncResponseListener listener = new AsyncResponseListener<List<SummeryData>>() {
            @Override
            public void onAsyncResponse(List<SummeryData> result, boolean isSuccess) {
                // A null result leaves the report area unchanged; each summary is added in list
                // order.
                if (result != null) {
                    for (int i = 0, size = result.size(); i < size; i++) {
                        addReportToLayout(result.get(i), i);
                    }
                }
            }
        };
        dashboardAPI.getSummary(listener);
    }

    private void getNews() {
        // When the hide-news preference is set, no request is made and newsContainer keeps the
        // visibility it has in the layout.
        if (!Utilities.readBooleanFromPreferences(activity, Globals.Constants.PreferencesTypes.HIDE_DASHBOARD_NEWS)) {
            AsyncResponseListener listener = new AsyncResponseListener<List<NewsData>>() {
                @Override
                public void onAsyncResponse(List<NewsData> result, boolean isSuccess) {
                    if (result != null) {
                        // Resetting the marker lets this response alone decide which rows remain:
                        // rows are matched or appended in response order, then removeInvalidItems
                        // drops the rest.
                        newsLastItemId = -1;
                        for (int i = 0; i < result.size(); i++) {
                            addNewsItemLayout(result.get(i));
                        }
                        removeInvalidItems();
                    }
                }
            };
            dashboardAPI.getNews(listener);

        }

    }

    /**
     * Inflates one report card, sets its title to name/position, fills its six counters from
     * Realm, and places it in reportContainer at the index equal to the summary id, replacing the
     * child already there. A null summary is ignored.
     */
    private void addReportToLayout(SummeryData summery, int i) {
        if (summery != null) {

            // The first card to arrive replaces the loading indicator; later calls find it already
            // GONE.
            if (contentProgressBarHolder.getVisibility() == View.VISIBLE)
                hideContentProgressBar();

            // Inflated against reportContainer only for its layout params; it is attached at the
            // end, after any card at the same index is removed.
            View v = activity.getLayoutInflater().inflate(R.layout.dashboard_report_item, reportContainer, false);
            final reportItemHolder myHolder = new reportItemHolder(v);
            myHolder.reportTitle.setText(summery.getName() + "/" + summery.getPosition());
            // Toggles the card body. Expanding fades it to opaque and makes it visible when the
            // fade ends; collapsing fades it out and hides it at the end. The arrow turns by +90
            // or -90 degrees to match, and collapse records the new state.
            myHolder.expandCollapseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myHolder.collapse) {
                        myHolder.cardContainer.animate().alpha(1.0f).setDuration(300).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                myHolder.cardContainer.setVisibility(View.VISIBLE);
                            }
                        });
                        myHolder.expandCollapse.animate().rotationBy(90).setDuration(200).start();
                        myHolder.collapse = false;
                    } else {
                        myHolder.cardContainer.animate().alpha(0.0f).setDuration(300).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                myHolder.cardContainer.setVisibility(View.GONE);
                            }
                        });
                        myHolder.expandCollapse.animate().rotationBy(-90).setDuration(200).start();
                        myHolder.collapse = true;
                    }
                }
            });

            // The counter rows for this summary are the CartableSummery objects whose summeryId
            // matches its id; each row names the counter it fills through getImg.
            RealmResults<CartableSummery> setsCartableSummery = activity.realm.where(CartableSummery.class)
                    .equalTo("summeryId", summery.getId())
                    .findAll();

            if (setsCartableSummery != null) {
                for (int z = 0; z < setsCartableSummery.size(); z++) {
                    // Each counter row creates one Cartable and one args Bundle, shared by the six
                    // listeners below. Each click writes the inbox letter type, attaches args and
                    // asks Main to show the fragment. The listeners are reassigned on every pass,
                    // so the clicks use the instances from the last row.
                    final Cartable mainCartable = new Cartable();
                    final Bundle args = new Bundle();
                    args.putString(Cartable.Args.LETTER_TYPE.toString(), LetterData.LetterTypes.INBOX.toString());
                    // Points the Cartable at the inbox folder of the summary's position code.
                    args.putString(Cartable.Args.FOLDER_CODE.toString(), "Inbox-0");
                    args.putString(Cartable.Args.USER.toString(), summery.getPositionCode());

                    myHolder.allLetterlayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // On tablets, entry 1 is selected in both the collapsed and the full
                            // menu adapters before the fragment is shown.
                            if (activity.isTablet()) {
                                activity.collapsedListAdapter.setSelected(1);
                                activity.menuListAdapter.setSelected(1);
                            }

                            args.putString(Cartable.Args.INBOX_LETTER_TYPE.toString(), Cartable.InboxLetterTypes.ALL.toString());
                            mainCartable.setArguments(args);
                            activity.showCartableFragment(mainCartable);

                        }
                    });

                    // Same steps as the all-letters listener, for the unread counter.
                    myHolder.unreadLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (activity.isTablet()) {
                                activity.collapsedListAdapter.setSelected(1);
                                activity.menuListAdapter.setSelected(1);
                            }

                            args.putString(Cartable.Args.INBOX_LETTER_TYPE.toString(), Cartable.InboxLetterTypes.ALL.toString());
                            mainCartable.setArguments(args);
                            activity.showCartableFragment(mainCartable);
                        }
                    });

                    myHolder.secretForwardLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (activity.isTablet()) {
                                activity.collapsedListAdapter.setSelected(1);
                                activity.menuListAdapter.setSelected(1);
                            }

                            args.putString(Cartable.Args.INBOX_LETTER_TYPE.toString(), Cartable.InboxLetterTypes.ALL.toString());
                            mainCartable.setArguments(args);
                            activity.showCartableFragment(mainCartable);
                        }
                    });

                    myHolder.urgentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (activity.isTablet()) {
                                activity.collapsedListAdapter.setSelected(1);
                                activity.menuListAdapter.setSelected(1);
                            }

                            args.putString(Cartable.Args.INBOX_LETTER_TYPE.toString(), Cartable.InboxLetterTypes.ALL.toString());
                            mainCartable.setArguments(args);
                            activity.showCartableFragment(mainCartable);
                        }
                    });

                    myHolder.actionLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (activity.isTablet()) {
                                activity.collapsedListAdapter.setSelected(1);
                                activity.menuListAdapter.setSelected(1);
                            }

                            args.putString(Cartable.Args.INBOX_LETTER_TYPE.toString(), Cartable.InboxLetterTypes.ALL.toString());
                            mainCartable.setArguments(args);
                            activity.showCartableFragment(mainCartable);
                        }
                    });

                    myHolder.deadLineLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (activity.isTablet()) {
                                activity.collapsedListAdapter.setSelected(1);
                                activity.menuListAdapter.setSelected(1);
                            }

                            args.putString(Cartable.Args.INBOX_LETTER_TYPE.toString(), Cartable.InboxLetterTypes.ALL.toString());
                            mainCartable.setArguments(args);
                            activity.showCartableFragment(mainCartable);
                        }
                    });

                    CartableSummery sc = setsCartableSummery.get(z);

                    // count must be a decimal integer string, or Integer.valueOf throws. Values
                    // above 999 are capped for display: "1500" becomes "+999" while "42" stays
                    // "42", and the result then goes through Utilities.numbersToPersian.
                    String count = sc.getCount();
                    String cc = Integer.valueOf(count) > 999 ? "+999" : count;
                    cc = Utilities.numbersToPersian(cc);
                    switch (sc.getImg()) {
                        case "total":
                            myHolder.allLetterCount.setVisibility(View.VISIBLE);
                            myHolder.allLetterCount.setText(cc);
                            if (count.equals("0"))
                                myHolder.allLetterCount.setVisibility(View.INVISIBLE);
                            break;

                        case "unseen":
                            myHolder.unreadText.setVisibility(View.VISIBLE);
                            myHolder.unreadText.setText(cc);
                            if (count.equals("0"))
                                myHolder.unreadText.setVisibility(View.INVISIBLE);
                            break;

                        case "secret":
                            myHolder.secretForwardText.setVisibility(View.VISIBLE);
                            myHolder.secretForwardText.setText(cc);
                            if (count.equals("0"))
                                myHolder.secretForwardText.setVisibility(View.INVISIBLE);
                            break;

                        case "task":
                            myHolder.todoText.setVisibility(View.VISIBLE);
                            myHolder.todoText.setText(cc);
                            if (count.equals("0"))
                                myHolder.todoText.setVisibility(View.INVISIBLE);
                            break;

                        case "time":
                            myHolder.deadLineText.setVisibility(View.VISIBLE);
                            myHolder.deadLineText.setText(cc);
                            if (count.equals("0"))
                                myHolder.deadLineText.setVisibility(View.INVISIBLE);
                            break;

                        case "fori":
                            myHolder.highPriorityText.setVisibility(View.VISIBLE);
                            myHolder.highPriorityText.setText(cc);
                            if (count.equals("0"))
                                myHolder.highPriorityText.setVisibility(View.INVISIBLE);
                            break;
                    }
                }
            }
            // Cards start expanded: collapse is false, the body is visible, and the arrow is
            // turned 90 degrees in 1 ms to match the state the click handler expects.
            myHolder.collapse = false;
            myHolder.cardContainer.setVisibility(View.VISIBLE);
            myHolder.expandCollapse.animate().rotationBy(90).setDuration(1).start();

            // The counter icons are bundled drawables loaded through Glide.
            Glide.with(activity).load(R.drawable.all_letter).into(myHolder.imgAllLetter);
            Glide.with(activity).load(R.drawable.unread).into(myHolder.imgUnread);
            Glide.with(activity).load(R.drawable.secret_forward).into(myHolder.imgSecret);
            Glide.with(activity).load(R.drawable.dead_line).into(myHolder.imgDeadline);
            Glide.with(activity).load(R.drawable.action_letter).into(myHolder.imgAction);
            Glide.with(activity).load(R.drawable.high_priority).into(myHolder.imgPriority);

            // The summary id doubles as the child index. Whatever child sits at that index is
            // removed before the new card is inserted there, so on resume summary id 2 replaces
            // child 2 instead of adding a second card.
            View alreadyExisting = reportContainer.getChildAt(Integer.valueOf(summery.getId()));
            if (alreadyExisting != null)
                reportContainer.removeView(alreadyExisting);

            // In a GridLayout the card gets width 0 and column weight 1, so cards in a row share
            // its width equally; other containers keep the params from inflation.
            if (reportContainer instanceof GridLayout) {
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = 0;
                params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                v.setLayoutParams(params);
                reportContainer.addView(v, Integer.valueOf(summery.getId()));
            } else {
                reportContainer.addView(v, Integer.valueOf(summery.getId()));
            }

        }
    }

    /**
     * Inflates a news row with its title, date and the default image until its own image arrives
     * (NewsImageListener). It is not attached here; the
     * caller decides where it goes.
     */
    public newsItemHolder setItemTemp(NewsData newsData, boolean showSeparator) {

        // Inflated with attachToRoot false, so the row has no parent until addNewsItemLayout adds
        // it to newsLayout.
        View v = activity.getLayoutInflater().inflate(R.layout.news_list_item, newsContainer, false);
        final newsItemHolder newsHolder = new newsItemHolder(v);

        newsHolder.newsTitle.setText(newsData.getTitle());
        newsHolder.newsTimeAgo.setText(newsData.getDate());
        Glide.with(Dashboard.this).load(R.drawable.default_image).into(newsHolder.newsImage);
        // The image URL is the server address from Globals followed by the news image path.
        // NewsImageListener gets null fileData, so any successful non-null file replaces the
        // default image.
        new FileAPI(activity, activity).loadFile(null, Globals.getInstance().getServerAddress() + newsData.getImageUrl(), new NewsImageListener(this, null, newsHolder));

        return newsHolder;
    }

    public void addNewsItemLayout(NewsData nd) {

        // Inflating the row and starting NewsDetail need an activity, so an item that arrives
        // while the fragment has none is dropped.
        if (getActivity() == null)
            return;

        final newsItemHolder newsHolder = setItemTemp(nd, false);

        // The numeric id is boxed into the row tag and compared with the tags of existing rows; a
        // non-numeric id makes Integer.valueOf throw.
        final int newsId = Integer.valueOf(nd.getId());
        boolean replaced = false;
        // if the news item is already shown, replace it at the same position

        for (int i = 0, count = newsLayout.getChildCount(); i < count; i++) {
            final View v = newsLayout.getChildAt(i);
            if (v != null) {
                // A match is removed and the new row is inserted at the same index i, so order is
                // kept. newsLastItemId only moves forward, to the highest index reached in this
                // response.
                if (v.getTag().equals(newsId)) {
                    newsLayout.removeView(v);
                    if (i > newsLastItemId) {
                        newsLastItemId = i;
                    }
                    replaced = true;
                    newsHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(activity, NewsDetail.class);
                            i.putExtra("id", String.valueOf(newsId));
                            startActivity(i);
                        }
                    });
                    newsHolder.itemView.setTag(newsId);
                    newsLayout.addView(newsHolder.itemView, i);
                    break;
                }
            }
        }

        // News not shown yet is appended at the end and becomes the last row kept.
        if (!replaced) {
            newsHolder.itemView.setTag(newsId);

            newsHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(activity, NewsDetail.class);
                    i.putExtra("id", String.valueOf(newsId));
                    startActivity(i);
                }
            });

            newsLayout.addView(newsHolder.itemView);
            newsLastItemId = newsLayout.getChildCount() - 1;
        }
        // Adding any row makes the section visible; removeInvalidItems may hide it again.
        newsContainer.setVisibility(View.VISIBLE);

    }

    /**
     * Runs once per non-null response, after all items were added, and removes every child after
     * newsLastItemId, from the end backwards. Example: rows tagged 7, 8, 9, 10 and a response of 7
     * and 8 replace indices 0 and 1, leave the marker at 1, then remove index 3 and then index 2.
     * An empty response leaves the marker at -1, removes every row and hides the container.
     */
    private void removeInvalidItems() {
        // if number of childs of news layout is bigger than last item id, we should remove invalid items, should be done
        // once after response
        if (newsLayout.getChildCount() - 1 > newsLastItemId) {
            for (int i = newsLayout.getChildCount() - 1; i > newsLastItemId; i--) {
                newsLayout.removeViewAt(i);
            }
        }

        // don't need to show news container if there are no news, so that news container takes no space
        newsContainer.setVisibility(newsLastItemId < 0 ? View.GONE : View.VISIBLE);
    }

    private static class reportItemHolder {
        View v;
        /**
         * Starts true, but addReportToLayout sets it to false once the card is shown expanded.
         */
        boolean collapse = true;
        TextView reportTitle, allLetterCount, unreadText, secretForwardText,
                highPriorityText, deadLineText, todoText; // different report count textviews
        ImageView imgAllLetter, imgUnread, imgSecret,
                imgPriority, imgDeadline, imgAction, expandCollapse; // different report images
        LinearLayout cardContainer;
        RelativeLayout expandCollapseLayout;
        RelativeLayout allLetterlayout, unreadLayout, secretForwardLayout,
                urgentLayout, actionLayout, deadLineLayout; // different report items

        reportItemHolder(View v) {
            cardContainer = (LinearLayout) v.findViewById(R.id.lay_report_container);
            reportTitle = (TextView) v.findViewById(R.id.txt_report_title);
            expandCollapseLayout = (RelativeLayout) v.findViewById(R.id.lay_report_title);
            expandCollapse = (ImageView) v.findViewById(R.id.img_report_expandColapse);
            allLetterlayout = (RelativeLayout) v.findViewById(R.id.lay_report_allLetter);
            allLetterCount = (TextView) v.findViewById(R.id.txt_report_allLetterCount);
            unreadLayout = (RelativeLayout) v.findViewById(R.id.lay_report_unread);
            unreadText = (TextView) v.findViewById(R.id.txt_report_unreadCount);
            secretForwardLayout = (RelativeLayout) v.findViewById(R.id.lay_report_secretForward);
            secretForwardText = (TextView) v.findViewById(R.id.txt_report_secretForwardCount);
            urgentLayout = (RelativeLayout) v.findViewById(R.id.lay_report_highPriority);
            highPriorityText = (TextView) v.findViewById(R.id.txt_report_highPriorityCount);
            actionLayout = (RelativeLayout) v.findViewById(R.id.lay_report_todo);
            todoText = (TextView) v.findViewById(R.id.txt_report_todoCount);
            deadLineLayout = (RelativeLayout) v.findViewById(R.id.lay_report_deadLine);
            deadLineText = (TextView) v.findViewById(R.id.txt_report_deadLineCount);

            imgAllLetter = (ImageView) v.findViewById(R.id.img_report_allLetterIcon);
            imgUnread = (ImageView) v.findViewById(R.id.img_report_unreadIcon);
            imgSecret = (ImageView) v.findViewById(R.id.img_report_secretForwardIcon);
            imgPriority = (ImageView) v.findViewById(R.id.img_report_highPriorityIcon);
            imgAction = (ImageView) v.findViewById(R.id.img_report_actionIcon);
            imgDeadline = (ImageView) v.findViewById(R.id.img_report_deadLineIcon);
            this.v = v;
        }
    }

    /**
     * Holds the views of one news row; it is static and package-private so NewsImageListener can
     * set newsImage.
     */
    static class newsItemHolder {

        View itemView; // only for add click listener to every views
        ImageView newsImage;
        TextView newsTitle;
        TextView newsTimeAgo;
        View separator;

        public newsItemHolder(View itemView) {
            newsImage = (ImageView) itemView.findViewById(R.id.img_news_image);
            newsTitle = (TextView) itemView.findViewById(R.id.txt_news_title);
            newsTimeAgo = (TextView) itemView.findViewById(R.id.txt_news_timeAgo);
            separator = itemView.findViewById(R.id.view_news_separator);
            this.itemView = itemView;
        }
    }
}
