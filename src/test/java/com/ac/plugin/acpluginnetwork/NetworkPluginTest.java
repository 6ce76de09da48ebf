package com.ac.plugin.acpluginnetwork;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.appcan.engine.ui.browser.webview.ACBrowserActivity;
import com.appcan.engine.ui.browser.webview.EBrowserView;
import com.pelnetro.bigapp.ServerTestBase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

/** The network plug-in as a page's JavaScript calls it (params[1] the callback id), against the server stand-in. */
public class NetworkPluginTest extends ServerTestBase {

    private EBrowserView page;
    private ACPluginNetwork plugin;

    @Before
    public void openPage() {
        // A fresh activity, page and plug-in for each test, so the last evaluated script belongs
        // to this test alone.
        ACBrowserActivity activity = Robolectric.setupActivity(ACBrowserActivity.class);
        page = new EBrowserView(activity);
        plugin = new ACPluginNetwork(activity, page);
    }

    /** Waits for the page's callback and returns the JSON object it got; checks the callback id and code. */
    private JSONObject callback(String prefix) throws Exception {
        waitUntil(() -> shadowOf(page).getLastEvaluatedJavascript() != null);
        String js = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith(prefix));
        // Cuts from the first '{' to the last '}', so that for
        // "uexCallback.callback(7,false,0,{...});" only the object is parsed. The prefix check
        // before it pins the callback id, the false flag and the code.
        return new JSONObject(js.substring(js.indexOf('{'), js.lastIndexOf('}') + 1));
    }

    @Test
    public void getSendsTheDataAsQuery() throws Exception {
        plugin.request(new String[]{"{\"id\":\"r1\",\"url\":\"" + server.url() + "/plugin/echo\",\"data\":{\"q\":\"合同\"}}", "7"});
        // Code 0 in the script and "200" as a string statusCode in the object both mark a request
        // the server answered.
        JSONObject result = callback("uexCallback.callback(7,false,0,");
        assertEquals("200", result.getString("statusCode"));
        assertEquals("GET", result.getJSONObject("data").getString("method"));
        assertEquals("合同", result.getJSONObject("data").getJSONObject("query").getString("q"));
    }

    @Test
    public void postJsonSendsTheDataAsBodyWithTheHeaders() throws Exception {
        plugin.request(new String[]{"{\"id\":\"r2\",\"url\":\"" + server.url() + "/plugin/echo\",\"method\":\"POST\","
                + "\"header\":{\"Content-Type\":\"application/json\",\"X-Echo\":\"yes\"},\"data\":{\"name\":\"张三\"}}", "8"});
        JSONObject data = callback("uexCallback.callback(8,false,0,").getJSONObject("data");
        assertEquals("POST", data.getString("method"));
        assertTrue(data.getString("contentType").startsWith("application/json"));
        assertEquals("yes", data.getString("echoHeader"));
        // The echo returns the raw body as a string, so it is parsed again to read the name.
        assertEquals("张三", new JSONObject(data.getString("body")).getString("name"));
    }

    @Test
    public void aRequestNoServerAnswersReportsMinusOne() throws Exception {
        int port;
        // Port 0 lets the OS pick a free port. The socket closes at the end of the try, so nothing
        // listens there when the request runs.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        plugin.request(new String[]{"{\"id\":\"r3\",\"url\":\"http://127.0.0.1:" + port + "/plugin/echo\"}", "5"});
        JSONObject result = callback("uexCallback.callback(5,false,-1,");
        assertEquals("-1", result.getString("statusCode"));
        // The plug-in reports this as code -1, with "请求超时" as the data, a string rather than an
        // object.
        assertEquals("请求超时", result.getString("data"));
    }

    @Test
    public void requestAbortCancelsTheRequestOfThatId() throws Exception {
        // This socket stays bound but never answers, so the request gets no reply and only the
        // abort ends it.
        try (ServerSocket silent = new ServerSocket(0)) {
            plugin.request(new String[]{"{\"id\":\"r4\",\"url\":\"http://127.0.0.1:" + silent.getLocalPort() + "/slow\"}", "6"});
            assertEquals("成功", plugin.requestAbort(new String[]{"r4"}));
            assertEquals("-1", callback("uexCallback.callback(6,false,-1,").getString("statusCode"));
        }
    }

    @Test
    public void aReplyGoesToTheCallbackOfItsOwnRequest() throws Exception {
        try (ServerSocket silent = new ServerSocket(0)) {
            plugin.request(new String[]{"{\"id\":\"r5\",\"url\":\"" + server.url() + "/plugin/echo\"}", "7"});
            plugin.request(new String[]{"{\"id\":\"r6\",\"url\":\"http://127.0.0.1:" + silent.getLocalPort() + "/slow\"}", "8"});
            // The echo's reply must reach callback 7, even though request 8 was sent after it and
            // is still waiting.
            assertEquals("GET", callback("uexCallback.callback(7,false,0,").getJSONObject("data").getString("method"));
            plugin.requestAbort(new String[]{"r6"});
        }
    }

    @Test
    public void downloadFileWritesTheFile() throws Exception {
        plugin.downloadFile(new String[]{"{\"id\":\"d1\",\"url\":\"" + server.url() + "/files/f1\"}", "9"});
        JSONObject result = callback("uexCallback.callback(9,false,0,");
        assertEquals(200, result.getInt("statusCode"));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/stubserver/files/sample.pdf").toPath()),
                Files.readAllBytes(new File(result.getString("tempFilePath")).toPath()));
    }
}
