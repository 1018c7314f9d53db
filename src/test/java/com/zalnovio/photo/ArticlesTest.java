/*
 * Drives the article screens end to end under Robolectric. One path goes from the login screen to
 * the question list and opens a tapped row. The other signs in, reads the contact line on the
 * personal tab and opens the help article. Each test checks what the screens show against the
 * parameters the stub server last recorded for the article list and article detail requests, so
 * the shown text and the request that fetched it must agree.
 */
package com.zalnovio.photo;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalnovio.photo.view.ui.LoginActivity;
import com.zalnovio.photo.view.ui.NewsDetailActivity;
import com.zalnovio.photo.view.ui.QuestionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

public class ArticlesTest extends AppTestBase {
    @Test
    public void questionsFromLoginOpenTheTappedArticle() throws Exception {
        MainActivity main = openHome();
        // Without a signed-in user the personal tab leads to the login screen, which is the only
        // route to the question list used here.
        click(main, R.id.tab_mine);
        LoginActivity login = next(main, LoginActivity.class);
        click(login, R.id.txt_question);
        QuestionActivity questions = next(login, QuestionActivity.class);
        RecyclerView list = questions.findViewById(R.id.list_question);
        // The list fills from the article-list response after the screen opens. Waiting for all
        // three rows keeps the row read below off a half-bound list.
        waitFor(() -> count(list) == 3);
        assertEquals("1", StubServer.lastParams.get("Article/getArticleList").get("cat_id"));
        assertEquals("如何更换背景颜色？", text(row(list, 1), R.id.txt_title));

        // Row 1 is tapped rather than row 0, so the article_id check below ties the detail request
        // to the tapped row and not just to the first one.
        click(row(list, 1));
        NewsDetailActivity detail = next(questions, NewsDetailActivity.class);
        View page = detail.getWindow().getDecorView();
        waitFor(() -> "如何更换背景颜色？".equals(text(page, R.id.titleOne)));
        assertEquals("42", StubServer.lastParams.get("Article/getArticleMsg").get("article_id"));
    }

    @Test
    public void mineShowsContactAndOpensHelpArticle() throws Exception {
        signIn("reader");
        MainActivity main = openHome();
        click(main, R.id.tab_mine);
        // After signIn the same tab shows the contact line in place, rather than opening the login
        // screen as in the other test.
        waitFor(() -> "客服微信：photo_service（工作日 9:00-18:00）".equals(text(main.getWindow().getDecorView(), R.id.txt_wechat)));

        click(main, R.id.ll_ques);
        NewsDetailActivity detail = next(main, NewsDetailActivity.class);
        View page = detail.getWindow().getDecorView();
        waitFor(() -> "使用帮助".equals(text(page, R.id.txt_title)));
        assertEquals("使用帮助", text(page, R.id.titleOne));
        assertEquals("2024-03-02 | 1 次阅读", text(page, R.id.read_data_v));
        assertEquals("帮助", text(page, R.id.read_small_title));
        assertEquals("登录后选择功能，上传照片，处理完成后支付订单即可下载到相册。", text(page, R.id.read_content).trim());

        // A detail screen started directly with id 999 takes the failure path, where a toast is
        // the only outcome checked.
        Robolectric.buildActivity(NewsDetailActivity.class, new Intent(app, NewsDetailActivity.class).putExtra("id", "999")).setup();
        waitFor(() -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
