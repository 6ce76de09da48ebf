package stubserver;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in file download: GET /files/{fileId} answers the bytes of a row of the "files" table
 * (fileId, fileName, path under stubs/server/stubserver/files). Open to anyone: the document viewers
 * fetch with a plain connection that carries no token.
 */
class FileApi {

    static final String DIR = "stubs/server/stubserver/files";

    FileApi(final StubServer server) {
        server.onPublic("GET", "/files/{fileId}", req -> {
            JsonObject row = server.row("files", "fileId", req.vars.get("fileId"));
            if (row == null) {
                throw new StubServer.Fail(2, 404, "文件不存在");
            }
            try {
                return new StubServer.Bytes(Files.readAllBytes(new File(DIR, row.get("path").getAsString()).toPath()));
            } catch (IOException e) {
                throw new StubServer.Fail(2, 500, String.valueOf(e));
            }
        });
    }
}
