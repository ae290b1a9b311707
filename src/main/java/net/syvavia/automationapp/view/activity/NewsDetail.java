/*
 * Shows one news item picked by the "id" intent extra. The title and a fixed date label go into
 * text views. The description HTML is cleaned with jsoup and wrapped with an asset stylesheet and
 * script, then loaded into a JavaScript-enabled WebView. The header starts with a default
 * drawable, and NewsDetailImageListener replaces it after FileAPI fetches the image. If the extra
 * is missing, equals the text "null", or matches no stored record, only the toolbar is set up.
 */
package net.syvavia.automationapp.view.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Locale;
import java.util.Map;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.core.FileAPI;
import net.syvavia.automationapp.core.ImageAPI;
import net.syvavia.automationapp.model.NewsData;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.app;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Cleaner;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

public class NewsDetail extends JSONActivity {
    private static final String TAG = "NewsDetail";
    private Toolbar toolbar;
    /**
     * Package-visible so NewsDetailImageListener can draw the downloaded image into headerImage.
     */
    ImageView headerImage;
    TextView headerTitle, headerDate;
    WebView newsText;
    private ImageAPI imageAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        Bundle extras = getIntent().getExtras();
        String newsID = null;

        if (extras != null) {
            newsID = getIntent().getExtras().getString("id");
        }
        NewsData currentNews = null;
        // The literal text "null" is treated like a missing id, so no query runs for it.
        if (newsID != null && !newsID.equals("null")) {
            // The realm field comes from the superclass. findFirst yields null when no NewsData
            // has this id, which skips the whole content block below.
            currentNews = realm.where(NewsData.class).equalTo("id", newsID).findFirst();
        }

        imageAPI = new ImageAPI(this, this);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.layAppbarDetail);
        // On API 21 and newer the app bar gets 18dp of top padding, converted to pixels for this
        // screen's density.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            appBarLayout.setPadding(0, Utilities.ImageUtil.dptoPx(this, 18), 0, 0);


        toolbar = (Toolbar) findViewById(R.id.toolbarDetail);
        setSupportActionBar(toolbar);
        toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // Any exception while configuring the action bar is ignored, so the screen still opens.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.toolbar_back_24dp);
        } catch (Exception e) {
        }

        toolbar.setTitle(" ");
        // The navigation icon closes the screen with RESULT_CANCELED, while the home menu item
        // below goes through onBackPressed instead.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsDetail.this.setResult(RESULT_CANCELED);
                finish();
            }
        });
        setSupportActionBar(toolbar);

        setViewFonts();

        headerImage = (ImageView) findViewById(R.id.img_newsDetail_header);
        headerTitle = (TextView) findViewById(R.id.txt_news_title);
        headerDate = (TextView) findViewById(R.id.txt_news_date);
        newsText = (WebView) findViewById(R.id.txt_news_text);

        if (currentNews != null) {
            headerTitle.setText(currentNews.getTitle());
            // The date view gets a fixed label string, not a date taken from the news record.
            headerDate.setText("چند لحظه پیش");

            // Each Arabic-script question mark and comma is wrapped in its own span before
            // parsing. The span loop below then strips style attributes from these and from every
            // other span.
            String html = currentNews.getDescription().replace("؟", "<span>؟</span>").replace("،", "<span>،</span>");
            // Rebuilds the parsed document with only the tags and attributes allowed by jsoup's
            // relaxed whitelist.
            Document doc = new Cleaner(Whitelist.relaxed()).clean(Jsoup.parse(html));
            Elements e = doc.getElementsByTag("span");
            Elements eLink = doc.getElementsByTag("a");
            for (Element element : e) {
                element.removeAttr("style");
            }
            for (Element element : eLink) {
                element.attr("target", "_blank");
            }

            try {
                // Only the inner HTML of the cleaned body is reused; the head is rebuilt below.
                Element q = doc.getElementsByTag("body").get(0);

                int ScreenWidthDp = (int) Utilities.getScreenWidthDp(this);
                // Screens at least 720dp wide load detail_720.css and narrower ones load
                // detail.css, so a 600dp screen gets detail.css. Each string also closes the quote
                // and tag of the link element built next.
                String css = (ScreenWidthDp >= 720) ? "_720.css'>" : ".css'>";
                String head = "<html dir='rtl'><head>" + "<link rel='stylesheet'  type='text/css' href='file:///android_asset/detail" + css + "<script src='file:///android_asset/persianParser.js'></script></head><body>";
                // The appended script runs after the body content and rewrites the whole body
                // through persianParser, which needs the JavaScript setting enabled below.
                String body = q.html() + "<script>document.body.innerHTML = persianParser(document.body.innerHTML).parse();</script>";

                String totalHTML = String.format(Locale.getDefault(), "%s%s%s", head, body, "</body></html>");
                newsText.getSettings().setJavaScriptEnabled(true);
                newsText.loadDataWithBaseURL("", totalHTML, "text/html", "UTF-8", "");
            } catch (Exception ex) {
            }

            app.l(currentNews.getImageUrl());

            // The image URL and its headers are logged here. The header shows the default drawable
            // until the news image arrives through NewsDetailImageListener.
            Map<String, String> headers = app.getURL(currentNews.getImageUrl()).getHeaders();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                app.l(entry.getKey() + "/" + entry.getValue());
            }

            Glide.with(this).load(R.drawable.default_image).into(headerImage);
            // The URL is the server address followed by the item's image path. Passing null as the
            // listener's FileData means there is no earlier hash to compare, so any successful
            // download is shown.
            new FileAPI(this, this).loadFile(null, Globals.getInstance().getServerAddress() + currentNews.getImageUrl(), new NewsDetailImageListener(this, null));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Routes the home item through onBackPressed, so normal back handling applies rather
            // than the explicit RESULT_CANCELED of the navigation listener.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

}
