/*
 * Stands in for the office-automation server that the app talks to, which can't be had here. It answers, on
 * 127.0.0.1 only, the requests the app sends (POST <address>/Services/mobileservice2.svc/<RequestName> with a JSON
 * body; GET <address>/MobileConfig.json; GET <address>/Files/... for pictures and attachments), from an in-memory
 * state seeded from seed.json beside this file: users and their positions, letters with their refers, notes,
 * attachments, folders, archives, reminders, news and appointments. Actions change that state (a sent letter shows
 * in the receivers' inbox and the sender's sent items, archiving moves it, notes and read flags are kept...).
 * Letter bodies are PDFs made with PDFBox; pictures are PNGs made per person.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stubserver.Json.map;
import static stubserver.Store.jalali;
import static stubserver.Store.jalaliTime;
import static stubserver.Store.msDate;

public final class OfficeServer {
    private static final String API = "/Services/mobileservice2.svc/";
    private static final long DAY = 86_400_000L;

    /** The letter lists; the number is the folder kind of GetLetterStatistic / GetEmployeePositionFolder. */
    private enum Kind {
        INBOX(1), SENT(2), DRAFT(4), PERSONAL(0), ARCHIVE(0), SEARCH(0);
        final int folderKind;

        Kind(int folderKind) { this.folderKind = folderKind; }
    }

    private interface Handler {
        Object handle(Call c) throws Exception;
    }

    /** One API request: its JSON body and the user its ticket belongs to. */
    private final class Call {
        final JsonObject req;
        final Store.User user;

        Call(JsonObject req, Store.User user) {
            this.req = req;
            this.user = user;
        }

        String s(String key) { return Json.str(req, key); }

        int pos() { return Json.num(req, "employeePositionId", 0); }

        Store.Letter letter() { return store.letter(s("letterCode")); }

        List<Store.Letter> letters(String key) { return Json.strs(req, key).stream().map(store::letter).collect(Collectors.toList()); }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Handler> api = new HashMap<>();
    private final Store store;
    private final HttpServer http;
    private final ExecutorService threads = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "office-server");
        t.setDaemon(true);
        return t;
    });
    private volatile String version = "2.0.0";

    /** Starts a server on 127.0.0.1 (port 0: a free port) with the seed state. */
    public static OfficeServer start(int port) {
        try {
            return new OfficeServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private OfficeServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        try (InputStream in = OfficeServer.class.getResourceAsStream("seed.json")) {
            store = new Store(JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject());
        }
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext(API, this::serveApi);
        http.createContext("/MobileConfig.json", ex -> send(ex, "application/json; charset=utf-8", gson.toJson(map("version", version)).getBytes(UTF_8)));
        http.createContext("/Files/", this::serveFile);
        http.setExecutor(threads);
        http.start();
    }

    public int port() { return http.getAddress().getPort(); }

    public String address() { return "http://127.0.0.1:" + port(); }

    /** The version MobileConfig.json announces. */
    public void setVersion(String version) { this.version = version; }

    public void stop() {
        http.stop(0);
        threads.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        OfficeServer server = start(Integer.parseInt(args[0]));
        System.out.println("office server at " + server.address());
        Thread.currentThread().join();
    }

    // ---- transport

    private void serveApi(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(API.length());
        Object result = null;
        String error = "";
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            JsonObject req = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            Handler h = api.get(name);
            if (h == null) throw new Json.Fail("درخواست ناشناخته: " + name);
            synchronized (store) {
                Store.User user = store.tickets.get(Json.str(req, "ticket"));
                if (user == null && !name.equals("SignIn")) throw new Json.Fail("invalid ticket");
                result = h.handle(new Call(req, user));
            }
        } catch (Json.Fail e) {
            error = e.getMessage();
        } catch (Exception e) {
            error = "خطای سرور: " + e;
        }
        String json = gson.toJson(map("Error", !error.isEmpty(), "ErrorCode", error.isEmpty() ? 0 : 1, "ErrorMessage", error, "Result", result));
        send(ex, "application/json; charset=utf-8", json.getBytes(UTF_8));
    }

    /** /Files/EmployeeImage?empId=<position>, /Files/Attachment?id=<id>, /Files/Thumbnail?id=<id>, /Files/NewsImage?id=<id>. */
    private void serveFile(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) q.put(kv.split("=")[0], URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), UTF_8));
        byte[] bytes = null;
        String type = "image/png";
        synchronized (store) {
            String path = ex.getRequestURI().getPath(), id = q.getOrDefault("id", q.getOrDefault("empId", "")).replaceAll("\\D", "");
            Store.Position p = id.isEmpty() ? null : store.position(Integer.parseInt(id));
            Store.Attachment a = id.isEmpty() ? null : store.attachment(Integer.parseInt(id));
            JsonObject news = store.seedItem("news", "id", id);
            if (path.equals("/Files/EmployeeImage") && p != null) bytes = Media.png(p.user.color, 96, 96);
            else if (path.equals("/Files/Attachment") && a != null) {
                bytes = a.bytes;
                type = contentType(a.name);
            } else if (path.equals("/Files/Thumbnail") && a != null)
                bytes = contentType(a.name).equals("image/png") ? a.bytes : Media.png(Color.LIGHT_GRAY, 64, 64);
            else if (path.equals("/Files/NewsImage") && news != null)
                bytes = Media.png(Color.decode(news.get("color").getAsString()), 320, 180);
        }
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
        } else send(ex, type, bytes);
    }

    private static String contentType(String fileName) {
        String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        return Map.of("png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg", "pdf", "application/pdf", "txt", "text/plain")
                .getOrDefault(ext, "application/octet-stream");
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (var out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- requests

    private void on(String name, Handler h) { api.put(name, h); }

    /** A seed list of the position, as it is. */
    private void seeded(String name, String list) {
        on(name, c -> page(c, store.seedList(list, c.pos()).stream().map(Json::pub).collect(Collectors.toList())));
    }

    private void routes() {
        on("SignIn", c -> {
            Store.User u = store.users.get(c.s("username"));
            if (u == null || !u.password.equals(c.s("password"))) throw new Json.Fail("نام کاربری یا رمز عبور اشتباه است");
            String ticket = UUID.randomUUID().toString();
            store.tickets.put(ticket, u);
            return map("Ticket", ticket, "Username", u.username);
        });
        on("GetUserEmployeePosition", c -> c.user.positions.stream().map(p -> map("EmployeeId", str(c.user.employeeId),
                "EmployeePositionId", str(p.id), "FullName", c.user.name + " - " + p.post + "، " + p.org, "Image", p.image(),
                "IsDefault", p.isDefault)).collect(Collectors.toList()));
        on("SetUserNotificationToken", c -> {
            store.notificationTokens.put(c.pos(), c.s("fcmToken"));
            return true;
        });

        seeded("GetEmployeePositionReservedReferText", "referTexts");
        seeded("GetEmployeePositionReservedSubjectText", "subjectTexts");
        seeded("GetAllSecretariatToSecretariatFormat", "secretariatFormats");
        seeded("GetLetterReferType", "referTypes");
        seeded("getLetterFolderList", "letterFolders");
        seeded("GetPersonalArchive", "personalArchives");
        seeded("GetAllArchiveList", "archives");
        seeded("GetEmployeePositionFastRefers", "fastRefers");
        seeded("GetEmployeePositionFastSignature", "fastSignatures");
        seeded("GetAppointmentCalendars", "calendars");
        on("GetEmployeePositionFolder", c -> store.seedList("positionFolders", c.pos()).stream()
                .filter(o -> o.get("typeKind").getAsInt() == Json.num(c.req, "typeKind", 1)).map(Json::pub).collect(Collectors.toList()));
        on("GetEmployeePositionFastArchive", c -> store.seedList("fastArchives", c.pos()).stream()
                .filter(o -> !"false".equals(c.s(o.has("archiveId") ? "loadArchive" : "loadPersonalArchive"))).map(Json::pub).collect(Collectors.toList()));
        on("GetEmployeePositionSignature", c -> store.seedList("signatures", c.pos()).stream().map(o -> {
            Store.Position p = store.position(c.pos());
            JsonObject s = Json.pub(o);
            s.addProperty("EmployeeId", str(p.user.employeeId));
            s.addProperty("EmployeePositionIdOwner", str(p.id));
            s.addProperty("EmployeePositionIdOwnerName", p.contactName());
            return s;
        }).collect(Collectors.toList()));
        on("GetAnnouncement", c -> store.seedList("news", null).stream().map(n -> map("NewsId", n.get("id").getAsInt(),
                "Title", Json.str(n, "title"), "Brief", Json.str(n, "brief"), "Description", Json.str(n, "description"),
                "Date", jalali(Store.time(Json.str(n, "date"))), "DateTime", jalaliTime(Store.time(Json.str(n, "date"))),
                "ImageUrl", "/Files/NewsImage?id=" + n.get("id").getAsInt(), "Thumbnail", "/Files/NewsImage?id=" + n.get("id").getAsInt()))
                .collect(Collectors.toList()));

        on("GetEmployeePicture", c -> Json.ints(Media.png(position(c.pos()).user.color, 96, 96)));
        on("GetReferReceiverContact", c -> {
            String q = c.s("searchText") == null ? "" : c.s("searchText").trim();
            return store.positions.values().stream().filter(p -> p.id != c.pos() && p.contactName().contains(q))
                    .map(this::contact).collect(Collectors.toList());
        });
        on("GetReferReceiverFavoriteContact", c -> store.positions.values().stream().filter(p -> p.id != c.pos())
                .sorted(Comparator.comparingLong(p -> -store.refers.stream().filter(r -> r.from == c.pos() && r.to == p.id).count()))
                .limit(3).map(this::contact).collect(Collectors.toList()));

        on("GetDashboard", c -> c.user.positions.stream().map(p -> {
            List<Store.Refer> in = rows(Kind.INBOX, p.id, new JsonObject());
            return map("EmployeePositionId", str(p.id), "ActionCount", count(in, this::isAction),
                    "ConfidentialCount", count(in, r -> r.confidential || r.letter.confidential),
                    "FutureDeadlineCount", count(in, r -> r.deadline != null && r.deadline > System.currentTimeMillis()),
                    "TotalCount", in.size(), "UnreadCount", count(in, r -> r.firstView == null), "UrgentCount", count(in, r -> r.letter.urgent));
        }).collect(Collectors.toList()));
        on("GetLetterStatistic", c -> Stream.of(Kind.INBOX, Kind.SENT, Kind.DRAFT).map(k -> {
            List<Store.Refer> rs = rows(k, c.pos(), new JsonObject());
            return map("Id", c.pos() * 10 + k.folderKind, "Count", rs.size(), "EmployeePositionIdReceiver", c.pos(),
                    "FolderKind", k.folderKind, "UnreadCount", count(rs, r -> r.firstView == null));
        }).collect(Collectors.toList()));

        Map.of("GetInboxByFolder", Kind.INBOX, "GetDraftInboxByFolder", Kind.DRAFT, "GetSentInboxByFolder", Kind.SENT,
                "GetPersonalArchiveInboxByFolder", Kind.PERSONAL, "GetArchiveInboxByFolder", Kind.ARCHIVE, "AdvancedStringSearchInbox", Kind.SEARCH)
                .forEach((name, kind) -> on(name, c -> letterPage(c, kind, rows(kind, c.pos(), c.req))));
        on("AdvancedSearchInbox", c -> {
            JsonObject model = c.req.getAsJsonObject("model");
            return letterPage(c, Kind.SEARCH, rows(Kind.SEARCH, c.pos(), new JsonObject()).stream()
                    .filter(r -> matches(r.letter, model)).collect(Collectors.toList()));
        });

        on("GetLetterDetail", c -> {
            Store.Letter l = c.letter();
            Store.Refer r = viewOf(l, c.pos());
            List<Store.Refer> first = l.draft ? l.receivers.stream().map(o -> store.makeRefer(l, l.from, o, null)).collect(Collectors.toList()) : rootRefers(l);
            List<Map<String, Object>> receivers = new ArrayList<>();
            for (Store.Refer f : first) receivers.add(map("Id", l.id + "_" + receivers.size(), "LetterCode", l.code,
                    "ContactName", position(f.to).contactName(), "AnswerDate", f.deadline == null ? null : msDate(f.deadline),
                    "Code", position(f.to).code(), "CopyTypeKind", str(f.copyKind), "HideAttachment", false, "IsConfidential", f.confidential,
                    "LetterReferSendTypeId", 0, "LetterReferTypeId", str(f.type), "PenReferContent", "", "PenTypeKind", 0,
                    "ReferText", f.text, "SendSms", false));
            Map<String, Object> letter = row(r, 1, r.to != c.pos());
            // The app merges this into the list row it opened: that row keeps its own refer (order, parties, archive).
            List.of("RowNumber", "ReferEmployeePositionIdSender", "ReferEmployeePositionIdReceiver", "ReferContactNameSender",
                    "ReferContactNameReceiver", "ReceiverImageUrl", "ArchiveId", "PersonalArchiveId").forEach(letter::remove);
            return map("Letter", letter, "FirstReceiver", receivers);
        });
        on("GetLetterAttach", c -> {
            Store.Letter l = c.letter();
            return l.attachments.stream().map(a -> map("LetterAttachmentId", str(a.id), "FileName", a.name,
                    "FileExtension", a.name.substring(a.name.lastIndexOf('.')), "DownloadUrl", "/Files/Attachment?id=" + a.id,
                    "ThumbnailDownloadUrl", "/Files/Thumbnail?id=" + a.id, "LetterAttachmentTypeId", "1", "CanDelete", "false",
                    "CreateDateTimeStandard", jalaliTime(a.date), "EmployeePositionNameCreator", position(a.creator).contactName(),
                    "FileLength", str(a.bytes.length), "LetterId", str(l.id), "UploadIpAddress", "127.0.0.1")).collect(Collectors.toList());
        });
        on("RequestLetterBody", c -> {
            Store.Letter l = c.letter();
            if (l.bodyFails) throw new Json.Fail("تهیه متن این نامه ممکن نیست");
            String id = UUID.randomUUID().toString();
            store.bodyRequests.put(id, l);
            store.bodyPolls.put(id, 0);
            return id;
        });
        on("GetLetterBodyRequestStatus", c -> {
            bodyRequest(c);
            return map("CanDownload", store.bodyPolls.merge(c.s("requestId"), 1, Integer::sum) > 1, "Error", false);
        });
        on("GetLetterBody", c -> Json.ints(letterPdf(bodyRequest(c))));
        on("GetLetterRefer", c -> {
            Store.Letter l = c.letter();
            List<Store.Refer> all = store.refers.stream().filter(r -> r.letter == l).collect(Collectors.toList());
            List<Map<String, Object>> out = new ArrayList<>();
            for (Store.Refer r : page(c, all)) {
                Store.Position from = position(r.from), to = store.position(r.to);
                out.add(map("LetterReferId", str(r.id), "ContactNameSender", from.contactName(),
                        "ContactNameReceiver", to == null ? "فکس-" + r.fax : to.contactName(),
                        "EmployeePositionIdSender", str(r.from), "EmployeePositionIdReceiver", to == null ? "" : str(r.to),
                        "LetterReferTypeName", to == null ? "فکس" : typeName(r.type), "ReceiveDateStandard", jalaliTime(r.date),
                        "SenderImageUrl", from.image(), "ReceiverImageUrl", (to == null ? from : to).image(), "RowNumber", all.indexOf(r) + 1,
                        "ReferText", r.text, "IsConfidential", str(r.confidential), "Read", str(r.firstView != null),
                        "FirstViewDateStandard", r.firstView == null ? "" : jalaliTime(r.firstView)));
            }
            return out;
        });
        on("SetReadFlag", c -> {
            for (Store.Letter l : c.letters("letterCode"))
                for (Store.Refer r : mine(l, c.pos())) if (r.firstView == null) r.firstView = System.currentTimeMillis();
            return true;
        });

        on("SendLetter", c -> compose(c, true));
        on("SaveLetter", c -> compose(c, false));
        on("SendLetterRefer", c -> {
            for (Store.Letter l : c.letters("letterCode")) {
                List<Store.Refer> mine = mine(l, c.pos());
                for (JsonObject receiver : receivers(c.req.getAsJsonArray("receivers")))
                    store.refer(l, c.pos(), receiver, mine.isEmpty() ? null : mine.get(0).id);
                // The app sends the negation of its "stay in inbox" switch (LetterDetailAPI), so true means leave it.
                if (Json.bool(c.req, "stayInInbox")) mine.forEach(r -> r.inInbox = false);
            }
            return true;
        });
        on("SendEmployeePositionFastRefers", c -> {
            JsonObject fast = seedOf(c, "fastRefers", "Id", "employeePositionFastReferId");
            for (Store.Letter l : c.letters("letterCodes"))
                forward(l, c.pos(), Json.num(fast, "EmployeePositionId", 0), Json.str(fast, "ReferText"));
            return 1;
        });
        on("GeLetterReferReplyReceiver", c -> {
            Store.Letter l = c.letter();
            List<Store.Refer> mine = mine(l, c.pos());
            if (mine.isEmpty()) throw new Json.Fail("ارجاعی برای پاسخ یافت نشد");
            Set<Integer> to = new LinkedHashSet<>(List.of(mine.get(0).from));
            if (Json.bool(c.req, "replyToAll"))
                store.refers.stream().filter(r -> r.letter == l && r.from == mine.get(0).from && r.to != c.pos() && r.fax == null && !r.deleted)
                        .forEach(r -> to.add(r.to));
            return to.stream().map(p -> contact(position(p))).collect(Collectors.toList());
        });
        on("SendLetterReferAsFax", c -> {
            JsonObject fax = new JsonObject();
            fax.addProperty("Code", "0");
            fax.addProperty("ReferText", Json.bool(c.req, "sendAttachment") ? "ارسال با پیوست" : "ارسال بدون پیوست");
            Store.Refer r = store.refer(c.letter(), c.pos(), fax, null);
            r.fax = c.s("number");
            r.firstView = r.date;
            return true;
        });

        on("ArchiveLetterRefer", c -> archive(c, c.letters("letterCode"), !"false".equals(c.s("move")), Json.opt(c.req, "archiveId"), null));
        on("PersonalArchiveLetterRefer", c -> archive(c, c.letters("letterCode"), !"false".equals(c.s("move")), null, Json.opt(c.req, "personalArchiveId")));
        on("EmployeePositionFastArchive", c -> {
            JsonObject fast = seedOf(c, "fastArchives", "Id", "employeePositionFastArchiveId");
            return archive(c, c.letters("letterCodes"), true, Json.opt(fast, "archiveId"), Json.opt(fast, "personalArchiveId"));
        });
        on("DeleteLetterRefer", c -> {
            boolean sent = String.valueOf(c.s("folderCode")).startsWith("SentItem");
            for (Store.Letter l : c.letters("letterCode")) {
                if (l.draft && l.from == c.pos()) l.deleted = true;
                else if (sent) sentBy(l, c.pos()).forEach(r -> r.sentHidden = true);
                else mine(l, c.pos()).forEach(r -> r.deleted = true);
            }
            return true;
        });

        on("QuickSignLetter", c -> {
            JsonObject signature = store.seedList("signatures", c.pos()).stream().findFirst()
                    .orElseThrow(() -> new Json.Fail("امضایی برای این سمت تعریف نشده است"));
            sign(c.letter(), c.pos(), Json.num(signature, "EmployeePositionSignatureId", 0));
            return true;
        });
        on("FastSign", c -> {
            JsonObject fast = seedOf(c, "fastSignatures", "EmployeePositionFastSignatureId", "employeePositionFastSignatureId");
            Integer to = Json.opt(fast, "EmployeePositionIdReceiver");
            for (Store.Letter l : c.letters("letterCodes")) {
                sign(l, c.pos(), Json.num(fast, "EmployeePositionSignatureId", 0));
                if (to != null) forward(l, c.pos(), to, Json.str(fast, "Title"));
            }
            return true;
        });
        on("QuickSendLetter", c -> {
            Store.Letter l = c.letter();
            if (l.draft) send(l);
            if (l.number == null) {
                l.number = store.nextNumber();
                l.numberDate = System.currentTimeMillis();
            }
            return true;
        });

        on("AddLetterNote", c -> {
            store.addNote(c.letter(), c.pos(), c.s("text"));
            return true;
        });
        on("GetLetterNote", c -> page(c, c.letter().notes).stream().map(n -> map("LetterNoteId", str(n.id),
                "EmployeePositionId", str(n.pos), "Note", n.text, "CreateTimeStandard", jalaliTime(n.date))).collect(Collectors.toList()));
        on("AddLetterResponse", c -> {
            c.letter().response = c.s("text");
            return true;
        });
        on("GetLetterResponse", c -> c.letter().response);

        on("AddReminder", c -> {
            Store.Reminder m = new Store.Reminder();
            m.id = store.id();
            m.pos = c.pos();
            m.letter = c.letter();
            m.text = c.s("text");
            m.deadline = Store.parseDate(c.s("deadline"));
            m.receivers = Json.strs(c.req, "receiverCode");
            store.reminders.put(m.id, m);
            return List.of(map("NotifyID", m.id));
        });
        on("DeleteReminder", c -> {
            store.reminders.remove(reminder(c).id);
            return true;
        });
        on("ChangeReminderStatus", c -> {
            reminder(c).isFinal = Json.bool(c.req, "isFinal");
            return true;
        });
        on("ReminderEmployeePosition", c -> store.reminders.values().stream()
                .filter(m -> m.pos == c.pos() || m.receivers.contains("EP-" + c.pos()))
                .map(m -> map("NotifyID", m.id, "LetterCode", m.letter.code, "Subject", m.letter.subject, "Text", m.text,
                        "Deadline", m.deadline == null ? null : msDate(m.deadline), "DeadlineStandard", m.deadline == null ? null : jalaliTime(m.deadline),
                        "EmployeePositionId", str(m.pos), "IsFinal", m.isFinal)).collect(Collectors.toList()));

        on("GetAppointments", c -> {
            List<String> calendars = Json.strs(c.req, "appointmentCalendarIds");
            if (calendars.isEmpty()) store.seedList("calendars", c.pos()).forEach(o -> calendars.add(Json.str(o, "AppointmentCalendarID")));
            Long from = Store.parseDate(c.s("startDate")), to = Store.parseDate(c.s("endDate"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonObject a : store.seedList("appointments", null)) {
                long start = Store.time(Json.str(a, "start")), end = Store.time(Json.str(a, "end"));
                if (calendars.contains(Json.str(a, "calendar")) && (from == null || start >= from) && (to == null || start < to + DAY))
                    out.add(map("AppointmentId", Json.str(a, "id"), "Subject", Json.str(a, "subject"), "Description", Json.str(a, "description"),
                            "StartTimeDate", "/Date(" + start + "+0330)/", "EndTimeDate", "/Date(" + end + "+0330)/",
                            "AppointmentCalendarId", Json.str(a, "calendar"), "StartTimeDateStandard", jalaliTime(start), "EndTimeDateStandard", jalaliTime(end)));
            }
            return map("Appointment", out);
        });
    }

    // ---- letters

    /** The rows of a letter list of a position, newest first; request keys employeePositionFolder (of the lists that have
     *  position folders: a draft or a sent refer is in none), archiveId, personalArchiveId, searchText filter. */
    private List<Store.Refer> rows(Kind kind, int pos, JsonObject filter) {
        Integer folder = Json.opt(filter, "employeePositionFolder"), archive = Json.opt(filter, "archiveId"), personal = Json.opt(filter, "personalArchiveId");
        String q = Json.str(filter, "searchText");
        Stream<Store.Refer> s = kind == Kind.DRAFT
                ? store.letters.stream().filter(l -> l.draft && !l.deleted && l.from == pos).map(this::draftRow)
                : store.refers.stream().filter(r -> !r.deleted && !r.letter.deleted && !r.letter.draft && r.fax == null && switch (kind) {
                    case INBOX -> r.to == pos && r.inInbox;
                    case SENT -> r.from == pos && !r.sentHidden;
                    case PERSONAL -> r.to == pos && r.personalArchiveId != null && (personal == null || personal.equals(r.personalArchiveId));
                    case ARCHIVE -> r.archiveId != null && (archive == null || archive.equals(r.archiveId));
                    default -> r.to == pos || r.from == pos;
                });
        Set<Store.Letter> seen = new HashSet<>(); // sent items, archives and searches show a letter once
        return s.filter(r -> (folder == null || kind.folderKind == 0 || folder.equals(r.folder)) && (q == null || r.letter.subject.contains(q) || kind == Kind.SEARCH && r.letter.text.contains(q)))
                .sorted(Comparator.comparingLong((Store.Refer r) -> r.date).reversed())
                .filter(r -> kind == Kind.INBOX || kind == Kind.PERSONAL || seen.add(r.letter)).collect(Collectors.toList());
    }

    private List<Map<String, Object>> letterPage(Call c, Kind kind, List<Store.Refer> rows) {
        int size = Json.num(c.req, "pageSize", 15), first = Json.num(c.req, "pageIndex", 0) * size;
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = first; i < Math.min(rows.size(), first + size); i++) out.add(row(rows.get(i), i + 1, kind == Kind.SENT || kind == Kind.DRAFT));
        return out;
    }

    private <T> List<T> page(Call c, List<T> all) {
        int size = Json.num(c.req, "pageSize", Integer.MAX_VALUE), first = Math.min(all.size(), Json.num(c.req, "pageIndex", 0) * size);
        return all.subList(first, (int) Math.min(all.size(), (long) first + size));
    }

    /** A letter row (LetterData keys) for one refer; a draft's row has refer id 0. */
    private Map<String, Object> row(Store.Refer r, int rowNumber, boolean outgoing) {
        Store.Letter l = r.letter;
        Store.Position from = position(r.from);
        Store.Position to = position(r.id == 0 && !l.receivers.isEmpty() ? Store.positionOf(Json.str(l.receivers.get(0), "Code")) : r.to);
        Store.Position signer = store.position(l.signer);
        JsonObject format = store.seedItem("secretariatFormats", "SecretariatToSecretariatFormatId", l.format);
        JsonObject signature = store.seedItem("signatures", "EmployeePositionSignatureId", l.signatureId);
        JsonObject archive = store.seedItem("archives", "ArchiveId", r.archiveId);
        JsonObject personal = store.seedItem("personalArchives", "PersonalArchiveId", r.personalArchiveId);
        String firstView = r.firstView == null ? null : jalaliTime(r.firstView);
        return map("LetterReferId", r.id == 0 ? "D" + l.id : str(r.id), "LetterReferIdParent", str(r.parent), "LetterCode", l.code,
                "LetterId", str(l.id), "RowNumber", str(rowNumber), "Subject", l.subject, "LetterNumber", l.number,
                "LetterNumberDate", l.number == null ? null : jalali(l.numberDate), "LetterNumberStandard", l.number,
                "LetterDate", msDate(l.date), "LetterDateStandard", jalali(l.date), "CreateDate", msDate(l.date),
                "CreateDateStandard", jalali(l.date), "CreateDateTimeStandard", jalaliTime(l.date),
                "ReceivedDate", msDate(r.date), "ReceivedDateTimeStandard", jalaliTime(r.date),
                "ContactNameSender", position(l.from).contactName(), "LetterSenderCode", "EP-" + l.from,
                "EmployeePositionCreatorId", str(l.from), "EmployeePositionCreatorName", position(l.from).contactName(),
                "ReferContactNameSender", from.contactName(), "ReferContactNameReceiver", to.contactName(),
                "ReferEmployeePositionIdSender", str(r.from), "ReferEmployeePositionIdReceiver", str(r.to),
                "ReceiverImageUrl", (outgoing ? to : from).image(), "ReferText", r.text,
                "FirstView", firstView, "FirstViewDateStandard", firstView, "FirstViewDateTimeStandard", firstView,
                "IsUrgent", l.urgent, "HasAttachment", !l.attachments.isEmpty(), "IsConfidential", str(l.confidential || r.confidential),
                "IsFlagged", str(isAction(r)), "IsLock", str(l.signer != 0), "IsDraft", str(l.draft), "IsNewLetter", str(r.firstView == null),
                "DeadlineDateTime", r.deadline == null ? null : msDate(r.deadline), "DeadlineDateTimeStandard", r.deadline == null ? null : jalaliTime(r.deadline),
                "IconIndex", l.bodyImage == null ? "21" : "19", "CopyTypeKind", str(r.copyKind), "CopyTypeKindName", r.copyKind == 1 ? "اصل" : "رونوشت",
                "SecretariatFormatId", str(l.format), "SecretariatFormatName", Json.str(format, "Name"), "LetterTypeId", str(l.format),
                "LetterTypeName", Json.str(format, "Name"), "InOutTypeKind", Json.str(format, "InOutTypeKind"), "InOutTypeKindName", Json.str(format, "Name"),
                "SecretariatId", "1", "SecretariatName", "دبیرخانه مرکزی", "EmployeePositionNumberingName", l.number == null ? null : "دبیرخانه مرکزی",
                "LetterFolderId", str(l.folder), "LetterFolderName", Json.str(store.seedItem("letterFolders", "LetterFolderId", l.folder), "Name"),
                "EmployeePositionSignatureId", l.signatureId == 0 ? null : str(l.signatureId), "EmployeePositionSignatureName", Json.str(signature, "Name"),
                "EmployeePositionSignerName", signer == null ? null : signer.contactName(),
                "EmployeePositionFolderId", str(r.folder), "ArchiveId", str(r.archiveId), "ArchiveName", Json.str(archive, "Name"),
                "PersonalArchiveId", str(r.personalArchiveId), "PersonalArchiveName", Json.str(personal, "Name"),
                "Response", l.response, "HasNotify", str(store.reminders.values().stream().anyMatch(m -> m.letter == l)),
                "FirstReceivers", rootRefers(l).stream().map(f -> position(f.to).contactName()).collect(Collectors.joining("، ")));
    }

    private Store.Refer draftRow(Store.Letter l) {
        Store.Refer r = new Store.Refer();
        r.letter = l;
        r.from = r.to = l.from;
        r.date = l.date;
        r.firstView = l.date;
        return r;
    }

    /** The refer a position sees a letter through: one it received, else one it sent, else the draft or the newest. */
    private Store.Refer viewOf(Store.Letter l, int pos) {
        List<Store.Refer> mine = mine(l, pos), sent = sentBy(l, pos);
        if (!mine.isEmpty()) return mine.get(0);
        if (!sent.isEmpty()) return sent.get(0);
        if (l.draft) return draftRow(l);
        return store.refers.stream().filter(r -> r.letter == l && r.fax == null).max(Comparator.comparingLong(r -> r.date)).orElseGet(() -> draftRow(l));
    }

    /** The position's refers of a letter that it received, newest first. */
    private List<Store.Refer> mine(Store.Letter l, int pos) {
        return store.refers.stream().filter(r -> r.letter == l && r.to == pos && !r.deleted && r.fax == null)
                .sorted(Comparator.comparingLong((Store.Refer r) -> r.date).reversed()).collect(Collectors.toList());
    }

    private List<Store.Refer> sentBy(Store.Letter l, int pos) {
        return store.refers.stream().filter(r -> r.letter == l && r.from == pos && !r.deleted && r.fax == null).collect(Collectors.toList());
    }

    /** The refers by which the letter was first sent. */
    private List<Store.Refer> rootRefers(Store.Letter l) {
        return store.refers.stream().filter(r -> r.letter == l && r.parent == null && r.from == l.from && r.fax == null).collect(Collectors.toList());
    }

    private void forward(Store.Letter l, int from, int to, String text) {
        JsonObject receiver = new JsonObject();
        receiver.addProperty("Code", "EP-" + to);
        receiver.addProperty("ReferText", text);
        List<Store.Refer> mine = mine(l, from);
        store.refer(l, from, receiver, mine.isEmpty() ? null : mine.get(0).id);
    }

    /** SendLetter / SaveLetter: a new letter, or the draft named by LetterCode, sent to its FirstReceiver or kept as a draft. */
    private Object compose(Call c, boolean sendIt) {
        JsonObject model = c.req.getAsJsonObject("model"), in = model.getAsJsonObject("Letter");
        String code = Json.str(in, "LetterCode");
        Store.Letter draft = code == null ? null : store.letter(code);
        if (draft != null && !draft.draft) throw new Json.Fail("این نامه قبلاً ارسال شده است");
        List<JsonObject> receivers = Json.get(model, "FirstReceiver") != null ? receivers(model.getAsJsonArray("FirstReceiver"))
                : draft == null ? new ArrayList<>() : draft.receivers;
        if (sendIt && receivers.isEmpty()) throw new Json.Fail("گیرنده‌ای برای نامه انتخاب نشده است");
        Store.Letter l = draft == null ? store.newLetter(c.pos()) : draft;
        l.draft = true;
        l.receivers = receivers;
        l.subject = Json.str(in, "Subject");
        l.urgent = Json.bool(in, "IsUrgent");
        l.confidential = Json.get(in, "ConfidentialTypeId") != null;
        l.format = Json.num(in, "SecretariatToSecretariatFormatId", l.format == 0 ? 3 : l.format);
        l.folder = Json.num(in, "LetterFolderId", l.folder == 0 ? 1 : l.folder);
        l.signatureId = Json.num(in, "EmployeePositionSignatureId", l.signatureId);
        if (Json.get(model, "Bodies") != null)
            for (JsonElement e : model.getAsJsonArray("Bodies")) {
                JsonObject body = e.getAsJsonObject();
                byte[] bytes = Json.bytes(body, "FileImage");
                if (".txt".equalsIgnoreCase(Json.str(body, "FileExtension"))) l.text = appText(new String(bytes, UTF_8));
                else l.bodyImage = bytes;
            }
        if (Json.get(model, "Attachments") != null)
            for (JsonElement e : model.getAsJsonArray("Attachments"))
                store.addAttachment(l, Json.str(e.getAsJsonObject(), "FileName"), Json.bytes(e.getAsJsonObject(), "FileImage"));
        if (sendIt) send(l);
        return true;
    }

    /** The app's receiver objects ({Code: "EP-<position>", ...}), each naming a known position. */
    private List<JsonObject> receivers(com.google.gson.JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            position(Store.positionOf(Json.str(e.getAsJsonObject(), "Code")));
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private void send(Store.Letter l) {
        if (l.receivers.isEmpty()) throw new Json.Fail("گیرنده‌ای برای نامه انتخاب نشده است");
        l.draft = false;
        l.date = System.currentTimeMillis();
        for (JsonObject receiver : l.receivers) store.refer(l, l.from, receiver, null);
    }

    /** The app's text body: two CRLFs, then for right-to-left text each line's words in reverse order. Gives the text as typed. */
    private static String appText(String body) {
        String text = body.replaceFirst("^\r\n\r\n", "");
        if (!text.matches("(?s).*[\\u0600-\\u06FF].*")) return text;
        List<String> lines = new ArrayList<>();
        for (String line : text.split("\n")) {
            List<String> words = new ArrayList<>(Arrays.asList(line.trim().split(" ")));
            java.util.Collections.reverse(words);
            lines.add(String.join(" ", words));
        }
        return String.join("\n", lines);
    }

    private Object archive(Call c, List<Store.Letter> letters, boolean move, Integer archiveId, Integer personalId) {
        for (Store.Letter l : letters) {
            List<Store.Refer> refers = mine(l, c.pos());
            if (refers.isEmpty()) refers = sentBy(l, c.pos());
            for (Store.Refer r : refers) {
                if (archiveId != null) r.archiveId = archiveId;
                if (personalId != null) r.personalArchiveId = personalId;
                if (move && r.to == c.pos()) r.inInbox = false;
                else if (move) r.sentHidden = true;
            }
        }
        return true;
    }

    private void sign(Store.Letter l, int pos, int signatureId) {
        if (l.signer != 0) throw new Json.Fail("این نامه قبلاً امضا شده است");
        l.signer = pos;
        l.signatureId = signatureId;
    }

    private byte[] letterPdf(Store.Letter l) throws IOException {
        List<String> lines = new ArrayList<>(List.of("موضوع: " + l.subject, "تاریخ: " + jalali(l.date), "از: " + person(l.from), ""));
        if (l.number != null) lines.add(1, "شماره: " + l.number);
        lines.addAll(Arrays.asList(l.text.split("\r?\n")));
        if (l.signer != 0) lines.addAll(List.of("", "امضا: " + person(l.signer)));
        return Media.pdf(lines, l.bodyImage);
    }

    private boolean matches(Store.Letter l, JsonObject m) {
        String subject = Json.str(m, "Subject"), number = Json.str(m, "LetterNumber"), id = Json.str(m, "LetterId"), sender = Json.str(m, "LetterSender");
        Long start = Store.parseDate(Json.str(m, "StartLetterDate")), end = Store.parseDate(Json.str(m, "EndLetterDate"));
        Integer format = Json.opt(m, "SecretariatToSecretariatFormatId"), inOut = Json.opt(m, "InOutTypeKind");
        List<String> receivers = Json.strs(m, "LetterFirstReceiver");
        return (subject == null || l.subject.contains(subject)) && (number == null || l.number != null && l.number.contains(number))
                && (id == null || id.trim().equals(str(l.id))) && (start == null || !day(l.date).isBefore(day(start)))
                && (end == null || !day(l.date).isAfter(day(end))) && (format == null || format == l.format)
                && (inOut == null || inOut.equals(Json.opt(store.seedItem("secretariatFormats", "SecretariatToSecretariatFormatId", l.format), "InOutTypeKind")))
                && (sender == null || Store.positionOf(sender) == l.from)
                && (receivers.isEmpty() || rootRefers(l).stream().anyMatch(r -> receivers.stream().anyMatch(code -> Store.positionOf(code) == r.to)));
    }

    // ---- small helpers

    private static java.time.LocalDate day(long ms) { return Instant.ofEpochMilli(ms).atZone(ZoneOffset.UTC).toLocalDate(); }

    private Store.Letter bodyRequest(Call c) {
        Store.Letter l = store.bodyRequests.get(c.s("requestId"));
        if (l == null) throw new Json.Fail("درخواست متن نامه یافت نشد");
        return l;
    }

    private Store.Reminder reminder(Call c) {
        Store.Reminder m = store.reminders.get(Json.num(c.req, "notifyId", 0));
        if (m == null) throw new Json.Fail("یادآوری یافت نشد");
        return m;
    }

    /** The seed item of the position's list whose idKey equals the request's requestKey. */
    private JsonObject seedOf(Call c, String list, String idKey, String requestKey) {
        return store.seedList(list, c.pos()).stream().filter(o -> Json.str(o, idKey).equals(c.s(requestKey))).findFirst()
                .orElseThrow(() -> new Json.Fail("مورد انتخاب‌شده یافت نشد"));
    }

    private Store.Position position(int id) {
        Store.Position p = store.position(id);
        if (p == null) throw new Json.Fail("سمت یافت نشد: " + id);
        return p;
    }

    private String person(int pos) { return position(pos).user.name + "، " + position(pos).post; }

    private Map<String, Object> contact(Store.Position p) {
        return map("Code", p.code(), "ContactName", p.contactName(), "ContactImageUrl", p.image(), "PersonKind", "1");
    }

    private boolean isAction(Store.Refer r) { return "ACT".equals(Json.str(store.seedItem("referTypes", "LetterReferTypeId", r.type), "Code")); }

    private String typeName(int type) { return Json.str(store.seedItem("referTypes", "LetterReferTypeId", type), "Name"); }

    private static long count(List<Store.Refer> rows, java.util.function.Predicate<Store.Refer> p) { return rows.stream().filter(p).count(); }

    private static String str(Object o) { return o == null ? null : String.valueOf(o); }
}
