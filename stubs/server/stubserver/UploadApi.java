package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in upload endpoint (common http.upload.FileUploadUtils.uploadPics): stores each multipart
 * part "file" in a temporary folder and in the table "files" (fileId, fileName, userId, path as
 * FileApi reads it, so GET /files/{fileId} answers it) and answers the stored files' ids in the
 * order sent.
 */
class UploadApi {
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern FILE_PART = Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"");

    private final StubServer server;
    private Path folder;

    UploadApi(StubServer server) {
        this.server = server;
        server.on("POST", "/tongplatform/common/third-party-extranet/v1/attachment/upload-pics", this::upload);
    }

    private JsonArray upload(StubServer.Req req) throws StubServer.Fail {
        String type = req.header("Content-Type");
        Matcher boundary = BOUNDARY.matcher(type == null ? "" : type);
        if (!boundary.find()) {
            throw new StubServer.Fail("请选择要上传的文件");
        }
        byte[] delimiter = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.UTF_8);
        JsonArray answers = new JsonArray();
        // the body starts with "--boundary"; a leading CRLF lets every delimiter look alike
        byte[] body = concat("\r\n".getBytes(StandardCharsets.UTF_8), req.body);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            Matcher file = FILE_PART.matcher(new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8));
            if (file.find()) {
                String fileId = UUID.randomUUID().toString().replace("-", "");
                Path stored = store(fileId, Arrays.copyOfRange(body, headersEnd + 4, next));
                JsonObject row = new JsonObject();
                row.addProperty("fileId", fileId);
                row.addProperty("fileName", file.group(1));
                row.addProperty("userId", req.user.get("userId").getAsString());
                row.addProperty("path", Paths.get(FileApi.DIR).toAbsolutePath().relativize(stored).toString());
                server.table("files").add(row);
                JsonObject answer = new JsonObject();
                answer.add("fileId", row.get("fileId"));
                answer.add("fileName", row.get("fileName"));
                answers.add(answer);
            }
            start = next;
        }
        if (answers.size() == 0) {
            throw new StubServer.Fail("请选择要上传的文件");
        }
        return answers;
    }

    private Path store(String fileId, byte[] content) {
        try {
            if (folder == null) {
                folder = Files.createTempDirectory("stub-uploads");
            }
            Path stored = Files.write(folder.resolve(fileId), content);
            stored.toFile().deleteOnExit();
            return stored;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] all = new byte[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
