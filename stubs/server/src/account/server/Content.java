// Stand-in for the app's backend server: the fixed content (ads, offers, config, splash) read from stubs/server/data.json.
package account.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The data file: one JSON object whose members are handed out by the content paths. A missing
 * file gives empty content.
 */
final class Content {

    private final Path file;
    private final JsonObject root;

    Content(Path file) throws IOException {
        this.file = file;
        root = Files.exists(file)
                ? JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
    }

    Path file() {
        return file;
    }

    /** a copy of a member (dotted names go down into objects), or an empty object */
    JsonObject object(String name) {
        JsonElement e = find(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject().deepCopy() : new JsonObject();
    }

    JsonElement element(String name) {
        JsonElement e = find(name);
        return e == null ? null : e.deepCopy();
    }

    private JsonElement find(String name) {
        JsonElement e = root;
        for (String part : name.split("\\.")) {
            if (e == null || !e.isJsonObject()) {
                return null;
            }
            e = e.getAsJsonObject().get(part);
        }
        return e;
    }
}
