/*
 * Drives WSHttpIml's calls one area at a time and checks the event each call posts: registration
 * and login, password retrieval, certification applications, search with comments and likes, and
 * notices and articles. TestSupport.await collects each event as a typed object. Calls and awaits
 * come in pairs, so each request's event is taken before the next request is made. Fresh mobiles
 * from TestSupport.newMobile keep one test's accounts apart from another's. TestSupport.code
 * supplies a verification code under a key such as register: plus the mobile.
 */
package org.lordenor.weishangalliance.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.lordenor.weishangalliance.TestSupport.await;
import static org.lordenor.weishangalliance.TestSupport.code;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lordenor.weishangalliance.TestSupport;
import org.lordenor.weishangalliance.application.BaseApplication;
import org.lordenor.weishangalliance.bean.ApplicantEvent;
import org.lordenor.weishangalliance.bean.ApplicantTotalEvent;
import org.lordenor.weishangalliance.bean.ArticleLists;
import org.lordenor.weishangalliance.bean.ArticleRelated;
import org.lordenor.weishangalliance.bean.CenterAnswer;
import org.lordenor.weishangalliance.bean.CommentDataEvent;
import org.lordenor.weishangalliance.bean.CommonEvents;
import org.lordenor.weishangalliance.bean.CreditEditEvent;
import org.lordenor.weishangalliance.bean.NoticeEvent;
import org.lordenor.weishangalliance.bean.SearchCertifyEvent;
import org.lordenor.weishangalliance.bean.SubmiApplyEvent;
import org.lordenor.weishangalliance.bean.SubmitComment;
import org.lordenor.weishangalliance.bean.SupportEvent;
import org.lordenor.weishangalliance.bean.SysMsgNumBean;
import org.lordenor.weishangalliance.bean.UserEvent;
import org.robolectric.RobolectricTestRunner;

/** Each area of WSHttpIml against the stand-in server, as the events reach a main-thread subscriber. */
@RunWith(RobolectricTestRunner.class)
public class WSHttpImlTest {
    /**
     * The shared WSHttpIml instance, fetched again in setUp after TestSupport.reset has run for
     * the test.
     */
    private WSHttpIml http;

    @Before
    public void setUp() {
        TestSupport.reset();
        http = WSHttpIml.getInstance();
    }

    /**
     * Passes the fixed extra arguments "0", "0" and "jp", then waits for the UserEvent. A failed
     * login still yields a UserEvent, with a null token and the error code in getMsg, and the
     * failure checks below rely on that.
     */
    private UserEvent login(String mobile, String password) {
        http.login(mobile, password, "0", "0", "jp");
        return await(UserEvent.class);
    }

    @Test
    public void registerLogInAndChangePassword() {
        String mobile = TestSupport.newMobile();
        // With a null second argument, a successful send comes back as a CommonEvents with flag 0.
        http.getRegisterCode(mobile, null);
        CommonEvents sent = await(CommonEvents.class);
        assertEquals(0, sent.flag);
        assertTrue(sent.status);

        // The code check posts its own CommonEvents, which is told apart from the send by flag 15.
        http.checkRgisterCode(mobile, code("register:" + mobile));
        CommonEvents checked = await(CommonEvents.class);
        assertEquals(15, checked.flag);
        assertTrue(checked.status);

        // The same code is reused for the register call itself, which answers with a UserEvent
        // carrying a new id and token.
        http.register(mobile, code("register:" + mobile), "secret1", "0", "0", "jp");
        UserEvent registered = await(UserEvent.class);
        assertNotNull(registered.getId());
        assertNotNull(registered.getToken());

        UserEvent user = login(mobile, "secret1");
        assertEquals(mobile, user.getMobile());
        // A successful login also stores the token on BaseApplication.application, and later calls
        // such as submitComment read it back from there.
        assertEquals(user.getToken(), BaseApplication.application.getUserToken());

        // After the change, the old password yields a UserEvent with a null token and the new
        // password yields a token.
        http.revisePassword(user.getToken(), "secret1", "secret2");
        assertTrue(await(CommonEvents.class).status);
        assertNull(login(mobile, "secret1").getToken());
        assertNotNull(login(mobile, "secret2").getToken());
    }

    @Test
    public void accountFailuresCarryTheCodesTheScreensTellApart() {
        String mobile = TestSupport.newMobile();
        TestSupport.newAccount(mobile, "secret1");

        // This mobile already has an account, so asking for a register code fails with a message
        // instead of a code.
        http.getRegisterCode(mobile, null);
        CommonEvents twice = await(CommonEvents.class);
        assertFalse(twice.status);
        assertEquals("该手机已被注册", twice.msg);

        String other = TestSupport.newMobile();
        http.getRegisterCode(other, null);
        await(CommonEvents.class);
        // Sends whichever of 000000 and 111111 differs from the issued code, so the check is sure
        // to be wrong. For example, if the issued code is 000000, then 111111 is sent, and the
        // failure carries code 1012 in msg.
        http.checkRgisterCode(other, "000000".equals(code("register:" + other)) ? "111111" : "000000");
        CommonEvents wrongCode = await(CommonEvents.class);
        assertFalse(wrongCode.status);
        assertEquals("1012", wrongCode.msg);

        // A wrong password gives a UserEvent with no token and the error code 1002 as its message.
        UserEvent wrongPassword = login(mobile, "nope123");
        assertNull(wrongPassword.getToken());
        assertEquals("1002", wrongPassword.getMsg());

        // An empty token makes the password change fail, with code 0000 in msg.
        http.revisePassword("", "secret1", "secret2");
        CommonEvents noToken = await(CommonEvents.class);
        assertFalse(noToken.status);
        assertEquals("0000", noToken.msg);
    }

    @Test
    public void retrieveSetsANewPassword() {
        String mobile = TestSupport.newMobile();
        TestSupport.newAccount(mobile, "secret1");
        // Retrieve codes are kept under the retrieve: key, apart from register codes. The retrieve
        // call answers with a UserEvent that carries the account id.
        http.getRetriveCode(mobile, null);
        assertTrue(await(CommonEvents.class).status);

        http.retrieve(mobile, code("retrieve:" + mobile), "secret9");
        assertNotNull(await(UserEvent.class).getId());
        assertNotNull(login(mobile, "secret9").getToken());
    }

    @Test
    public void applicationIsStartedSavedListedAndDeleted() {
        String mobile = TestSupport.newMobile();
        // mobile(...) creates the account first, so this login succeeds, and user keeps the token
        // for the calls below.
        UserEvent user = login(mobile(mobile), "secret1");
        // The WeChat id is built from the mobile, so it is unique to this test. The event echoes
        // the account's mobile and gives the new application id that the later calls use.
        http.submitApply(1, "wx_" + mobile);
        SubmiApplyEvent started = await(SubmiApplyEvent.class);
        assertTrue(started.status);
        assertEquals(mobile, started.mobile);

        ApplicantEvent form = new ApplicantEvent();
        form.setId(started.id);
        form.setProposer("王五");
        form.setMobile(mobile);
        // Saving the form under started.id updates that application, and the save is told apart by
        // flag 4.
        http.applicant(form);
        CommonEvents saved = await(CommonEvents.class);
        assertEquals(4, saved.flag);
        assertTrue(saved.status);

        // The sheet now counts exactly one application, with status_type "3" after the save.
        http.applicantSheet("1", "6");
        ApplicantTotalEvent sheet = await(ApplicantTotalEvent.class);
        assertEquals(1, sheet.getData().getCount());
        assertEquals("3", sheet.getData().getCredit().get(0).getStatus_type());

        // creditEdit reads the saved application back by id, and the proposer typed into the form
        // is returned.
        http.creditEdit(user.getToken(), String.valueOf(started.id));
        CreditEditEvent edit = await(CreditEditEvent.class);
        assertEquals("王五", edit.data.applicant.proposer);

        // A second apply with the same WeChat id is refused with code 1015.
        http.submitApply(1, "wx_" + mobile);
        assertEquals("1015", await(SubmiApplyEvent.class).msg);

        // Deleting by the application id empties the sheet again, so the count drops to 0.
        http.deleteWeixinId(user.getToken(), String.valueOf(started.id));
        assertTrue(await(CommonEvents.class).status);
        http.applicantSheet("1", "6");
        assertEquals(0, await(ApplicantTotalEvent.class).getData().getCount());
    }

    /**
     * Creates an account with password secret1 and returns the mobile unchanged, so the call can
     * be passed straight into login.
     */
    private String mobile(String mobile) {
        TestSupport.newAccount(mobile, "secret1");
        return mobile;
    }

    @Test
    public void searchCommentsAndLikes() {
        // wx_beauty is found without being created here, and its organizers' proposer is checked.
        http.searchCertify("wx_beauty");
        SearchCertifyEvent record = await(SearchCertifyEvent.class);
        assertEquals("郑丽", record.organizers.proposer);

        // An unknown WeChat id yields a message instead of a record.
        http.searchCertify("wx_nobody");
        assertEquals("未获取到内容", await(SearchCertifyEvent.class).msg);

        String mobile = TestSupport.newMobile();
        login(mobile(mobile), "secret1");
        // The comment is sent with the token that the login above stored on BaseApplication.
        http.submitComment(record.credit_id, "1", "很好", BaseApplication.application.getUserToken(), "0", "0");
        SubmitComment comment = await(SubmitComment.class);
        assertTrue(comment.status);

        http.getComment("wx_beauty", "1", "10", 0);
        CommentDataEvent comments = await(CommentDataEvent.class);
        assertEquals("很好", comments.getData().getComment().get(0).getContent());
        // before keeps the good_comment count, so the refused comment further down can be shown to
        // leave it unchanged.
        int before = Integer.parseInt(comments.getData().getCredit().getGood_comment());

        // The first like on the comment gives support_num "1". Liking the same comment again is
        // refused with code 3020.
        http.support(comment.data.id, record.credit_id, "", 0);
        assertEquals("1", await(SupportEvent.class).data.support_num);
        http.support(comment.data.id, record.credit_id, "", 0);
        assertEquals("3020", await(SupportEvent.class).msg);

        // A second comment by the same user, with "3" as its second argument, is refused with
        // 3012, and good_comment stays at before.
        http.submitComment(record.credit_id, "3", "再来", BaseApplication.application.getUserToken(), "0", "0");
        assertEquals("3012", await(SubmitComment.class).msg);
        http.getComment("wx_beauty", "1", "10", 0);
        assertEquals(before, Integer.parseInt(await(CommentDataEvent.class).getData().getCredit().getGood_comment()));
    }

    @Test
    public void noticesArticlesAndHelp() {
        // Logs in the preset account 13800000000. The first unread count is awaited only so that
        // its event is taken out of the way.
        UserEvent seed = login("13800000000", "123456");
        http.getUnReadSysMsg(seed.getToken());
        await(SysMsgNumBean.class);
        // Reading the notice list leaves the second unread count at "0".
        http.getNotice(seed.getToken(), 1, 10);
        assertFalse(await(NoticeEvent.class).getData().getNotice_list().isEmpty());
        http.getUnReadSysMsg(seed.getToken());
        assertEquals("0", await(SysMsgNumBean.class).data.unread);

        // This call comes back as pagenum "3" with only 2 entries.
        http.ArticleLists("3", "5");
        ArticleLists last = await(ArticleLists.class);
        assertEquals("3", last.data.pagenum);
        assertEquals(2, last.data.list.size());

        // The related list holds three articles, and CenterAnswer(2) returns the entry whose title
        // is checked.
        http.ArticleRelated();
        assertEquals(3, await(ArticleRelated.class).data.size());

        http.CenterAnswer(2);
        assertEquals("认证需要多久？", await(CenterAnswer.class).data.title);
    }
}
