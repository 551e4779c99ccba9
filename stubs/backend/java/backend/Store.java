/* Backend stand-in: its in-memory state, seeded from seed.json (tables of JSON rows), with issued tokens and stored files. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Store {

    /** Where the app fetches what the stand-in serves under /files/. */
    public static final String FILES_URL = "http://www.app.example/files/";

    public static final class StoredFile {
        public final String name;
        public final String type;
        public final byte[] bytes;

        StoredFile(String name, String type, byte[] bytes) {
            this.name = name;
            this.type = type;
            this.bytes = bytes;
        }

        public String url() {
            return FILES_URL + name;
        }
    }

    private final JsonObject tables;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private Store(JsonObject tables) {
        this.tables = tables;
    }

    static Store load(String seedPath) throws IOException {
        File seed = new File(seedPath);
        // the seed holds one object an area, each with its own tables; a table named in several areas gets all their rows
        JsonObject areas = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        Store store = new Store(new JsonObject());
        for (Map.Entry<String, JsonElement> area : areas.entrySet()) {
            for (Map.Entry<String, JsonElement> table : area.getValue().getAsJsonObject().entrySet()) {
                store.table(table.getKey()).addAll(table.getValue().getAsJsonArray());
            }
        }
        File[] images = new File(seed.getParentFile(), "files").listFiles();
        if (images != null) {
            for (File image : images) {
                store.files.put(image.getName(), new StoredFile(image.getName(), "image/png", Files.readAllBytes(image.toPath())));
            }
        }
        return store;
    }

    /** The rows of a table; an unknown table starts empty. */
    public synchronized JsonArray table(String name) {
        if (!tables.has(name)) {
            tables.add(name, new JsonArray());
        }
        return tables.getAsJsonArray(name);
    }

    /** Rows whose field, read as text, equals the value. */
    public synchronized List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : table(table)) {
            JsonElement cell = row.getAsJsonObject().get(field);
            if (value != null && cell != null && !cell.isJsonNull() && value.equals(cell.getAsString())) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    public synchronized JsonObject find(String table, String field, String value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds a row, giving it the next numeric id when it has none. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            row.addProperty("id", nextId(table));
        }
        table(table).add(row);
        return row;
    }

    public synchronized boolean remove(String table, JsonObject row) {
        return table(table).remove(row);
    }

    public synchronized String nextId(String table) {
        long max = 0;
        for (JsonElement row : table(table)) {
            try {
                max = Math.max(max, row.getAsJsonObject().get("id").getAsLong());
            } catch (RuntimeException e) {
                // ids that are not numbers take no part
            }
        }
        return String.valueOf(max + 1);
    }

    public synchronized String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("user_id").getAsString());
        return token;
    }

    public synchronized JsonObject userByToken(String token) {
        return token == null ? null : find("users", "user_id", tokens.get(token));
    }

    public synchronized StoredFile saveFile(String name, String type, byte[] bytes) {
        String stored = Long.toString(random.nextLong() & Long.MAX_VALUE, 36) + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        StoredFile file = new StoredFile(stored, type, bytes);
        files.put(stored, file);
        return file;
    }

    public synchronized StoredFile file(String name) {
        return files.get(name);
    }

    /** A six-digit code, as an SMS would carry. */
    public String smsCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static JsonObject ok(boolean success) {
        JsonObject status = new JsonObject();
        status.addProperty("success", success);
        status.addProperty("result", success ? "1" : "0");
        return status;
    }
}
