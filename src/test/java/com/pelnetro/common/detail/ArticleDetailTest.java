/*
 * Checks the article screen when it is reached in two ways. From the sign-in page's
 * service-agreement link, the content loads from the server. When started directly for an article
 * the server does not have yet, the error view shows, and tapping it reloads once the article has
 * been added to the server's table. Each screen is built by Robolectric from the Intent that the
 * previous Activity started.
 */
package com.pelnetro.common.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.ServerTestBase;
import com.pelnetro.bigapp.component.accomponentlogin.activity.LoginActivity;
import com.pelnetro.common.R;
import com.pelnetro.common.config.CommonConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The article page: the sign-in page's service agreement, and a page that fails to load. */
public class ArticleDetailTest extends ServerTestBase {

    private static String text(Activity activity, int id) {
        // The view is cast to TextView, so the id passed in must name a text view in the shown
        // layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signInPageShowsTheServersServiceAgreement() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Routing the login address starts LoginActivity as the application's next started
        // Activity; the router callback is ignored.
        ACRouter.getACRouter().getmClient().invoke(app, new ACUri("ACComponentLogin://method/login"), r -> { });
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The service-protocol row starts the article screen from the login Activity, and the next
        // step picks that screen up.
        login.findViewById(com.pelnetro.bigapp.component.accomponentlogin.R.id.service_protocol_ll).performClick();

        ArticleDetailActivity page = Robolectric.buildActivity(ArticleDetailActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // The content arrives after a server round trip, so the test polls until it is non-empty
        // before it reads the titles.
        waitUntil(() -> !text(page, R.id.article_content).isEmpty());
        assertEquals("用户服务协议", text(page, R.id.toolbar_title));
        assertEquals("用户服务协议", text(page, R.id.article_title));
        assertTrue(text(page, R.id.article_content).startsWith("欢迎使用移动办公"));
    }

    @Test
    public void failedPageShowsTheErrorViewAndATapLoadsItAgain() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The articles table holds no privacy entry yet, so this first load fails.
        ArticleDetailActivity.startAction(host, "隐私政策", true, CommonConfig.getUrl("/tongplatform/common/article/v1/articles/privacy"));
        ArticleDetailActivity page = Robolectric.buildActivity(ArticleDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The error view may not exist until the failure is handled, hence the null check before
        // isShown.
        waitUntil(() -> page.findViewById(R.id.recycleview_view_error_tip_text) != null
                && page.findViewById(R.id.recycleview_view_error_tip_text).isShown());

        JsonObject article = new JsonObject();
        article.addProperty("code", "privacy");
        article.addProperty("title", "隐私政策");
        article.addProperty("content", "<p>我们只收集办公所需的信息。</p>");
        // The row is added only now, so the retry succeeds where the first load did not. The
        // content is HTML, and the check below expects the text without the <p> tag.
        server.table("articles").add(article);
        ((View) page.findViewById(R.id.recycleview_view_error_tip_text).getParent()).performClick();
        waitUntil(() -> text(page, R.id.article_content).startsWith("我们只收集"));
        assertEquals("隐私政策", text(page, R.id.toolbar_title));
    }
}
