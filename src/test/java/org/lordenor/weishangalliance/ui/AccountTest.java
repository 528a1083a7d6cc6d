/*
 * Walks the account screens end to end under Robolectric. MainActivity's mine views open login,
 * login leads on to the register and forgotten-password screens, and the mine header picks and
 * crops a new avatar. Each step clicks views, reads the next started intent from the shadow and
 * builds that activity by hand. It then awaits the network event and checks the toast, whether the
 * screen finished, and what the pasandnum preferences or the server now hold. MainActivity is
 * built lazily on the first mine call and reused for the rest of the test.
 */
package org.lordenor.weishangalliance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.lordenor.weishangalliance.TestSupport.await;
import static org.lordenor.weishangalliance.TestSupport.code;
import static org.lordenor.weishangalliance.TestSupport.toast;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.TestSupport;
import org.lordenor.weishangalliance.bean.CommonEvents;
import org.lordenor.weishangalliance.bean.ImageAvartBean;
import org.lordenor.weishangalliance.bean.UserAgreement;
import org.lordenor.weishangalliance.bean.UserEvent;
import org.lordenor.weishangalliance.ui.crop.ClipPictureActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Login (J8), register (J9), forgotten password (J10), password change (J11) and avatar (J12). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Null until mine first needs it, which gives a test the chance to write saved credentials
     * before the activity starts.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * Building on first use lets a test set preferences before MainActivity starts.
     * savedCredentialsLogInOnStart, for example, commits the number and password and only then
     * calls mine.
     */
    private View mine(int id) {
        if (main == null) main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main.findViewById(id);
    }

    /**
     * Takes the intent that from last started, checks that it targets type, and builds and sets up
     * type with it. Another target fails the assertion, and no started activity at all gives a
     * NullPointerException.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The preferences file that holds the saved login under the keys number and password.
     */
    private static SharedPreferences saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("pasandnum", Context.MODE_PRIVATE);
    }

    @Test
    public void guestIsSentToLoginAndLogsIn() {
        String mobile = TestSupport.newMobile();
        TestSupport.newAccount(mobile, "secret1");
        // As a guest, the authentication entry shows a toast and starts LoginActivity instead of
        // its own screen.
        mine(R.id.tv_authenManage).performClick();
        assertEquals("请先登录", toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        mine(R.id.ll_gologin).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        View button = login.findViewById(R.id.btn_login);
        type(login, R.id.et_phone_number, mobile);
        // The login button stays disabled until both the phone and password fields are filled.
        assertFalse(button.isEnabled());
        type(login, R.id.et_password, "wrong99");
        assertTrue(button.isEnabled());
        button.performClick();
        // After a failed login the screen stays open with the failure toast. The retry with the
        // right password finishes the screen and saves the number.
        await(UserEvent.class);
        assertEquals("登录失败:帐号或密码错误", toast());
        assertFalse(login.isFinishing());

        type(login, R.id.et_password, "secret1");
        button.performClick();
        await(UserEvent.class);
        assertTrue(login.isFinishing());
        assertEquals(mobile, saved().getString("number", null));
        // The header shows 用户 plus the mobile from index 7 on, which is the last four digits of an
        // 11-digit number; for example 13912345678 shows as 用户5678.
        assertEquals("用户" + mobile.substring(7), ((TextView) mine(R.id.fragment_mine_username)).getText().toString());

        mine(R.id.tv_authenManage).performClick();   // a logged-in user passes checkLogin
        assertEquals(AuthenticationManageActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedCredentialsLogInOnStart() {
        String mobile = TestSupport.newMobile();
        TestSupport.newAccount(mobile, "secret1");
        saved().edit().putString("number", mobile).putString("password", "secret1").commit();
        // Building MainActivity with a saved number and password triggers a login by itself, so no
        // click is needed before awaiting the UserEvent.
        mine(R.id.fragment_mine_username);
        await(UserEvent.class);
        assertEquals("用户" + mobile.substring(7), ((TextView) mine(R.id.fragment_mine_username)).getText().toString());
    }

    @Test
    public void registerInThreeStepsWithTheAgreement() {
        mine(R.id.ll_gologin).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);

        // The agreement screen loads its text over the network, so the UserAgreement event is
        // awaited before the content is read. The back key then closes the screen.
        register.findViewById(R.id.tv_protocol).performClick();
        ProtocalWebView agreement = next(register, ProtocalWebView.class);
        await(UserAgreement.class);
        assertTrue(((TextView) agreement.findViewById(R.id.aggree_content)).getText().toString().contains("诚信微商联盟用户协议"));
        agreement.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(agreement.isFinishing());

        String mobile = TestSupport.newMobile();
        // One button drives all three register steps, and input_register takes the mobile, then
        // the code, then the password in turn.
        View button = register.findViewById(R.id.getRegisterCode);
        type(register, R.id.input_register, mobile);
        button.performClick();
        assertTrue(await(CommonEvents.class).status);
        // A wrong code leaves the screen on the code step with a toast, and only the right code
        // moves it on.
        type(register, R.id.input_register, "000000".equals(code("register:" + mobile)) ? "111111" : "000000");
        button.performClick();
        await(CommonEvents.class);
        assertEquals("验证码错误或已过期", toast());
        type(register, R.id.input_register, code("register:" + mobile));
        button.performClick();
        assertTrue(await(CommonEvents.class).status);

        // Mismatched passwords keep the screen open, and nothing is awaited for that click.
        type(register, R.id.input_register, "secret1");
        type(register, R.id.confirmRegisterPassword, "secret2");
        button.performClick();
        assertFalse(register.isFinishing());
        type(register, R.id.confirmRegisterPassword, "secret1");
        button.performClick();
        await(UserEvent.class);
        assertEquals("注册成功！", toast());
        assertTrue(register.isFinishing());
        // Logging in directly through TestSupport shows that the server now accepts the new
        // account's password.
        assertNotNull(TestSupport.logIn(mobile, "secret1").getToken());
    }

    @Test
    public void forgottenPasswordIsResetWithTheCode() {
        String mobile = TestSupport.newMobile();
        TestSupport.newAccount(mobile, "secret1");
        mine(R.id.ll_gologin).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        login.findViewById(R.id.tv_forget_password).performClick();
        ForgetPasswordActivity back = next(login, ForgetPasswordActivity.class);
        TestSupport.tap(back.findViewById(R.id.tv_left));   // 返回 closes it
        assertTrue(back.isFinishing());
        // The first forgotten-password screen is only closed; a second one is opened for the
        // actual reset.
        login.findViewById(R.id.tv_forget_password).performClick();
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        // The screen shares views with registration, so the protocol row and the register-only
        // views must be hidden while the reset views are shown.
        assertEquals(View.GONE, forget.findViewById(R.id.ll_protocol).getVisibility());
        for (int registerView : new int[] {R.id.tv_phone_title, R.id.input_register, R.id.getRegisterCode}) {
            assertFalse(forget.findViewById(registerView).isShown());   // only the reset form
        }
        assertTrue(forget.findViewById(R.id.et_phone_number).isShown());
        // The submit button starts disabled.
        assertFalse(forget.findViewById(R.id.btn_register).isEnabled());

        type(forget, R.id.et_phone_number, "13700000000");   // no such account
        forget.findViewById(R.id.tv_get_identify).performClick();
        // An unknown number gets a toast and no code.
        await(CommonEvents.class);
        assertEquals("帐号不存在", toast());
        type(forget, R.id.et_phone_number, mobile);
        forget.findViewById(R.id.tv_get_identify).performClick();
        await(CommonEvents.class);
        // Sends whichever code differs from the issued retrieve code, so the reset is refused with
        // a failure toast.
        type(forget, R.id.et_input_identify, "000000".equals(code("retrieve:" + mobile)) ? "111111" : "000000");
        type(forget, R.id.et_password, "secret7");
        forget.findViewById(R.id.btn_register).performClick();
        await(UserEvent.class);
        assertEquals("修改密码失败:验证码错误或已过期", toast());

        type(forget, R.id.et_input_identify, code("retrieve:" + mobile));
        forget.findViewById(R.id.btn_register).performClick();
        await(UserEvent.class);
        assertTrue(forget.isFinishing());
        // Afterwards only the new password logs in.
        assertNull(TestSupport.logIn(mobile, "secret1").getToken());
        assertNotNull(TestSupport.logIn(mobile, "secret7").getToken());
    }

    @Test
    public void changedPasswordAsksForLoginAgain() {
        String mobile = TestSupport.newMobile();
        TestSupport.newAccount(mobile, "secret1");
        saved().edit().putString("number", mobile).putString("password", "secret1").commit();
        // The first mine call starts MainActivity, and its saved-credentials login is awaited
        // before the change screen opens, so a token is in place.
        mine(R.id.tv_mine_revise_password);
        await(UserEvent.class);
        mine(R.id.tv_mine_revise_password).performClick();
        RevisePasswordActivity revise = next(main, RevisePasswordActivity.class);
        type(revise, R.id.edt_current_password, "secret1");
        type(revise, R.id.edt_new_password, "secret2");
        type(revise, R.id.edt_confirm_password, "secret3");
        // A mismatched confirmation is caught by the screen with a toast, and no event is awaited
        // for it.
        revise.findViewById(R.id.btn_revise_confirm).performClick();
        assertEquals("新密码与确认密码不一致", toast());

        type(revise, R.id.edt_confirm_password, "secret2");
        revise.findViewById(R.id.btn_revise_confirm).performClick();
        await(CommonEvents.class);
        // Advancing the main looper by five seconds lets the screen's posted follow-up run. After
        // it, the saved number is gone and LoginActivity has been started from the change screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(saved().getString("number", null));
        Intent again = shadowOf(revise).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
        assertNull(TestSupport.logIn(mobile, "secret1").getToken());
        assertNotNull(TestSupport.logIn(mobile, "secret2").getToken());
    }

    @Test
    public void pickedPhotoIsCroppedUploadedAndBecomesTheAvatar() {
        String mobile = TestSupport.newMobile();
        TestSupport.newAccount(mobile, "secret1");
        // Two PNGs under DCIM/Camera fill the photo grid.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        TestSupport.album(new File(dcim, "Camera/p1.png"), new File(dcim, "Camera/p2.png"));
        TestSupport.logIn(mobile, "secret1");
        mine(R.id.fragment_userhead_pic).performClick();
        PhotoGridViewActivity grid = next(main, PhotoGridViewActivity.class);
        GridView cells = grid.findViewById(R.id.gridview);
        // The adapter may arrive later, so the test waits until it holds more than one item before
        // touching the cells at positions 1 and 2.
        TestSupport.idleUntil(() -> cells.getAdapter() != null && cells.getAdapter().getCount() > 1);
        TestSupport.tap(cells.getChildAt(1).findViewById(R.id.grid_image));   // a picture opens its preview
        Intent open = shadowOf(grid).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();   // a real start hands the preview a copy of the selection
        open.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PhotoViewPagerActivity preview = Robolectric.buildActivity(PhotoViewPagerActivity.class,
                Intent.CREATOR.createFromParcel(parcel)).setup().get();
        TestSupport.idleUntil(() -> ((ViewPager) preview.findViewById(R.id.viewpager)).getAdapter() != null);
        TestSupport.tap(preview.findViewById(R.id.cb_select));   // ticked and sent from the preview
        preview.findViewById(R.id.btn_send).performClick();
        assertTrue(preview.isFinishing());
        // The preview's result is handed back to the grid by hand, and the grid then starts
        // ClipPictureActivity for the selected picture.
        shadowOf(grid).receiveResult(open, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        Intent first = shadowOf(grid).getNextStartedActivity();
        assertEquals(ClipPictureActivity.class.getName(), first.getComponent().getClassName());
        shadowOf(grid).receiveResult(first, Activity.RESULT_CANCELED, null);   // the crop is left, another is picked

        // Ticking cell 2 and sending picks a different picture, so the new crop intent's url extra
        // differs from the first one.
        TestSupport.tap(cells.getChildAt(2).findViewById(R.id.cb_select));    // its tick
        grid.findViewById(R.id.btn_send).performClick();
        Intent crop = shadowOf(grid).getNextStartedActivity();
        assertNotEquals(first.getStringExtra("url"), crop.getStringExtra("url"));
        ClipPictureActivity clip = Robolectric.buildActivity(ClipPictureActivity.class, crop).setup().get();
        // tv_right confirms the crop. Its result, given back to the grid, makes the grid upload
        // the avatar: an ImageAvartBean with the URL arrives, then a CommonEvents, and then the
        // grid finishes.
        clip.findViewById(R.id.tv_right).performClick();
        assertTrue(clip.isFinishing());
        shadowOf(grid).receiveResult(crop, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        String url = await(ImageAvartBean.class).getUrl();
        assertTrue(url, url.startsWith(TestSupport.base() + "uploads/avatar_"));
        await(CommonEvents.class);
        assertTrue(grid.isFinishing());

        // Calling the login endpoint directly with M and P returns the stored avatar, which must
        // be the uploaded URL.
        JsonObject account = TestSupport.call("user_2_0/login", "M", mobile, "P", "secret1");
        assertEquals(url, account.getAsJsonObject("data").get("avatar").getAsString());
    }
}
