package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in of the legacy OA upload (oaframeworkcommon http.upload.FileUploadUtils): POST
 * &lt;OABaseUrl&gt;/AppFile_upload.action, multipart "file" parts plus the form fields belongTo,
 * file_type, file_creator, userunid. Each file becomes a row of the table "oaFiles"; the answer is
 * the legacy {"success":..,"appFile":{..}} of the last file, without the envelope.
 */
class OaUploadApi {
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern PART = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");

    OaUploadApi(final StubServer server) {
        server.on("POST", "/AppFile_upload.action", req -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("success", false);
            Map<String, String> fields = new HashMap<>();
            Map<String, Integer> files = new HashMap<>();
            parts(req, fields, files);
            for (Map.Entry<String, Integer> file : files.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("file_unid", UUID.randomUUID().toString().replace("-", ""));
                row.addProperty("file_name", file.getKey());
                row.addProperty("file_ext", file.getKey().substring(file.getKey().lastIndexOf('.') + 1));
                row.addProperty("file_size", String.valueOf(file.getValue()));
                row.addProperty("file_belongto", fields.get("belongTo"));
                row.addProperty("file_type", fields.get("file_type"));
                row.addProperty("file_creator", fields.get("file_creator"));
                row.addProperty("userunid", fields.containsKey("userunid") ? fields.get("userunid") : req.user.get("userId").getAsString());
                row.addProperty("file_createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                server.table("oaFiles").add(row);
                answer.addProperty("success", true);
                answer.add("appFile", row);
            }
            return new StubServer.Raw(answer);
        });
    }

    /** Splits a multipart body into its form fields and its files (name -> size); false when it is none. */
    static boolean parts(StubServer.Req req, Map<String, String> fields, Map<String, Integer> files) {
        Matcher boundary = BOUNDARY.matcher(String.valueOf(req.header("Content-Type")));
        if (!boundary.find()) {
            return false;
        }
        // ISO-8859-1 keeps one char per byte, so the file bytes come back unchanged
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(boundary.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = PART.matcher(split < 0 ? "" : part.substring(0, split));
            if (!name.find()) {
                continue;
            }
            String value = part.substring(split + 4, part.length() - 2);
            if (name.group(2) != null) {
                files.put(new String(name.group(2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), value.length());
            } else {
                fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return true;
    }
}
