package net.syvavia.automationapp.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.HashMap;

import net.syvavia.automationapp.AppTest;
import net.syvavia.automationapp.R;
import net.syvavia.automationapp.view.activity.Main;

import org.junit.Test;

/** Opening a letter from the inbox: the pager, the header, the body pages, attachments, refers and info. */
public class LetterDetailTest extends AppTest {
    private Main main;

    /** Signs in and opens کارتابل from the drawer's list; returns the inbox list once its rows arrive. */
    private RecyclerView openInbox(String user, String password) {
        long t0 = System.currentTimeMillis();
        main = signIn(user, password).get();
        System.out.println("signed in after " + (System.currentTimeMillis() - t0));
        ExpandableListView menu = main.findViewById(R.id.lst_menu_items);
        int group = 0;
        while (!"کارتابل".equals(((HashMap<?, ?>) menu.getExpandableListAdapter().getGroup(group)).get("text"))) group++;
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
        waitFor("inbox rows", () -> {
            RecyclerView list = main.findViewById(R.id.listCartableItems);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0;
        });
        System.out.println("inbox after " + (System.currentTimeMillis() - t0));
        return main.findViewById(R.id.listCartableItems);
    }

    private String rowTitle(RecyclerView list, int i) {
        return ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txtCartableItemTitle)).getText().toString();
    }

    @Test
    public void tappedLetterOpensInPager() {
        RecyclerView list = openInbox("ali", "ali123");
        System.out.println("rows " + list.getAdapter().getItemCount());
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) System.out.println(" row " + i + ": " + rowTitle(list, i));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        long t1 = System.currentTimeMillis();
        idle();
        System.out.println("idle took " + (System.currentTimeMillis() - t1));
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.lay_main_contentFrame);
        System.out.println("fragment " + f);
        ViewPager pager = f.getView().findViewById(R.id.pager_letterHolder_letterPager);
        System.out.println("pager count " + pager.getAdapter().getCount() + " current " + pager.getCurrentItem());
        waitFor("subject", () -> pager.findViewById(R.id.txt_letter_subject) != null);
        idle();
        for (Fragment p : f.getChildFragmentManager().getFragments()) {
            View v = p.getView();
            System.out.println(" page " + ((TextView) v.findViewById(R.id.txt_letter_subject)).getText() + " | "
                    + ((TextView) v.findViewById(R.id.txt_letter_number)).getText() + " | " + ((TextView) v.findViewById(R.id.txt_letter_date)).getText()
                    + " | " + ((TextView) v.findViewById(R.id.txt_letter_senderFullName)).getText() + " userVisible " + p.getUserVisibleHint());
        }
    }

    /** Taps the row and returns the detail page the pager shows. */
    private View openRow(RecyclerView list, int row) {
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        waitFor("the letter's page", () -> page() != null);
        return page();
    }

    private LetterDetailHolder holder() {
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.lay_main_contentFrame);
        return f instanceof LetterDetailHolder ? (LetterDetailHolder) f : null;
    }

    private View page() {
        LetterDetailHolder h = holder();
        if (h == null || h.getView() == null) return null;
        for (Fragment p : h.getChildFragmentManager().getFragments())
            if (p.getUserVisibleHint() && p.getView() != null) return p.getView();
        return null;
    }

    @Test
    public void bodyExplore() {
        View page = openRow(openInbox("ali", "ali123"), 1);
        RecyclerView body = page.findViewById(R.id.rcl_letter_content);
        long t0 = System.currentTimeMillis();
        waitFor("body pages", () -> body.getAdapter() != null && body.getAdapter().getItemCount() > 0 && body.getChildCount() > 0);
        System.out.println("body after " + (System.currentTimeMillis() - t0) + " count " + body.getAdapter().getItemCount()
          + " prg " + page.findViewById(R.id.prg_letterBody).getVisibility());
        for (net.syvavia.automationapp.model.LetterBody b : main.realm.where(net.syvavia.automationapp.model.LetterBody.class).findAll())
            System.out.println(" body " + b.getLetterCode() + " " + b.getContent() + " exists " + new java.io.File(b.getContent()).exists());
        for (net.syvavia.automationapp.model.FileData b : main.realm.where(net.syvavia.automationapp.model.FileData.class).findAll())
            System.out.println(" file " + b.getUrlCode() + " " + b.getFilePath());
        android.widget.ImageView img = body.getChildAt(0).findViewById(R.id.img_letter_body_photo);
        System.out.println(" img drawable " + img.getDrawable());
        img.performClick();
        android.content.Intent photo = waitForStarted(main, net.syvavia.automationapp.view.activity.PhotoViewer.class);
        System.out.println(" photo intent " + photo.getExtras());
        for (int k = 0; k < 10; k++) idle();
        Object tag = img.getTag();
        System.out.println("GLIDE w " + img.getWidth() + " h " + img.getHeight() + " tag " + tag);
        if (tag instanceof com.bumptech.glide.request.Request) { com.bumptech.glide.request.Request rq = (com.bumptech.glide.request.Request) tag;
            System.out.println("GLIDE running " + rq.isRunning() + " complete " + rq.isComplete() + " failed " + rq.isFailed() + " cancelled " + rq.isCancelled() + " " + rq); }
        System.out.println(" img drawable " + img.getDrawable());
        net.syvavia.automationapp.view.activity.PhotoViewer pv = org.robolectric.Robolectric.buildActivity(net.syvavia.automationapp.view.activity.PhotoViewer.class, photo).setup().get();
        android.support.v7.widget.Toolbar tb = pv.findViewById(R.id.toolbarPhoto);
        System.out.println(" photo title " + tb.getTitle() + " menu " + tb.getMenu().size());
        org.robolectric.Shadows.shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tb.getMenu().performIdentifierAction(tb.getMenu().getItem(0).getItemId(), 0);
        java.io.File pics = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Pictures");
        System.out.println(" pictures " + java.util.Arrays.toString(pics.list()));
    }

    @Test
    public void attachExplore() {
        View page = openRow(openInbox("sara", "sara123"), 0);
        System.out.println(" subject " + ((TextView) page.findViewById(R.id.txt_letter_subject)).getText());
        RecyclerView body = page.findViewById(R.id.rcl_letter_content);
        waitFor("body pages", () -> body.getAdapter() != null && body.getAdapter().getItemCount() > 1 && body.getChildCount() > 1);
        System.out.println("count " + body.getAdapter().getItemCount() + " children " + body.getChildCount());
        android.view.ViewGroup grid = (android.view.ViewGroup) body.findViewHolderForAdapterPosition(body.getAdapter().getItemCount() - 1).itemView;
        idle();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View v = grid.getChildAt(i);
            System.out.println(" attach " + ((TextView) v.findViewById(R.id.txt_attachItem_mediaName)).getText() + " preview vis "
                + v.findViewById(R.id.img_attachItem_previewImageItem).getVisibility() + " drawable " + ((android.widget.ImageView) v.findViewById(R.id.img_attachItem_previewImageItem)).getDrawable());
        }
        org.robolectric.Shadows.shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        grid.getChildAt(0).findViewById(R.id.img_attachItem_mediaDownload).performClick();
        android.app.DownloadManager dm = (android.app.DownloadManager) main.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        org.robolectric.shadows.ShadowDownloadManager sdm = org.robolectric.Shadows.shadowOf(dm);
        System.out.println(" requests " + sdm.getRequestCount());
        android.app.DownloadManager.Request r = sdm.getRequest(1);
        waitFor("thumb", () -> ((android.widget.ImageView) grid.getChildAt(0).findViewById(R.id.img_attachItem_previewImageItem)).getDrawable() != null);
        System.out.println(" uri " + org.robolectric.Shadows.shadowOf(r).getUri() + " headers " + org.robolectric.Shadows.shadowOf(r).getRequestHeaders());
    }

    private android.view.MenuItem menuItem(int id) {
        return main.getMenu().findItem(id);
    }

    @Test
    public void refersInfoExplore() {
        View page = openRow(openInbox("sara", "sara123"), 0);
        waitFor("number", () -> ((TextView) page.findViewById(R.id.txt_letter_number)).getText().toString().contains("۱۰۱"));
        System.out.println("menu " + main.getMenu());
        main.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, menuItem(R.id.action_info));
        android.content.Intent info = waitForStarted(main, net.syvavia.automationapp.view.activity.LetterInfo.class);
        net.syvavia.automationapp.view.activity.LetterInfo li = org.robolectric.Robolectric.buildActivity(net.syvavia.automationapp.view.activity.LetterInfo.class, info).setup().get();
        RecyclerView rows = li.findViewById(R.id.rcl_eservice_list);
        idle();
        System.out.println("info rows " + rows.getAdapter().getItemCount() + " children " + rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            View r = rows.getChildAt(i);
            StringBuilder b = new StringBuilder();
            dump(r, b);
            System.out.println("  info " + b);
        }
        main.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, menuItem(R.id.action_reference));
        idle(); idle();
        Fragment ff = main.getSupportFragmentManager().findFragmentById(R.id.lay_main_contentFrame);
        System.out.println("REF frag " + ff + " view " + (ff == null ? null : ff.getView()));
        if (ff != null && ff.getView() != null) {
            RecyclerView rl = ff.getView().findViewById(R.id.listReferenceItems);
            System.out.println("REF count " + rl.getAdapter().getItemCount() + " children " + rl.getChildCount() + " h " + rl.getHeight() + " w " + rl.getWidth() + " shown " + rl.isShown());
            System.out.println("REF db " + main.realm.where(net.syvavia.automationapp.model.LetterRefer.class).findAll().size());
        }
        if (false) waitFor("refers", () -> {
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.lay_main_contentFrame);
            if (!(f instanceof LetterReferFrag) || f.getView() == null) return false;
            RecyclerView l = f.getView().findViewById(R.id.listReferenceItems);
            return l.getAdapter().getItemCount() > 1 && l.getChildCount() > 1;
        });
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.lay_main_contentFrame);
        RecyclerView l = f.getView().findViewById(R.id.listReferenceItems);
        for (int i = 0; i < l.getChildCount(); i++) {
            StringBuilder b = new StringBuilder();
            dump(l.getChildAt(i), b);
            System.out.println("  refer " + b);
        }
    }

    private static void dump(View v, StringBuilder b) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) b.append(((TextView) v).getText()).append(" | ");
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), b);
    }

    @Test
    public void failAndReadExplore() {
        RecyclerView list = openInbox("ali", "ali123");
        TextView t = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtCartableItemTitle);
        System.out.println("row0 bold " + t.getTypeface().getStyle());
        View page = openRow(list, 0);
        idle(); idle(); idle();
        System.out.println("fail prg " + page.findViewById(R.id.prg_letterBody).getVisibility() + " content " + ((RecyclerView) page.findViewById(R.id.rcl_letter_content)).getAdapter()
            + " subject " + ((TextView) page.findViewById(R.id.txt_letter_subject)).getText());
        main.onBackPressed();
        waitFor("list back", () -> main.findViewById(R.id.listCartableItems) != null);
        idle();
        RecyclerView l2 = main.findViewById(R.id.listCartableItems);
        TextView t2 = l2.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtCartableItemTitle);
        System.out.println("row0 after " + t2.getText() + " style " + t2.getTypeface().getStyle());
    }
}
