// Stand-in for the back-end server (stubs/server): what it knows, i.e. its seed data (stubs/server/seed)
// and every record and file that the app uploaded.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

final class Store {
    /** An uploaded record and the message type it came with. */
    static final class Rec {
        final String mty;
        final JsonObject body;

        Rec(String mty, JsonObject body) {
            this.mty = mty;
            this.body = body;
        }
    }

    final Map<String, List<JsonObject>> basicData = new HashMap<>();
    final Map<String, JsonObject> users = new HashMap<>();
    final Map<String, JsonObject> waybills = new HashMap<>();
    final Map<String, String> orgNames = new HashMap<>();
    final JsonObject packageRules;
    final JsonObject upgrade;
    private final List<Rec> recs = new ArrayList<>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();

    Store() throws IOException {
        JsonObject types = read("basicdata.json");
        for (Map.Entry<String, JsonElement> type : types.entrySet()) {
            if (type.getKey().startsWith("_")) continue;
            JsonArray fields = type.getValue().getAsJsonObject().getAsJsonArray("fields");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement values : type.getValue().getAsJsonObject().getAsJsonArray("rows")) {
                JsonObject row = new JsonObject();
                for (int i = 0; i < fields.size(); i++) {
                    row.add(fields.get(i).getAsString(), values.getAsJsonArray().get(i));
                }
                if (!row.has("id")) row.add("id", row.get("key"));
                if (!row.has("type")) row.addProperty("type", "");
                if (!row.has("extType")) row.addProperty("extType", "");
                row.addProperty("status", "VALID");
                row.addProperty("version", rows.size() + 1);
                rows.add(row);
            }
            basicData.put(type.getKey(), rows);
        }
        for (JsonObject org : basicData.get("ORG")) {
            orgNames.put(org.get("key").getAsString(), org.get("value").getAsString());
        }
        for (JsonElement u : read("users.json").getAsJsonArray("users")) {
            users.put(u.getAsJsonObject().get("userName").getAsString(), u.getAsJsonObject());
        }
        JsonObject facts = read("facts.json");
        for (JsonElement w : facts.getAsJsonArray("waybills")) {
            waybills.put(w.getAsJsonObject().get("waybillNo").getAsString(), w.getAsJsonObject());
        }
        packageRules = facts.getAsJsonObject("packageRules");
        upgrade = facts.getAsJsonObject("upgrade");
    }

    private static JsonObject read(String name) throws IOException {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("seed/" + name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** Stores a copy of the record, with an id of its own unless it brought one, and returns it. */
    synchronized JsonObject add(String mty, JsonObject record) {
        JsonObject copy = record.deepCopy();
        if (Protocol.str(copy, "id").isEmpty()) copy.addProperty("id", UUID.randomUUID().toString());
        recs.add(new Rec(mty, copy));
        return copy;
    }

    synchronized List<Rec> find(Predicate<Rec> filter) {
        List<Rec> found = new ArrayList<>();
        for (Rec r : recs) {
            if (filter.test(r)) found.add(r);
        }
        return found;
    }

    /** The latest stored record that passes the filter, or null. */
    synchronized JsonObject last(Predicate<Rec> filter) {
        List<Rec> found = find(filter);
        return found.isEmpty() ? null : found.get(found.size() - 1).body;
    }

    synchronized void remove(List<Rec> gone) {
        recs.removeAll(gone);
    }

    /** The records stored under a message type, oldest first. */
    synchronized List<JsonObject> records(String mty) {
        List<JsonObject> out = new ArrayList<>();
        for (Rec r : find(r -> r.mty.equals(mty))) out.add(r.body);
        return out;
    }

    synchronized void upload(String name, byte[] content) {
        uploads.put(name, content);
    }

    synchronized Map<String, byte[]> uploads() {
        return new LinkedHashMap<>(uploads);
    }
}
