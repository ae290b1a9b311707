package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's state: people, positions, letters with their refers, notes and attachments, reminders, tickets.
 * Seeded from seed.json; lists that the app only reads (folders, formats, fast refers...) stay in {@link #seed}.
 */
final class Store {
    static final ZoneId TEHRAN = ZoneId.of("Asia/Tehran");

    static final class User {
        String username, password, name;
        int employeeId;
        Color color;
        final List<Position> positions = new ArrayList<>();
    }

    static final class Position {
        int id;
        String post, org;
        boolean isDefault;
        User user;

        String code() { return "EP-" + id; }
        String contactName() { return user.name + "-" + post; }
        String image() { return "/Files/EmployeeImage?empId=" + id; }
    }

    static final class Letter {
        int id, from, format, folder, signer, signatureId;
        String code, subject, text = "", number, response = "";
        byte[] bodyImage;
        long date, numberDate;
        boolean urgent, confidential, draft, deleted, bodyFails;
        List<JsonObject> receivers = new ArrayList<>(); // a draft's receivers, as the app sends them
        final List<Attachment> attachments = new ArrayList<>();
        final List<Note> notes = new ArrayList<>();
    }

    /** One hand-over of a letter from a position to another (or to a fax number). */
    static final class Refer {
        int id, from, to, type, copyKind = 1;
        Integer parent, folder, archiveId, personalArchiveId;
        Letter letter;
        String text = "", fax;
        long date;
        Long firstView, deadline;
        boolean inInbox = true, sentHidden, deleted, confidential;
    }

    static final class Attachment { int id, creator; String name; byte[] bytes; long date; }
    static final class Note { int id, pos; String text; long date; }
    static final class Reminder { int id, pos; Letter letter; String text; Long deadline; List<String> receivers; boolean isFinal; }

    final JsonObject seed;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<Integer, Position> positions = new LinkedHashMap<>();
    final Map<String, User> tickets = new HashMap<>();
    final List<Letter> letters = new ArrayList<>();
    final List<Refer> refers = new ArrayList<>();
    final Map<Integer, Reminder> reminders = new LinkedHashMap<>();
    final Map<Integer, String> notificationTokens = new HashMap<>();
    final Map<String, Letter> bodyRequests = new HashMap<>();
    final Map<String, Integer> bodyPolls = new HashMap<>();
    private int nextId = 10000, nextNumber = 200;

    Store(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.username = o.get("username").getAsString();
            u.password = o.get("password").getAsString();
            u.name = o.get("name").getAsString();
            u.employeeId = o.get("employeeId").getAsInt();
            u.color = Color.decode(o.get("color").getAsString());
            for (JsonElement pe : o.getAsJsonArray("positions")) {
                JsonObject po = pe.getAsJsonObject();
                Position p = new Position();
                p.id = po.get("id").getAsInt();
                p.post = po.get("post").getAsString();
                p.org = po.get("org").getAsString();
                p.isDefault = po.has("isDefault") && po.get("isDefault").getAsBoolean();
                p.user = u;
                u.positions.add(p);
                positions.put(p.id, p);
            }
            users.put(u.username, u);
        }
        for (JsonElement e : seed.getAsJsonArray("letters")) loadLetter(e.getAsJsonObject());
    }

    private void loadLetter(JsonObject o) {
        Letter l = newLetter(o.get("id").getAsInt(), o.get("from").getAsInt(), time(o.get("date").getAsString()));
        l.subject = o.get("subject").getAsString();
        l.text = o.get("text").getAsString();
        l.format = o.get("format").getAsInt();
        l.folder = o.get("folder").getAsInt();
        l.number = o.has("number") ? o.get("number").getAsString() : null;
        l.numberDate = l.date;
        l.signer = o.has("signer") ? o.get("signer").getAsInt() : 0;
        if (l.signer != 0) l.signatureId = Json.num(seedList("signatures", l.signer).get(0), "EmployeePositionSignatureId", 0);
        l.urgent = flag(o, "urgent");
        l.confidential = flag(o, "confidential");
        l.draft = flag(o, "draft");
        l.bodyFails = flag(o, "bodyFails");
        if (o.has("response")) l.response = o.get("response").getAsString();
        if (o.has("receivers")) o.getAsJsonArray("receivers").forEach(r -> l.receivers.add(r.getAsJsonObject()));
        for (JsonElement e : array(o, "refers")) {
            JsonObject ro = e.getAsJsonObject();
            Refer r = new Refer();
            r.id = ro.get("id").getAsInt();
            r.letter = l;
            r.from = ro.has("from") ? ro.get("from").getAsInt() : l.from;
            r.to = ro.get("to").getAsInt();
            r.type = ro.get("type").getAsInt();
            r.copyKind = ro.has("copy") ? ro.get("copy").getAsInt() : 1;
            r.text = ro.has("text") ? ro.get("text").getAsString() : "";
            r.date = ro.has("date") ? time(ro.get("date").getAsString()) : l.date;
            r.firstView = ro.has("read") ? time(ro.get("read").getAsString()) : null;
            r.deadline = ro.has("deadline") ? time(ro.get("deadline").getAsString()) : null;
            r.parent = ro.has("parent") ? ro.get("parent").getAsInt() : null;
            r.folder = ro.has("folder") ? ro.get("folder").getAsInt() : null;
            r.archiveId = ro.has("archive") ? ro.get("archive").getAsInt() : null;
            r.personalArchiveId = ro.has("personalArchive") ? ro.get("personalArchive").getAsInt() : null;
            r.inInbox = r.archiveId == null && r.personalArchiveId == null;
            refers.add(r);
        }
        for (JsonElement e : array(o, "notes")) {
            JsonObject no = e.getAsJsonObject();
            addNote(l, no.get("pos").getAsInt(), no.get("text").getAsString()).date = time(no.get("date").getAsString());
        }
        for (JsonElement e : array(o, "attachments")) {
            JsonObject ao = e.getAsJsonObject();
            String name = ao.get("name").getAsString();
            addAttachment(l, name, ao.has("color") ? Media.png(Color.decode(ao.get("color").getAsString()), 240, 160)
                    : ao.get("text").getAsString().getBytes(StandardCharsets.UTF_8));
        }
    }

    Letter newLetter(int id, int from, long date) {
        Letter l = new Letter();
        l.id = id;
        l.code = "LTR" + id;
        l.from = from;
        l.date = date;
        letters.add(l);
        return l;
    }

    Letter newLetter(int from) { return newLetter(id(), from, System.currentTimeMillis()); }

    /** Hands the letter on from a position to the receiver that an app receiver object ({Code, ReferText, ...}) names. */
    Refer refer(Letter l, int from, JsonObject receiver, Integer parent) {
        Refer r = makeRefer(l, from, receiver, parent);
        refers.add(r);
        return r;
    }

    /** The refer that {@link #refer} would add, not added (a draft's planned receivers). */
    Refer makeRefer(Letter l, int from, JsonObject receiver, Integer parent) {
        Refer r = new Refer();
        r.id = id();
        r.letter = l;
        r.from = from;
        r.to = positionOf(Json.str(receiver, "Code"));
        r.parent = parent;
        r.date = System.currentTimeMillis();
        r.text = Json.str(receiver, "ReferText") == null ? "" : Json.str(receiver, "ReferText");
        r.type = Json.num(receiver, "LetterReferTypeId", 2);
        r.copyKind = Json.num(receiver, "CopyTypeKind", 1);
        r.confidential = Json.bool(receiver, "IsConfidential");
        String answer = Json.str(receiver, "AnswerDate");
        r.deadline = answer == null ? null : parseDate(answer);
        return r;
    }

    Note addNote(Letter l, int pos, String text) {
        Note n = new Note();
        n.id = id();
        n.pos = pos;
        n.text = text;
        n.date = System.currentTimeMillis();
        l.notes.add(0, n);
        return n;
    }

    void addAttachment(Letter l, String name, byte[] bytes) {
        Attachment a = new Attachment();
        a.id = id();
        a.creator = l.from;
        a.name = name;
        a.bytes = bytes;
        a.date = l.date;
        l.attachments.add(a);
    }

    int id() { return nextId++; }

    String nextNumber() { return jalali(System.currentTimeMillis()).substring(0, 4) + "/" + nextNumber++; }

    Position position(int id) { return positions.get(id); }

    Letter letter(String code) {
        for (Letter l : letters) if (l.code.equals(code) && !l.deleted) return l;
        throw new Json.Fail("نامه یافت نشد: " + code);
    }

    Attachment attachment(int id) {
        for (Letter l : letters) for (Attachment a : l.attachments) if (a.id == id) return a;
        return null;
    }

    /** Items of a seed list, those of one position only when they carry a "pos". */
    List<JsonObject> seedList(String name, Integer pos) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(name)) {
            JsonObject o = e.getAsJsonObject();
            if (pos == null || !o.has("pos") || o.get("pos").getAsInt() == pos) out.add(o);
        }
        return out;
    }

    JsonObject seedItem(String list, String idKey, Object id) {
        for (JsonObject o : seedList(list, null)) if (String.valueOf(id).equals(Json.str(o, idKey))) return o;
        return null;
    }

    /** "EP-21", "EP-21|x" or "21" give 21. */
    static int positionOf(String code) {
        String c = code.split("\\|")[0];
        return Integer.parseInt(c.substring(c.lastIndexOf('-') + 1).trim());
    }

    private static boolean flag(JsonObject o, String key) { return o.has(key) && o.get(key).getAsBoolean(); }

    private static JsonArray array(JsonObject o, String key) { return o.has(key) ? o.getAsJsonArray(key) : new JsonArray(); }

    /** Seed times: "<days from today> <HH:mm>" in Tehran. */
    static long time(String s) {
        String[] p = s.trim().split(" ");
        return LocalDate.now(TEHRAN).plusDays(Integer.parseInt(p[0])).atTime(LocalTime.parse(p[1])).atZone(TEHRAN).toInstant().toEpochMilli();
    }

    /** "/Date(ms)/", "/Date(ms+0330)/", or a y/m/d date (Persian calendar when the year is below 1700). */
    static Long parseDate(String s) {
        if (s == null || s.isBlank()) return null;
        if (s.contains("(")) return Long.parseLong(s.replaceAll("^[^(]*\\((-?\\d+).*$", "$1"));
        String[] p = s.trim().split("[/ T-]");
        int y = Integer.parseInt(p[0]), m = Integer.parseInt(p[1]), d = Integer.parseInt(p[2]);
        LocalDate date = LocalDate.of(y, m, d);
        if (y < 1700) { // walk the Gregorian year in which the Persian year starts
            date = LocalDate.of(y + 621, 1, 1);
            while (date.getYear() < y + 623 && !jalali(date).equals(String.format("%04d/%02d/%02d", y, m, d))) date = date.plusDays(1);
        }
        return date.atStartOfDay(TEHRAN).toInstant().toEpochMilli();
    }

    static String msDate(long ms) { return "/Date(" + ms + ")/"; }

    /** Persian calendar date "yyyy/MM/dd" of a moment in Tehran. */
    static String jalali(long ms) { return jalali(ZonedDateTime.ofInstant(java.time.Instant.ofEpochMilli(ms), TEHRAN).toLocalDate()); }

    static String jalaliTime(long ms) {
        ZonedDateTime t = ZonedDateTime.ofInstant(java.time.Instant.ofEpochMilli(ms), TEHRAN);
        return jalali(t.toLocalDate()) + String.format(" %02d:%02d", t.getHour(), t.getMinute());
    }

    /** Gregorian to Persian (Jalali) calendar, the usual arithmetic conversion. */
    static String jalali(LocalDate g) {
        int[] sum = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy = g.getYear(), gy2 = g.getMonthValue() > 2 ? gy + 1 : gy;
        int days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + g.getDayOfMonth() + sum[g.getMonthValue() - 1];
        int jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        int jd = 1 + (days < 186 ? days % 31 : (days - 186) % 30);
        return String.format("%04d/%02d/%02d", jy, jm, jd);
    }
}
