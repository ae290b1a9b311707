/*
 * Drives the app's API classes against the local test server from a signed-in Main, then checks
 * what they stored in Realm or reported to their listeners. done and answer turn a listener-based
 * call into a blocking one by polling until the listener fires. post sends raw requests as a
 * second client would, to set up server state or read the full truth to compare against. One test
 * swaps in an unknown sign-in token and expects every API family to end the session.
 */
package net.syvavia.automationapp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import net.syvavia.automationapp.AppTest;
import net.syvavia.automationapp.model.CalendarEvent;
import net.syvavia.automationapp.model.DeviceCalendar;
import net.syvavia.automationapp.model.FileData;
import net.syvavia.automationapp.model.LetterAttachment;
import net.syvavia.automationapp.model.LetterBody;
import net.syvavia.automationapp.model.LetterData;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.Main;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static java.nio.charset.StandardCharsets.UTF_8;

/** The server's answers to each request family, read by the app's own API classes on a signed-in Main. */
public class ServerApiTest extends AppTest {

    /** Runs an API call and waits until its listener reports success; gives what it reported. */
    private static <T> T done(Consumer<AsyncResponseListener<T>> call) {
        return answer(call, true);
    }

    /** The same, for calls that report an unchanged result as not to be continued (success false) too. */
    @SuppressWarnings("unchecked")
    private static <T> T answer(Consumer<AsyncResponseListener<T>> call, boolean successOnly) {
        // An array, so the anonymous listener can write to it; slot 1 is the flag that waitFor
        // polls.
        Object[] got = {null, false};
        call.accept(new AsyncResponseListener<T>() {
            @Override
            public void onAsyncResponse(T result, boolean success) {
                // Reads as success || (!successOnly && result != null), so a failure with no
                // result is never accepted and waitFor times out after 20 s.
                if (success || !successOnly && result != null) {
                    got[0] = result;
                    got[1] = true;
                }
            }
        });
        waitFor("an answer", () -> (Boolean) got[1]);
        return (T) got[0];
    }

    /** A request sent to the server directly, as another user's app would. */
    private JSONObject post(String request, JSONObject body) throws Exception {
        // A response that is not 2xx makes getInputStream throw, which fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(server.address() + "/Services/mobileservice2.svc/" + request).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), UTF_8));
    }

    private static List<String> codes(Main main, LetterData.LetterTypes type) {
        List<String> out = new ArrayList<>();
        for (LetterData l : main.realm.where(LetterData.class).equalTo("LetterType", type.toString()).findAll()) out.add(l.getLetterCode());
        return out;
    }

    private static List<String> inFolder(Main main, String folderCode) {
        List<String> out = new ArrayList<>();
        for (LetterData l : main.realm.where(LetterData.class).equalTo("FolderCode", folderCode).findAll()) out.add(l.getLetterCode());
        return out;
    }

    private static boolean isPng(String path) throws Exception {
        BufferedImage image = ImageIO.read(new File(path));
        return image != null && image.getWidth() > 0;
    }

    @Test
    public void eachListIsStoredAndTheInboxPagesOn() throws Exception {
        // Signs in as a second user and keeps that user's token from Result.Ticket to send 16
        // letters from position 21 to EP-11.
        String sara = post("SignIn", new JSONObject().put("username", "sara").put("password", "sara123")).getJSONObject("Result").getString("Ticket");
        for (int i = 0; i < 16; i++)
            post("SendLetter", new JSONObject().put("ticket", sara).put("employeePositionId", 21).put("model", new JSONObject()
                    .put("Letter", new JSONObject().put("Subject", "نامه " + i)).put("FirstReceiver", new JSONArray().put(new JSONObject().put("Code", "EP-11")))));
        Main main = signIn("ali", "ali123").get();
        LetterListAPI lists = new LetterListAPI(main, main);
        LetterDetailAPI detail = new LetterDetailAPI(main, main);
        boolean[] archived = {false};
        // Archives LTR1003 for position 11 before the lists are fetched, so it should appear in
        // the personal archive and not in the inbox.
        detail.sendPersonalArchiveLetterRefer("11", "1", new JSONArray().put("LTR1003"), true, new MyAsyncResponseListener<Void>() {
            @Override
            public void onAsyncResponse(Void result, boolean success, String message) {
                archived[0] = success;
            }
        });
        waitFor("the archive", () -> archived[0]);

        for (LetterData.LetterTypes type : new LetterData.LetterTypes[]{LetterData.LetterTypes.DRAFT, LetterData.LetterTypes.SENT,
                LetterData.LetterTypes.PERSONAL_ARCHIVE, LetterData.LetterTypes.ORGANIZATIONAL_ARCHIVE, LetterData.LetterTypes.INBOX})
            done((AsyncResponseListener<Void> l) -> lists.getLetters(type.toString(), "11", l));
        assertTrue(codes(main, LetterData.LetterTypes.DRAFT).contains("LTR1006"));
        assertTrue(codes(main, LetterData.LetterTypes.SENT).containsAll(List.of("LTR1001", "LTR1002")));
        assertTrue(codes(main, LetterData.LetterTypes.PERSONAL_ARCHIVE).contains("LTR1003"));
        assertTrue(codes(main, LetterData.LetterTypes.ORGANIZATIONAL_ARCHIVE).contains("LTR1005"));
        assertFalse(codes(main, LetterData.LetterTypes.INBOX).contains("LTR1003"));

        // Reads the whole inbox from the server with the signed-in user's decrypted token, in
        // pages of up to 100, as the count to compare paging with.
        int all = post("GetInboxByFolder", new JSONObject().put("ticket", Utilities.decryptText(Utilities.readFromPreferences(main,
                Globals.Constants.PreferencesTypes.USER_TICKET))).put("employeePositionId", "11").put("pageSize", 100)).getJSONArray("Result").length();
        // The first page alone holds 15 letters.
        assertEquals(15, codes(main, LetterData.LetterTypes.INBOX).size());
        done((AsyncResponseListener<Void> l) -> lists.getMoreLetter("INBOX", "11", l));
        List<String> inbox = codes(main, LetterData.LetterTypes.INBOX);
        // A second page adds up to 15 more, e.g. 20 on the server gives 20 stored and 40 gives 30.
        assertEquals(Math.min(all, 30), inbox.size());
        // Equal sizes for the list and its set mean no letter was stored twice across pages.
        assertEquals(inbox.size(), new java.util.HashSet<>(inbox).size());

        // A position folder lists only what is filed in it: the inbox's first folder holds LTR1002, the sent folder nothing.
        done((AsyncResponseListener<Void> l) -> lists.getLettersByFolder("INBOX", "11", "1", l));
        done((AsyncResponseListener<Void> l) -> lists.getLettersByFolder("SENT", "11", "3", l));
        assertEquals(List.of("LTR1002"), inFolder(main, "1"));
        assertEquals(List.of(), inFolder(main, "3"));
    }

    @Test
    public void aLetterWithAttachmentsGetsItsBodyAsPngPages() throws Exception {
        Main main = signIn("ali", "ali123").get();
        // Fills the SENT rows first, since LTR1002's SENT row is queried below.
        done((AsyncResponseListener<Void> l) -> new LetterListAPI(main, main).getLetters("SENT", "11", l));
        LetterData letter = done((AsyncResponseListener<LetterData> l) -> new LetterDetailAPI(main, main).getLetter("SENT", "11", l, "LTR1001", true));
        assertEquals("درخواست گزارش مالی فصل سوم", letter.getSubject());

        List<String> names = new ArrayList<>();
        for (LetterAttachment a : main.realm.where(LetterAttachment.class).equalTo("letterCode", "LTR1001").findAll()) names.add(a.getFileName());
        assertEquals(List.of("نمودار فروش.png", "توضیحات.txt"), names);
        LetterBody body = main.realm.where(LetterBody.class).equalTo("letterCode", "LTR1001").findFirst();
        assertTrue(isPng(body.getContent()));
        // The body content is a file path, and a FileData row is stored with that same path.
        assertEquals(body.getContent(), main.realm.where(FileData.class).equalTo("filePath", body.getContent()).findFirst().getFilePath());

        // A letter received and forwarded on, opened from the sent items, stays in them where it was.
        LetterData sent = main.realm.where(LetterData.class).equalTo("LetterCode", "LTR1002").equalTo("LetterType", "SENT").findFirst();
        // sent is a managed Realm object, so its getters after the reopen read the updated row;
        // the order is captured here to compare with.
        int order = sent.getLetterSortOrder();
        done((AsyncResponseListener<LetterData> l) -> new LetterDetailAPI(main, main).getLetter("SENT", "11", l, "LTR1002", false));
        assertEquals("11", sent.getReferEmployeePositionIdSender());
        assertEquals(order, sent.getLetterSortOrder());
    }

    @Test
    public void picturesComeAsPngFiles() throws Exception {
        Main main = signIn("ali", "ali123").get();
        FileData picture = done((AsyncResponseListener<FileData> l) -> new ImageAPI(main, main).getEmployeePicture("21", l));
        assertTrue(isPng(picture.getFilePath()));
        // Main has fetched the contacts' pictures already: an unchanged file comes back as not to be continued.
        FileData image = answer((AsyncResponseListener<FileData> l) -> new FileAPI(main, main).loadFile(null, server.address() + "/Files/EmployeeImage?empId=31", l), false);
        assertTrue(image.getFilePath().endsWith(".png") && isPng(image.getFilePath()));
    }

    @Test
    public void anUnknownTicketEndsTheSessionInEveryFamily() throws Exception {
        Main main = signIn("ali", "ali123").get();
        // Replaces the stored token with one the server does not know, so every request below is
        // refused.
        Utilities.addToPreferences(main, Globals.Constants.PreferencesTypes.USER_TICKET, Utilities.encryptText("stale"));
        List<String> ended = new ArrayList<>();
        // Only onTokenInvalid matters here, and it records which family reached it.
        class Ends<T> extends AsyncResponseListener<T> {
            final String name;

            Ends(String name) { this.name = name; }

            @Override
            public void onAsyncResponse(T result, boolean success) {
            }

            @Override
            public void onTokenInvalid(android.content.Context context) {
                ended.add(name);
            }
        }
        new LetterListAPI(main, main).getLetters("INBOX", "11", new Ends<>("list"));
        new LetterDetailAPI(main, main).getLetterRefer("11", "LTR1002", "INBOX", new Ends<>("refers"));
        new DashboardAPI(main, main).getSummary(new Ends<>("dashboard"));
        new NewsAPI(main, main).getNews(new Ends<>("news"));
        new AlarmAPI(main, main).deleteReminder("11", "1", new Ends<>("reminder"));
        new CalendarAPI(main, main).getAppointmentCalendars("11", new Ends<>("calendar"));
        // Any family that does not end the session keeps the count below 6 until the 20 s timeout
        // fails the test.
        waitFor("every family to end the session", () -> ended.size() == 6);
    }

    @Test
    public void calendarsAndTheirAppointments() {
        Main main = signIn("ali", "ali123").get();
        CalendarAPI api = new CalendarAPI(main, main);
        DeviceCalendar[] calendars = done((AsyncResponseListener<DeviceCalendar[]> l) -> api.getAppointmentCalendars("11", l));
        assertEquals("SERVER@1", calendars[0].getId());
        // A window from now to seven days later; a day is 86,400,000 ms, and both ends are sent as
        // /Date(ms)/ strings.
        long now = System.currentTimeMillis(), day = 86_400_000L;
        CalendarEvent[] events = done((AsyncResponseListener<CalendarEvent[]> l) -> api.getAppointments("11", "/Date(" + now + ")/",
                "/Date(" + (now + 7 * day) + ")/", new long[]{1, 2}, false, l));
        List<String> titles = new ArrayList<>();
        for (CalendarEvent e : events) titles.add(e.getTitle() + "@" + e.getCalendarId());
        assertTrue(titles.toString(), titles.containsAll(List.of("جلسه هیئت مدیره@SERVER@1", "ملاقات با مشاور@SERVER@2")));
        // Exactly the two expected appointments, so nothing outside them came back.
        assertEquals(2, events.length);
    }
}
