/*
 * Checks Compose from a signed-in user's cartable: it opens from the floating buttons or a draft
 * row, fills receivers, subject, body, attachments and settings, and sends through the toolbar
 * menu. Results are read on screen and also straight from the test server, by posting to its
 * mobileservice2.svc requests with a fresh sign-in ticket as the sender or a receiver. The camera,
 * speech, file picker and drawing screens are answered through Robolectric shadows, which hand
 * result intents back to Main. Server reads go through waitForLetter, which polls because sending
 * completes asynchronously.
 */
package net.syvavia.automationapp.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.byox.drawview.enums.DrawingMode;
import com.byox.drawview.views.DrawView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.syvavia.automationapp.AppTest;
import net.syvavia.automationapp.R;
import net.syvavia.automationapp.model.ReceiverContact;
import net.syvavia.automationapp.view.activity.Camera2Activity;
import net.syvavia.automationapp.view.activity.DrawLetter;
import net.syvavia.automationapp.view.activity.Main;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Compose's jobs, from Main's cartable as a user reaches them, checked on the screen and on the server. */
public class ComposeTest extends AppTest {
    /**
     * Set by each test's sign-in; the helpers read fragments, toolbar and shadows through it.
     */
    private Main main;

    @Test
    public void newLetterGoesToSentAndEachReceiversInbox() throws Exception {
        Compose compose = openCompose(R.id.fab_text);
        addReceivers("سارا احمدی", "رضا کریمی");
        type(compose, R.id.edt_compose_subject, "نامه آزمایشی");
        // The note button opens a list of set phrases; the one at position 2 is appended to the
        // subject after a space.
        compose.getView().findViewById(R.id.img_compose_addNote).performClick();
        ListView reserved = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        reserved.performItemClick(null, 2, 2);
        assertEquals("نامه آزمایشی دعوت به جلسه", text(compose, R.id.edt_compose_subject));

        menu(R.id.action_send); // the body is still empty: refused before anything is sent
        assertEquals("لطفا متن نامه را وارد کنید", ShadowToast.getTextOfLatestToast());
        type(compose, R.id.edt_compose_text, "متن نامه آزمایشی");
        menu(R.id.action_send);
        // A successful send leaves Compose and shows a Cartable again.
        waitFor("the cartable again", () -> current() instanceof Cartable);

        Cartable sent = openFromDrawer("ارسال شده");
        waitFor("the letter in sent", () -> rowTexts(sent).stream().anyMatch(t -> t.contains("نامه آزمایشی دعوت به جلسه")));
        // Each receiver's inbox is read from the server by their position id, as that user.
        assertTrue(subjects("sara", "sara123", 21, "GetInboxByFolder").contains("نامه آزمایشی دعوت به جلسه"));
        assertTrue(subjects("reza", "reza123", 31, "GetInboxByFolder").contains("نامه آزمایشی دعوت به جلسه"));
    }


    @Test
    public void settingsGoOutWithTheLetterAndKeepWhatWasFilledIn() throws Exception {
        Compose compose = openCompose(R.id.fab_text);
        addReceivers("سارا احمدی");
        // The read permission is granted before the picker so that the attachment is accepted.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        pickFile(file("notes.txt", new byte[]{1}));
        type(compose, R.id.edt_compose_subject, "نامه با تنظیمات");
        type(compose, R.id.edt_compose_text, "متن");
        menu(R.id.action_customize);
        waitFor("the settings", () -> current() instanceof ComposeSetting);
        View settings = current().getView();
        // Picks a secretariat format and a folder by their labels and toggles confidential and
        // urgent; the signature shows its default without a tap.
        settings.findViewById(R.id.lay_setting_secretariat).performClick();
        pick("نامه داخلی");
        settings.findViewById(R.id.lay_setting_folder).performClick();
        pick("مالی");
        settings.findViewById(R.id.lay_setting_confidential).performClick();
        settings.findViewById(R.id.lay_setting_urgent).performClick();
        assertEquals("امضای مدیر عامل", ((TextView) settings.findViewById(R.id.txt_setting_signature)).getText().toString());
        android.support.v7.widget.Toolbar bar = settings.findViewById(R.id.toolbarSetting);
        // The settings toolbar's first item returns to the very same Compose, which the wait
        // checks by identity.
        bar.getMenu().performIdentifierAction(bar.getMenu().getItem(0).getItemId(), 0);
        waitFor("Compose again", () -> current() == compose && compose.getView() != null);
        idle();

        // Leaving for settings and coming back must keep the receiver and the attachment.
        assertEquals("سارا احمدی-کارشناس مالی", ReceiversFragment.getInstance().getReceivers().get(0).getName());
        assertEquals(1, ((ViewGroup) compose.getView().findViewById(R.id.lay_compose_attach)).getChildCount());
        menu(R.id.action_send);
        // The sender's sent row carries the chosen settings; IsConfidential is compared as text,
        // IsUrgent is read as a boolean.
        JSONObject row = waitForLetter("ali", "ali123", 11, "GetSentInboxByFolder", "نامه با تنظیمات");
        assertEquals("1", row.getString("EmployeePositionSignatureId"));
        assertEquals("3", row.getString("SecretariatFormatId"));
        assertEquals("2", row.getString("LetterFolderId"));
        assertEquals("true", row.getString("IsConfidential"));
        assertTrue(row.getBoolean("IsUrgent"));
    }

    @Test
    public void attachmentsArePickedListedRemovableAndSent() throws Exception {
        Compose compose = openCompose(R.id.fab_text);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // UTF-8 bytes, so the downloaded copy can be compared as text.
        byte[] text = "پیوست آزمایشی".getBytes(StandardCharsets.UTF_8);
        pickFile(file("notes.txt", text));
        pickFile(file("other.pdf", new byte[]{1, 2, 3}));
        ViewGroup attached = compose.getView().findViewById(R.id.lay_compose_attach);
        // texts ends every TextView with a newline; collapsing runs drops empty views, leaving
        // just the two file names.
        assertEquals("notes.txt\nother.pdf\n", texts(attached).replaceAll("\n+", "\n"));
        // Removing the second row, the PDF, leaves one attachment to send.
        attached.getChildAt(1).findViewById(R.id.img_attachItem_mediaRemove).performClick();
        assertEquals(1, attached.getChildCount());

        addReceivers("سارا احمدی");
        type(compose, R.id.edt_compose_subject, "نامه با پیوست");
        type(compose, R.id.edt_compose_text, "متن");
        menu(R.id.action_send);
        JSONObject row = waitForLetter("sara", "sara123", 21, "GetInboxByFolder", "نامه با پیوست");
        // The receiver's inbox row gives the letter code, which the attachment list needs.
        JSONArray files = ask("sara", "sara123", "GetLetterAttach", new JSONObject().put("employeePositionId", 21)
                .put("letterCode", row.getString("LetterCode")));
        assertEquals(1, files.length());
        assertEquals("notes.txt", files.getJSONObject(0).getString("FileName"));
        // DownloadUrl is relative to the server address; the body fetched must equal the bytes
        // picked.
        HttpURLConnection c = (HttpURLConnection) new URL(server.address() + files.getJSONObject(0).getString("DownloadUrl")).openConnection();
        assertEquals(new String(text, StandardCharsets.UTF_8), new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void voiceTypingLandsInTheBody() {
        Compose compose = openCompose(R.id.fab_text);
        // The speech button starts a recognition request for result, and the test answers it with
        // one heard phrase.
        compose.getView().findViewById(R.id.fab_compose_speech).performClick();
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        ArrayList<String> heard = new ArrayList<>(List.of("سلام و احترام"));
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS, heard));
        // The phrase is added to the empty body after a space.
        assertEquals(" سلام و احترام", text(compose, R.id.edt_compose_text));
    }

    @Test
    public void draftOpensInComposeWithItsReceiversAndIsSent() throws Exception {
        openDraft();
        // A draft opened in Compose brings back its one saved receiver.
        List<ReceiverContact> receivers = ReceiversFragment.getInstance().getReceivers();
        assertEquals(1, receivers.size());
        assertEquals("سارا احمدی-کارشناس مالی", receivers.get(0).getName());
        menu(R.id.action_send);
        // After sending, the draft reaches the receiver's inbox and the sender's sent list and
        // leaves the drafts.
        waitForLetter("sara", "sara123", 21, "GetInboxByFolder", DRAFT);
        assertTrue(subjects("ali", "ali123", 11, "GetSentInboxByFolder").contains(DRAFT));
        assertFalse(subjects("ali", "ali123", 11, "GetDraftInboxByFolder").contains(DRAFT));
    }

    @Test
    public void draftIsDeleted() throws Exception {
        openDraft();
        // Delete asks for confirmation first; only the positive button removes the draft.
        menu(R.id.action_delete);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor("the drafts list again", () -> current() instanceof Cartable);
        assertFalse(subjects("ali", "ali123", 11, "GetDraftInboxByFolder").contains(DRAFT));
    }

    @Test
    public void pictureLetterSendsTheCamerasPicture() throws Exception {
        main = signIn("ali", "ali123").get();
        Cartable inbox = openFromDrawer("کارتابل");
        // The camera permission is granted before the tap, so the camera activity's request can be
        // answered right away.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        inbox.getView().findViewById(R.id.fab_photo).performClick();
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Camera2Activity.class.getName(), camera.getComponent().getClassName());
        File photo = file("photo.jpg", new byte[]{(byte) 0xFF, (byte) 0xD8, 7, 7, (byte) 0xFF, (byte) 0xD9});
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
        waitFor("Compose", () -> current() instanceof Compose);
        Compose compose = (Compose) current();
        // A picture letter shows the photo and hides the text body.
        assertEquals(View.VISIBLE, compose.getView().findViewById(R.id.lay_compose_photoContainer).getVisibility());
        assertEquals(View.GONE, compose.getView().findViewById(R.id.edt_compose_text).getVisibility());

        addReceivers("سارا احمدی");
        type(compose, R.id.edt_compose_subject, "نامه تصویری");
        menu(R.id.action_send);
        // The receiver's row must have IconIndex 19, the same value the drawn letter checks.
        assertEquals("19", waitForLetter("sara", "sara123", 21, "GetInboxByFolder", "نامه تصویری").getString("IconIndex"));
    }

    @Test
    public void drawnLetterIsSentAsTheBody() throws Exception {
        Compose compose = openCompose(R.id.fab_draw);
        // The draw area asks Main to start DrawLetter; Robolectric does not run it, so the test
        // builds it from that same intent.
        compose.getView().findViewById(R.id.lay_compose_drawContainer).performClick();
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        DrawLetter draw = Robolectric.buildActivity(DrawLetter.class, asked).setup().get();
        idle();
        // The drawing pad is the first child of the draw container.
        DrawView pad = (DrawView) ((ViewGroup) draw.findViewById(R.id.draw_container)).getChildAt(0);
        // One stroke whose points come from the action codes: down (0) at (10,10), move (2) at
        // (50,70), up (1) at (30,40).
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10 + action * 20, 10 + action * 30, 0));
        // Undo empties the pad and redo brings the stroke back.
        drawMenu(draw, R.id.action_undo);
        assertTrue(pad.isDrawViewEmpty());
        drawMenu(draw, R.id.action_redo);
        assertFalse(pad.isDrawViewEmpty());

        drawMenu(draw, R.id.action_draw_attrs);
        android.support.v7.app.AlertDialog attribs = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The width slider is found by searching the dialog's whole view tree.
        android.widget.SeekBar width = seekBar(attribs.getWindow().getDecorView());
        ((ViewGroup) ((ViewGroup) width.getParent()).getChildAt(0)).getChildAt(2).performClick(); // the red swatch
        // Progress 9 gives a stroke width of 10, as the check below it asserts.
        width.setProgress(9);
        attribs.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(android.graphics.Color.RED, pad.getCurrentPaintParams().getColor());
        assertEquals(10f, pad.getCurrentPaintParams().getStrokeWidth(), 0);
        // Item 1 of the mode dialog switches the pad to the eraser.
        drawMenu(draw, R.id.action_draw_mode);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals(DrawingMode.ERASER, pad.getDrawingMode());

        // Saving ends DrawLetter with RESULT_OK and a drawPath extra, and that result intent is
        // handed to Main as the answer to the original request.
        drawMenu(draw, R.id.action_save);
        assertEquals(Activity.RESULT_OK, shadowOf(draw).getResultCode());
        String drawPath = shadowOf(draw).getResultIntent().getStringExtra("drawPath");
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, shadowOf(draw).getResultIntent());
        assertEquals(View.VISIBLE, compose.getView().findViewById(R.id.img_compose_drawBody).getVisibility());

        addReceivers("سارا احمدی");
        type(compose, R.id.edt_compose_subject, "نامه دست نویس");
        menu(R.id.action_send);
        assertEquals("19", waitForLetter("sara", "sara123", 21, "GetInboxByFolder", "نامه دست نویس").getString("IconIndex"));
        // The saved drawing file must not be empty.
        assertTrue(new File(drawPath).length() > 0);
    }

    // ---- as a user: the drawer, the floating menu, the receivers dialog, the menu

    private Fragment current() {
        return main.getSupportFragmentManager().findFragmentById(R.id.lay_main_contentFrame);
    }

    /** Taps a group of Main's drawer by its text and waits for the cartable it opens to show rows. */
    private Cartable openFromDrawer(String text) {
        // Kept so that the wait asks for a new Cartable, not the one that was already showing.
        Fragment before = current();
        ExpandableListView list = main.findViewById(R.id.lst_menu_items);
        // Every group with that text is tapped; ListView positions count header views, so these
        // are added to the group index.
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++)
            if (text.equals(((Map<?, ?>) list.getExpandableListAdapter().getGroup(i)).get("text")))
                list.performItemClick(null, i + list.getHeaderViewsCount(), i);
        waitFor(text, () -> current() instanceof Cartable && current() != before);
        return (Cartable) current();
    }

    /** Signs ali in, opens the inbox and taps the cartable's floating menu button; returns the Compose it opens. */
    private Compose openCompose(int fab) {
        main = signIn("ali", "ali123").get();
        Cartable inbox = openFromDrawer("کارتابل");
        // Lets the inbox finish its layout before the floating button is tapped.
        idle();
        inbox.getView().findViewById(fab).performClick();
        waitFor("Compose", () -> current() instanceof Compose);
        idle();
        return (Compose) current();
    }

    /** Picks each named person in the receivers dialog that the receivers box opens. */
    private void addReceivers(String... names) {
        // The receivers dialog lists contacts from realm, which fill from the server after
        // sign-in.
        waitFor("contacts", () -> main.realm.where(ReceiverContact.class).findAll().size() > 0);
        for (String name : names) {
            // The dialog is opened again for each name, and every row whose texts contain the name
            // is tapped.
            ReceiversFragment.getInstance().getView().findViewById(R.id.openAddDialog).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            for (View row : rows(dialog.findViewById(R.id.receivers)))
                if (texts(row).contains(name)) row.performClick();
            idle();
        }
        // A name matching no row, or more than one, makes the receiver count differ.
        assertEquals(names.length, ReceiversFragment.getInstance().getReceivers().size());
    }

    private void menu(int id) {
        main.toolbar.getMenu().performIdentifierAction(id, 0);
        // idle runs the fragment changes and tasks that the menu action queued.
        idle();
    }

    /**
     * The subject of the draft the server starts with.
     */
    private static final String DRAFT = "پیش‌نویس قرارداد همکاری";

    /** Signs ali in, opens the drafts and taps the seeded draft; returns the Compose it opens, with the draft's body shown. */
    private Compose openDraft() {
        main = signIn("ali", "ali123").get();
        Cartable drafts = openFromDrawer("پیشنویس");
        waitFor("the draft row", () -> rowTexts(drafts).stream().anyMatch(t -> t.contains(DRAFT)));
        // rows builds bound holders for every position, so the draft's row can be tapped even if
        // it is off screen.
        for (View row : rows(drafts.getView().findViewById(R.id.listCartableItems)))
            if (texts(row).contains(DRAFT)) row.performClick();
        waitFor("the draft in Compose", () -> current() instanceof Compose);
        Compose compose = (Compose) current();
        assertEquals(DRAFT, text(compose, R.id.edt_compose_subject));
        // The draft's body is shown as an image; it has loaded once that image is visible and the
        // progress bar is gone.
        waitFor("the draft's body", () -> compose.getView().findViewById(R.id.img_compose_drawBody).getVisibility() == View.VISIBLE
                && compose.getView().findViewById(R.id.prg_letterBody).getVisibility() == View.GONE);
        return compose;
    }

    private static void drawMenu(DrawLetter draw, int id) {
        // The menu item is taken from the draw toolbar and passed straight to
        // onOptionsItemSelected.
        draw.onOptionsItemSelected(((android.support.v7.widget.Toolbar) draw.findViewById(R.id.toolbarDraw)).getMenu().findItem(id));
        idle();
    }

    /** Taps the item showing the text in the list dialog that is showing. */
    private static void pick(String text) {
        ListView list = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) list.performItemClick(null, i, i);
        idle();
    }

    private File file(String name, byte[] bytes) throws Exception {
        // Files go to Main's external cache directory, and an existing file of that name is
        // overwritten.
        File f = new File(main.getExternalCacheDir(), name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    /** Attach in the menu, and the host's document picker answers with the file. */
    private void pickFile(File f) {
        menu(R.id.action_attach);
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        // Attach must start a GET_CONTENT request; it is answered with a file: URI to the picked
        // file.
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        idle();
    }

    // ---- views

    private static void type(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** The rows a RecyclerView's adapter gives, each created and bound as the list would. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<View> rows(View list) {
        // Creates and binds a holder for every adapter position, including the footer, without the
        // RecyclerView's layout; the views are not attached to the list.
        RecyclerView.Adapter adapter = ((RecyclerView) list).getAdapter();
        List<View> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(holder.itemView);
        }
        return out;
    }

    private static List<String> rowTexts(Cartable cartable) {
        List<String> out = new ArrayList<>();
        for (View row : rows(cartable.getView().findViewById(R.id.listCartableItems))) out.add(texts(row));
        return out;
    }

    private static android.widget.SeekBar seekBar(View v) {
        if (v instanceof android.widget.SeekBar) return (android.widget.SeekBar) v;
        // Depth-first search for the first SeekBar; null when the tree holds none.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (seekBar(((ViewGroup) v).getChildAt(i)) != null) return seekBar(((ViewGroup) v).getChildAt(i));
        return null;
    }

    /** All texts shown in a view and its children. */
    private static String texts(View v) {
        // Any TextView, EditText included, counts; other leaf views add nothing, and children are
        // read in order.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    // ---- the server, asked as another user would

    private JSONObject post(String request, JSONObject body) throws Exception {
        // setDoOutput makes the connection a POST with the JSON body, and the reply is parsed as
        // one JSON object.
        HttpURLConnection c = (HttpURLConnection) new URL(server.address() + "/Services/mobileservice2.svc/" + request).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The rows of one of a user's letter lists (GetInboxByFolder, GetSentInboxByFolder...), as the server gives them. */
    private JSONArray letters(String user, String password, int pos, String list) throws Exception {
        return ask(user, password, list, new JSONObject().put("employeePositionId", pos));
    }

    private List<String> subjects(String user, String password, int pos, String list) throws Exception {
        JSONArray rows = letters(user, password, pos, list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) out.add(rows.getJSONObject(i).getString("Subject"));
        return out;
    }

    private JSONArray ask(String user, String password, String request, JSONObject body) throws Exception {
        // Every request signs in again and adds the new ticket to the body; the reply's Result
        // array is returned.
        String ticket = post("SignIn", new JSONObject().put("username", user).put("password", password)).getJSONObject("Result").getString("Ticket");
        return post(request, body.put("ticket", ticket)).getJSONArray("Result");
    }

    /** Waits until the user's list on the server holds a letter with the subject, and gives its row. */
    private JSONObject waitForLetter(String user, String password, int pos, String list, String subject) {
        // A one-element array lets the lambda hand out the row; when several rows share the
        // subject, the last one is kept.
        JSONObject[] found = new JSONObject[1];
        waitFor(subject + " in " + list, () -> {
            try {
                JSONArray rows = letters(user, password, pos, list);
                for (int i = 0; i < rows.length(); i++)
                    if (rows.getJSONObject(i).getString("Subject").equals(subject)) found[0] = rows.getJSONObject(i);
            } catch (Exception e) {
                // The lambda cannot throw checked exceptions, so server errors are rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
            return found[0] != null;
        });
        return found[0];
    }
}
