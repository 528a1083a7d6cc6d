/*
 * Exercises the certification application screens against the server, starting from MainActivity's
 * apply entry and the WeChat id step. It covers the ApplyTwoActivity form with its sex dialog, ID
 * dates, scope grid, backup mobile and extra files, and the camera flow that takes and uploads
 * three ID photos. setUp logs in a fresh account, and each test steps through screens by building
 * each next activity from its started intent. ApplyManager's singleton holds the applicant being
 * built: screens write into it and the tests read it back. Tests also call the creditedit and
 * apply endpoints through TestSupport.call to see what the server stored.
 */
package org.lordenor.weishangalliance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.lordenor.weishangalliance.TestSupport.await;
import static org.lordenor.weishangalliance.TestSupport.toast;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.TestSupport;
import org.lordenor.weishangalliance.application.BaseApplication;
import org.lordenor.weishangalliance.bean.ApplicantEvent;
import org.lordenor.weishangalliance.bean.CommonEvents;
import org.lordenor.weishangalliance.bean.CreditAttchBean;
import org.lordenor.weishangalliance.bean.CreditEditEvent;
import org.lordenor.weishangalliance.bean.MyScopeBean;
import org.lordenor.weishangalliance.bean.SubmiApplyEvent;
import org.lordenor.weishangalliance.bean.UserEvent;
import org.lordenor.weishangalliance.camera.CaptureActivity;
import org.lordenor.weishangalliance.camera.ShowPhotoActivity;
import org.lordenor.weishangalliance.camera.zxing.utils.CardFileUtil;
import org.lordenor.weishangalliance.utils.ApplyManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/** Applying for certification (J13): from "apply" to what the server holds after submit or save. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
    /**
     * A fresh mobile for each test, registered with the password secret1.
     */
    private String mobile;
    /**
     * The login token, sent with the direct creditedit and apply calls in the checks.
     */
    private String token;
    /**
     * Set by startApplication so that tests can pause and resume the form, which is how returning
     * to it is simulated.
     */
    private ActivityController<ApplyTwoActivity> formScreen;

    @Before
    public void setUp() {
        TestSupport.reset();
        mobile = TestSupport.newMobile();
        TestSupport.newAccount(mobile, "secret1");
        UserEvent user = TestSupport.logIn(mobile, "secret1");
        token = user.getToken();
    }

    /**
     * Returns the controller rather than the activity, so callers can pause, resume or destroy the
     * screen.
     */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** From the home tab's apply entry to the form, with the WeChat id entered. */
    private ApplyTwoActivity startApplication() {
        // An empty WeChat id is refused, yet the first submit still posts a SubmiApplyEvent, with
        // status false and a toast.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.text_apply).performClick();
        ApplyFirstActivity first = next(main, ApplyFirstActivity.class).get();
        first.findViewById(R.id.apply_first_btn_submit).performClick();
        assertFalse(await(SubmiApplyEvent.class).status);
        assertEquals("微信号错误", toast());
        type(first, R.id.apply_first_et_weixinId, "wx_" + mobile);
        first.findViewById(R.id.apply_first_btn_submit).performClick();
        await(SubmiApplyEvent.class);
        // The second submit succeeds and starts the form, prefilled with the WeChat id and the
        // account's mobile.
        formScreen = next(first, ApplyTwoActivity.class);
        ApplyTwoActivity form = formScreen.get();
        assertEquals("wx_" + mobile, text(form, R.id.apply_four_tv_weixinId));
        assertEquals(mobile, text(form, R.id.apply_second_et_tel));
        return form;
    }

    /**
     * The month is zero-based, as DatePickerDialog uses, so pickDate(2040, 0, 15) shows as
     * 2040-01-15.
     */
    private static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> true);
    }

    /**
     * The neutral button sets no end date and marks the ID as valid forever, which leaves card_end
     * null and isForever at 1.
     */
    private static void foreverDate() {
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TestSupport.idleUntil(() -> true);
    }

    /** Opens the form's sex dialog and taps one of its rows; the dialog closes with the tap. */
    private static void chooseSex(ApplyTwoActivity form, int row) {
        // The sex dialog is a fragment tagged sex. Waiting for it to appear and then to go keeps
        // the next step from running against a dialog that is still open.
        form.findViewById(R.id.relative_sex_select).performClick();
        TestSupport.idleUntil(() -> form.getSupportFragmentManager().findFragmentByTag("sex") != null);
        form.getSupportFragmentManager().findFragmentByTag("sex").getView().findViewById(row).performClick();
        TestSupport.idleUntil(() -> form.getSupportFragmentManager().findFragmentByTag("sex") == null);
    }

    private static void chooseScope(Activity form, int... cells) {
        form.findViewById(R.id.apply_four_ll_selectApplyType).performClick();
        // Clears the static selection array before the scope screen opens, so picks from an
        // earlier screen don't carry over. Its three slots match the three-item limit.
        ApplyAuthProductActivity.setSelects(new Integer[3]);
        ApplyAuthProductActivity scope = next(form, ApplyAuthProductActivity.class).get();
        GridView grid = scope.findViewById(R.id.product_type_gridview);
        // Each grid position is passed as both position and id, with a null view.
        for (int cell : cells) grid.performItemClick(null, cell, cell);
        scope.findViewById(R.id.save_product).performClick();
        assertTrue(scope.isFinishing());
    }

    /** The camera screen, opened from the form's photo step, with its preview up. */
    private static ActivityController<CaptureActivity> camera(Activity form) {
        form.findViewById(R.id.relative_submit_card_photo).performClick();
        SubmitActivity submit = next(form, SubmitActivity.class).get();
        submit.findViewById(R.id.layout_to_takephoto).performClick();
        ActivityController<CaptureActivity> camera = next(submit, CaptureActivity.class);
        SurfaceView preview = camera.get().findViewById(R.id.capture_preview);
        // The shadowed SurfaceView never creates a surface by itself, so the test calls
        // surfaceCreated on every registered callback to start the preview.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(preview.getHolder());
        }
        return camera;
    }

    /** Takes one photo and confirms it on the preview; all but the last come back to the camera. */
    private static void takePhoto(ActivityController<CaptureActivity> camera, int photo) {
        // the camera shadow hands back no picture: the test gives the camera one
        TestSupport.photo(new File(CardFileUtil.getInstance(camera.get()).getPathByType(photo)));
        camera.get().findViewById(R.id.takePic).performClick();
        ActivityController<ShowPhotoActivity> show = next(camera.get(), ShowPhotoActivity.class);
        if (photo == 2) {   // the first upload fails; the button then starts the uploads again
            BaseApplication app = BaseApplication.application;
            String token = app.getUserToken();
            // An unknown token makes that upload report one error. The real token is restored
            // before the button is pressed again.
            app.setUserToken("expired");
            show.get().findViewById(R.id.nextPhoto).performClick();
            assertEquals(1, await(CreditAttchBean.class).errors);
            app.setUserToken(token);
        }
        show.get().findViewById(R.id.nextPhoto).performClick();
        // For photos 0 and 1, the preview's result is handed back to the camera, the preview is
        // destroyed, and the camera is paused and resumed. Photo 2 stays on the preview, whose
        // button sends the uploads.
        if (photo < 2) {
            shadowOf(camera.get()).receiveResult(shadowOf(camera.get()).getNextStartedActivityForResult().intent,
                    Activity.RESULT_OK, shadowOf(show.get()).getResultIntent());
            show.destroy();
            camera.pause().resume();   // back on the camera screen
        }
    }

    /** Takes the three ID photos through the camera screens and uploads them. */
    private void takeIdPhotos(Activity form) {
        ActivityController<CaptureActivity> camera = camera(form);
        // Three photos are taken, then three uploads of type credit are awaited, and the camera
        // screen finishes once they are done.
        for (int photo = 0; photo < 3; photo++) takePhoto(camera, photo);
        for (int photo = 0; photo < 3; photo++) {
            CreditAttchBean uploaded = await(CreditAttchBean.class);
            assertEquals("credit", uploaded.type);
        }
        TestSupport.idleUntil(() -> camera.get().isFinishing());
        // All three image URLs point under uploads/credit_ on the server, and the three card_src
        // values are distinct, as the set of size 3 checks.
        ApplicantEvent held = ApplyManager.getInstance().getApplicantEvent();
        for (String url : new String[] {held.getCard_src_img(), held.getCard_src_down_img(), held.getHcard_src_img()}) {
            assertTrue(url, url.startsWith(TestSupport.base() + "uploads/credit_"));
        }
        assertEquals(3, new java.util.HashSet<>(java.util.Arrays.asList(held.getCard_src(), held.getCard_src_down(),
                held.getHcard_src())).size());
        camera.destroy();
    }

    @Test
    public void aSecondCameraSessionBrowsesItsOwnPhotosAndReturnsToThePhotoStep() {
        ApplyTwoActivity form = startApplication();
        takeIdPhotos(form);
        ActivityController<CaptureActivity> again = camera(form);   // retaking the photos
        takePhoto(again, 0);
        // imageView4 opens a browser holding only this session's one photo, not the three from the
        // first session.
        again.get().findViewById(R.id.imageView4).performClick();
        BrowseImageActivity browser = next(again.get(), BrowseImageActivity.class).get();
        assertEquals(1, ((ViewPager) browser.findViewById(R.id.browse_viewpager)).getAdapter().getCount());

        again.get().findViewById(R.id.common_title_TVV_left).performClick();   // 返回资料
        Intent back = shadowOf(again.get()).getNextStartedActivity();
        assertEquals(SubmitActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);   // the one under it
        again.destroy();   // cleared from the stack, which starts the next session at the front photo
    }

    @Test
    public void extraFilesAreUploadedAndLoadBackFromTheServer() throws Exception {
        // Two pictures in DCIM/Camera for the file picker to offer.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        TestSupport.album(new File(dcim, "Camera/f1.png"), new File(dcim, "Camera/f2.png"));
        ApplyTwoActivity form = startApplication();
        form.findViewById(R.id.fix_file).performClick();
        FixFileActivity files = next(form, FixFileActivity.class).get();
        RecyclerView strip = files.findViewById(R.id.fix_file_recyclerview);
        // The picking starts from the strip's first child, the add tile.
        TestSupport.pickTwoPictures(files, strip.getChildAt(0));
        TestSupport.idleUntil(() -> strip.getChildCount() == 3);   // the add tile and both files in view

        // Saving uploads both files, giving two CreditAttchBean events, and then closes the
        // screen. The saved attachments are held on the ApplyManager applicant.
        files.findViewById(R.id.save_attach).performClick();
        await(CreditAttchBean.class);
        await(CreditAttchBean.class);
        assertTrue(files.isFinishing());
        List<CreditEditEvent.Attach> saved = ApplyManager.getInstance().getApplicantEvent().getCredit_attach();
        assertEquals(2, saved.size());
        for (CreditEditEvent.Attach file : saved) {
            // Each saved path_img must answer HTTP 200, so the uploaded file is really served.
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(file.path_img).openConnection();
            assertEquals(file.path_img, 200, c.getResponseCode());
        }

        form.findViewById(R.id.fix_file).performClick();   // new pictures over the saved files
        FixFileActivity again = next(form, FixFileActivity.class).get();
        RecyclerView shown = again.findViewById(R.id.fix_file_recyclerview);
        TestSupport.pickTwoPictures(again, shown.getChildAt(0));
        TestSupport.idleUntil(() -> shown.getChildCount() == 3);
        android.widget.ImageView tile = shown.getChildAt(1).findViewById(R.id.item_photo_fix_file);
        // A tile showing the placeholder drawable would mean the picture did not load, so the
        // drawable must come from some other resource.
        assertNotEquals(R.drawable.placeholder, shadowOf(tile.getDrawable()).getCreatedFromResId());   // the picture itself
    }

    @Test
    public void filledFormIsSubmittedAndTheServerHoldsIt() {
        ApplyTwoActivity form = startApplication();
        type(form, R.id.apply_second_et_name, "李雷");
        ApplyManager.getInstance().getApplicantEvent().setGender(1);   // 男 is held: 女 is chosen, then back
        chooseSex(form, R.id.woman_layout);
        form.onBackPressed();
        assertEquals("女", text(form, R.id.apply_second_et_sex));
        chooseSex(form, R.id.man_layout);
        assertEquals("男", text(form, R.id.apply_second_et_sex));
        type(form, R.id.apply_second_et_phone, "0571-8888888");
        type(form, R.id.apply_second_et_email, "li@example.com");
        type(form, R.id.apply_third_et_cardId, "11010519491231002X");
        type(form, R.id.apply_third_et_address, "杭州市西湖区1号");

        // Submit is refused with a toast while the ID validity dates are missing.
        form.findViewById(R.id.tv_right).performClick();
        assertEquals("请选择证件有效期", toast());

        form.findViewById(R.id.relative_idcard_date).performClick();
        // Start and end dates are picked, then tv_right confirms the dates screen.
        IDCardDateActivity dates = next(form, IDCardDateActivity.class).get();
        dates.findViewById(R.id.relative_start_time).performClick();
        pickDate(2020, 0, 15);
        dates.findViewById(R.id.relative_end_time).performClick();
        pickDate(2040, 0, 15);
        assertEquals("2040-01-15", text(dates, R.id.end_time));
        dates.findViewById(R.id.tv_right).performClick();

        takeIdPhotos(form);
        // Grid cells 1 and 5 are chosen, and the server later lists two scope rows, the second of
        // type 5.
        chooseScope(form, 1, 5);
        type(form, R.id.apply_third_et_registOffice, "杭州市公安局");
        formScreen.pause().resume();   // back on the form
        // The photo row reads 已上传 once the three uploaded photos are held.
        assertEquals("已上传", text(form, R.id.tv_submit_card_photo));
        // A submit posts CommonEvents with flag 5, unlike the flag 4 of a plain save.
        form.findViewById(R.id.tv_right).performClick();
        CommonEvents submitted = await(CommonEvents.class);
        assertEquals(5, submitted.flag);
        assertTrue(submitted.status);
        assertEquals("提交成功", toast());

        // The id held by ApplyManager is used to read the application back with creditedit and
        // compare each field entered above.
        int id = ApplyManager.getInstance().getApplicantEvent().getId();
        JsonObject held = TestSupport.call("my_2_0/creditedit", "token", token, "id", String.valueOf(id))
                .getAsJsonObject("data");
        JsonObject applicant = held.getAsJsonObject("applicant");
        assertEquals("李雷", applicant.get("proposer").getAsString());
        assertEquals("0", applicant.get("gender").getAsString());   // sent as 1 (男), read back as 0
        assertEquals(mobile, applicant.get("mobile").getAsString());
        assertEquals("0571-8888888", applicant.get("phone").getAsString());
        assertEquals("li@example.com", applicant.get("email").getAsString());
        assertEquals("11010519491231002X", applicant.get("card_num").getAsString());
        // Dates picked with month 0 are stored as month 01.
        assertEquals("2020-01-15", applicant.get("card_validity_start").getAsString());
        assertEquals("2040-01-15", applicant.get("card_validity_end").getAsString());
        assertEquals("杭州市西湖区1号", applicant.get("address").getAsString());
        assertEquals("杭州市公安局", applicant.get("issuing").getAsString());
        assertTrue(applicant.get("hold_card_src_img").getAsString().startsWith(TestSupport.base() + "uploads/credit_"));
        assertEquals(2, held.getAsJsonArray("scope").size());
        assertEquals("5", held.getAsJsonArray("scope").get(1).getAsJsonObject().get("type").getAsString());
        // Listing the account's applications shows status_type 4 after the submit, where the
        // save-only flow in the WSHttpIml test saw 3.
        JsonObject row = TestSupport.call("my_2_0/apply", "token", token, "pa", "1", "li", "6")
                .getAsJsonObject("data").getAsJsonArray("credit").get(0).getAsJsonObject();
        assertEquals("4", row.get("status_type").getAsString());
    }

    @Test
    public void leavingWithChangesSavesTheForm() {
        ApplyTwoActivity form = startApplication();
        type(form, R.id.apply_second_et_name, "韩梅梅");
        // With only the name filled, submit stops at the missing sex.
        form.findViewById(R.id.tv_right).performClick();
        assertEquals("请选择性别", toast());
        chooseScope(form, 3);
        // Leaving through tv_left with changes shows a confirm popup. tv_sure saves with flag 4
        // and closes the form.
        form.findViewById(R.id.tv_left).performClick();
        View confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        confirm.findViewById(R.id.tv_sure).performClick();
        CommonEvents saved = await(CommonEvents.class);
        assertEquals(4, saved.flag);
        assertTrue(saved.status);
        assertTrue(form.isFinishing());

        int id = ApplyManager.getInstance().getApplicantEvent().getId();
        JsonObject held = TestSupport.call("my_2_0/creditedit", "token", token, "id", String.valueOf(id)).getAsJsonObject("data");
        assertEquals("韩梅梅", held.getAsJsonObject("applicant").get("proposer").getAsString());
        // Grid cell 3 is stored as scope type 3.
        assertEquals("3", held.getAsJsonArray("scope").get(0).getAsJsonObject().get("type").getAsString());
    }

    @Test
    public void backupMobileIsChangedWithACheckedCode() {
        ApplyTwoActivity form = startApplication();
        form.findViewById(R.id.revise_backphone).performClick();
        ReviseMobileNum revise = next(form, ReviseMobileNum.class).get();
        // A five-digit number is rejected on the screen with a toast.
        type(revise, R.id.input_revised_mobile_num, "12345");
        revise.findViewById(R.id.send_revise_mobile_identifycode).performClick();
        assertEquals("手机号不正确", toast());

        String backup = TestSupport.newMobile();
        type(revise, R.id.input_revised_mobile_num, backup);
        revise.findViewById(R.id.send_revise_mobile_identifycode).performClick();
        assertTrue(await(CommonEvents.class).status);
        // Backup-mobile codes are kept under the mobile: key.
        type(revise, R.id.input_revised_mobile_code, TestSupport.code("mobile:" + backup));
        revise.findViewById(R.id.revised_submitCode).performClick();
        CommonEvents changed = await(CommonEvents.class);
        // Flag 13 marks the backup mobile change, and the new number is written into the held
        // applicant.
        assertEquals(13, changed.flag);
        assertTrue(changed.status);
        assertEquals(backup, ApplyManager.getInstance().getApplicantEvent().getMobile_backup());
        assertTrue(revise.isFinishing());
    }

    @Test
    public void idDatesTakeAFixedEndOrForever() {
        // Clears ApplyManager so the dates screen works on a fresh applicant. IDCardDateActivity
        // is built directly, without the form.
        ApplyManager.getInstance().clear();
        ApplicantEvent event = ApplyManager.getInstance().getApplicantEvent();
        IDCardDateActivity dates = Robolectric.buildActivity(IDCardDateActivity.class).setup().get();
        dates.findViewById(R.id.relative_start_time).performClick();
        pickDate(2021, 0, 1);
        assertEquals("2021-01-01", event.getCard_start());
        dates.findViewById(R.id.relative_end_time).performClick();
        pickDate(2031, 0, 1);
        assertEquals("2031-01-01", event.getCard_end());
        // A fixed end date leaves isForever at 0. The forever button below then clears card_end
        // and sets isForever to 1.
        assertEquals(0, event.getIsForever());
        dates.findViewById(R.id.relative_end_time).performClick();
        foreverDate();
        assertEquals("长期有效", text(dates, R.id.end_time));
        assertNull(event.getCard_end());
        assertEquals(1, event.getIsForever());
    }

    @Test
    public void scopeKeepsGridIndexesAndTheCustomText() {
        ApplyManager.getInstance().clear();
        ApplicantEvent event = ApplyManager.getInstance().getApplicantEvent();
        ApplyAuthProductActivity.setSelects(new Integer[3]);
        ApplyAuthProductActivity scope = Robolectric.buildActivity(ApplyAuthProductActivity.class).setup().get();
        GridView grid = scope.findViewById(R.id.product_type_gridview);
        // Picks positions 2, 7 and 9. The fourth pick, 4, hits the three-item limit and is refused
        // with a toast. Clicking 2 again lets it go, so 7 and 9 remain and are saved as "7,9".
        grid.performItemClick(null, 2, 2);
        grid.performItemClick(null, 7, 7);
        grid.performItemClick(null, 9, 9);
        grid.performItemClick(null, 4, 4);
        assertEquals("最多只能选择3个产品！", toast());
        grid.performItemClick(null, 2, 2);   // the first one is let go
        scope.findViewById(R.id.save_product).performClick();
        assertEquals("7,9", event.getScope());

        ApplyAuthProductActivity.setSelects(new Integer[3]);
        event.setScope(null);
        ApplyAuthProductActivity custom = Robolectric.buildActivity(ApplyAuthProductActivity.class).setup().get();
        GridView cells = custom.findViewById(R.id.product_type_gridview);
        // Cell 0 holds the custom-type EditText, which is shown and filled by hand. Saving then
        // stores scope "0" with the text as scope_title.
        EditText other = cells.getAdapter().getView(0, null, cells).findViewById(R.id.edit_other);
        other.setVisibility(View.VISIBLE);
        other.setText("二手书");
        custom.findViewById(R.id.save_product).performClick();
        assertEquals("0", event.getScope());
        assertEquals("二手书", event.getScope_title());

        MyScopeBean saved = new MyScopeBean();   // the same custom type, as a saved application's scope list
        saved.type = "0";
        saved.title = "二手书";
        // The saved list holds custom type 0, and saving with no new picks yields scope "0". The
        // selection must therefore come from ApplyManager's scope list, since the event's own
        // scope was cleared.
        ApplyManager.getInstance().setScope(new java.util.ArrayList<>(java.util.Arrays.asList(saved)));
        event.setScope(null);
        event.setScope_title(null);
        ApplyAuthProductActivity again = Robolectric.buildActivity(ApplyAuthProductActivity.class).setup().get();
        again.findViewById(R.id.save_product).performClick();
        assertEquals("0", event.getScope());
    }
}
