/*
 * Drives the profile screens (base info, driving license, feedback and the password screens)
 * through Robolectric against BackendServer, then checks the JSON requests that the backend
 * recorded. Pictures come from the Media provider. For the album, it answers the query for the
 * picked Uri with a file path or a stream. For the camera, it records the output path that the
 * screen asks to have scanned, and the test writes a JPEG there before delivering the capture
 * result. The last and count helpers read the backend's request list. Media's static fields, the
 * controllers list and the backend are shared state, reset or torn down around each test. Native
 * graphics mode makes bitmap decoding, scaling and JPEG encoding real, so the asserted pixel sizes
 * are actually computed.
 */
package com.dorverel.df;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorverel.df.app.Constants;
import com.dorverel.df.app.MyApplication;
import com.dorverel.df.app.UserDF;
import com.dorverel.df.app.WorkManager;
import com.dorverel.df.domain.ResponseResult;
import com.dorverel.df.retorfit.WorkRetrofit;
import com.dorverel.df.ui.BaseInfoActivity;
import com.dorverel.df.ui.ChangePwdActivity;
import com.dorverel.df.ui.FeedBackActivity;
import com.dorverel.df.ui.ForgetPwdActivity;
import com.dorverel.df.ui.PersonalCenterActivity;
import com.dorverel.df.ui.UploadDrivingLicenseActivity;
import com.dorverel.df.util.imagepicker.ImagePickerHelper;
import com.dorverel.df.widget.citypicker.CityPickerDialog;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.OkHttpClient;
import stubs.backend.BackendServer;

import static com.dorverel.df.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile jobs through their screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    private static final String ALBUM_URI = "content://media/external/images/media/7";
    /** The screens with a picture row, and each one's row. */
    private static final Class<?>[] SCREENS = {BaseInfoActivity.class, FeedBackActivity.class, UploadDrivingLicenseActivity.class};
    /**
     * PICTURE_ROWS must stay parallel to SCREENS: entry i is the picture row of screen i.
     */
    private static final int[] PICTURE_ROWS = {R.id.item_profile, R.id.iv_upload_picture, R.id.iv_driving_license_first};
    private BackendServer backend;
    /**
     * Every activity opened through start, or added by hand, is destroyed in tearDown.
     * failedRequestsStopTheWheel removes entry 0 to destroy it early, so it is not destroyed
     * twice.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /**
     * The device's media store: the album's result Uri reads as a _data column with the file path;
     * a file: capture output is scanned into a content Uri (as Intent does for targetSdk < 30).
     * With streamOnly the _data column is empty and the picture is read from the Uri's stream.
     */
    public static class Media extends ContentProvider {
        /**
         * Set by pickFromAlbum before the album result is delivered. openFile reads from this path
         * whatever Uri it is given.
         */
        static String path;
        /**
         * The arg of the latest call. openCamera treats it as the file path of the capture output.
         */
        static String scanned;
        /**
         * The static fields outlive each test instance, so setUp resets streamOnly.
         */
        static boolean streamOnly;
        @Override public boolean onCreate() { return true; }
        /**
         * Answers every method alike: it records the arg and returns the same content Uri under
         * EXTRA_STREAM.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            scanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
            return out;
        }
        /**
         * Ignores the Uri, projection and selection and returns one row with a single _data
         * column. That column is null when streamOnly is set, which forces the reader to open the
         * file through openFile.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{streamOnly ? null : path});
            return cursor;
        }
        /**
         * Opens the shared path read-only whatever the Uri, so the stream always yields the
         * picture most recently set by pickFromAlbum.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * Writes are not needed: insert returns null, and delete and update report zero rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws IOException {
        backend = TestSupport.backend();
        Robolectric.setupContentProvider(Media.class, "media");
        Media.streamOnly = false;
    }

    @After
    public void tearDown() {
        // Destroying every controller keeps activities from one test from lingering into the next.
        for (ActivityController<?> controller : controllers) {
            controller.destroy();
        }
    }

    @Test
    public void baseInfoPicksRegionAndAlbumPictureAndSaves() throws Exception {
        UserDF user = login();
        BaseInfoActivity activity = start(BaseInfoActivity.class, null);
        assertEquals(user.getMobile(), text(activity, R.id.tv_phone));

        activity.findViewById(R.id.item_address).performClick();
        // The first tap shows a loading dialog while the region list loads. The test waits until
        // the latest dialog is the city picker.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CityPickerDialog);
        // The first dialog shown is the loading one, and it must already be closed once the picker
        // is up.
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        assertEquals("请稍等...", ((TextView) loading.findViewById(R.id.tv_loading_msg)).getText().toString());
        assertFalse(loading.isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker provinces = (NumberPicker) picker.findViewById(R.id.picker_province);
        // setValue does not call the value-change listener, so the listener is invoked by hand.
        // That updates the dependent columns before confirming.
        provinces.setValue(1);
        shadowOf(provinces).getOnValueChangeListener().onValueChange(provinces, 0, 1);
        picker.findViewById(R.id.bt_picker_confirm).performClick();
        // Province value 1 gives this province, city and district text, joined with no separator.
        assertEquals("北京市北京市东城区", text(activity, R.id.tv_address));
        // the list is loaded once: a second tap opens the picker at once
        activity.findViewById(R.id.item_address).performClick();
        assertNotSame(picker, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog() instanceof CityPickerDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // a 200x100 photo taken sideways (EXIF 90°): decoded at half size, rotated, uploaded
        File photo = jpeg(new File(activity.getCacheDir(), "album.jpg"), 200, 100);
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        pickFromAlbum(activity, activity.findViewById(R.id.item_profile), photo);
        // The profile picture is uploaded with phototype 12500001. The license screen uses
        // 12500002 and the feedback screen 12500005.
        JsonObject upload = last("UploadImg");
        assertEquals("12500001", upload.get("phototype").getAsString());
        // imgbasiccode is the Base64 of the encoded image. Decoding it shows the size of the
        // bitmap that was actually sent.
        byte[] sent = Base64.decode(upload.get("imgbasiccode").getAsString(), Base64.DEFAULT);
        Bitmap uploaded = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        // Traced: 200x100 is halved to 100x50, then rotated 90 degrees to 50x100.
        assertEquals(50, uploaded.getWidth());
        assertEquals(100, uploaded.getHeight());
        assertEquals(50, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_profile)).getDrawable()).getBitmap().getWidth());

        ((EditText) activity.findViewById(R.id.et_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.et_address)).setText("东华门大街1号");
        // Saving runs the UpdateUserInfo request and finishes the screen only after it, so the
        // test waits for finishing.
        activity.findViewById(R.id.bt_confirm).performClick();
        waitFor(activity::isFinishing);
        JsonObject update = last("UpdateUserInfo");
        String imageName = update.get("ImgUrl").getAsString();
        // The name the upload returned starts with the phototype and an underscore, and
        // UpdateUserInfo sends it back as ImgUrl.
        assertTrue(imageName.startsWith("12500001_"));
        assertEquals("北京市", update.get("Province").getAsString());
        assertEquals("东城区", update.get("Area").getAsString());
        ShadowActivity shadow = shadowOf(activity);
        // The caller gets result code 5002 with the full picture URL, built as BASE_URL +
        // "images/" + name. The same URL is stored as the user's PicPath.
        assertEquals(5002, shadow.getResultCode());
        assertEquals(Constants.BASE_URL + "images/" + imageName, shadow.getResultIntent().getStringExtra("mImagePath"));
        UserDF stored = WorkManager.getUser(activity);
        assertEquals("张三", stored.getName());
        assertEquals("东华门大街1号", stored.getReceiveAddress());
        assertEquals("北京市", stored.getProvince());
        assertEquals(Constants.BASE_URL + "images/" + imageName, stored.getPicPath());
        // Besides the locally stored user, the backend's own record must also hold the new name.
        assertEquals("张三", backend.user(user.getMIID()).get("Name").getAsString());

        // opened again, the screen shows the stored user and loads the 1:2 picture from its URL
        BaseInfoActivity reopened = start(BaseInfoActivity.class, null);
        assertEquals("张三", text(reopened, R.id.et_name));
        assertEquals("东华门大街1号", text(reopened, R.id.et_address));
        assertEquals("北京市北京市东城区", text(reopened, R.id.tv_address));
        ImageView shown = (ImageView) reopened.findViewById(R.id.iv_profile);
        // The picture loads from its URL with no fixed delay, so the test polls until a drawable
        // of the uploaded 1:2 shape appears.
        waitFor(() -> shown.getDrawable().getIntrinsicHeight() == 2 * shown.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void baseInfoUnreadableCameraPictureShowsToast() throws Exception {
        login();
        BaseInfoActivity activity = start(BaseInfoActivity.class, null);
        // Counted before the attempt, so the final check proves the unreadable file sent no
        // UploadImg at all.
        int uploads = count("UploadImg");
        File output = openCamera(activity, activity.findViewById(R.id.item_profile));
        try (OutputStream out = new FileOutputStream(output)) {
            out.write("not a picture".getBytes(StandardCharsets.UTF_8));
        }
        // A capture result carries no data. The screen reads the file it chose for the output,
        // which here holds text instead of a JPEG.
        shadowOf(activity).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);
        // Runs the work posted to the main looper, so the toast is shown before the assertion.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The base info screen reuses the license upload failure string for this toast.
        assertEquals(activity.getString(R.string.toast_upload_drive_license_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(uploads, count("UploadImg"));
    }

    @Test
    public void drivingLicenseUploadReviewAndResubmit() throws Exception {
        UserDF user = login();
        PersonalCenterActivity center = start(PersonalCenterActivity.class, null);
        center.findViewById(R.id.upload_license).performClick();
        // The personal center starts the upload screen for a result. The test builds that screen
        // itself from the same intent, and later answers the request with request.intent.
        ShadowActivity.IntentForResult request = shadowOf(center).getNextStartedActivityForResult();
        UploadDrivingLicenseActivity activity = start(UploadDrivingLicenseActivity.class, request.intent);
        View confirm = activity.findViewById(R.id.bt_confirm);
        EditText name = (EditText) activity.findViewById(R.id.et_upload_name);
        EditText id = (EditText) activity.findViewById(R.id.et_upload_id);
        // The name with '!' and the id ending in 0021 are rejected in turn further down, and the
        // id ending in X is accepted.
        name.setText("张三!");
        id.setText("110105194912310021");

        pickFromAlbum(activity, activity.findViewById(R.id.iv_driving_license_first),
                jpeg(new File(activity.getCacheDir(), "front.jpg"), 120, 80));
        String front = last("UploadImg").get("phototype").getAsString();
        assertEquals("12500002", front);
        // After only the front picture, confirm stays disabled: both sides must be uploaded first.
        assertFalse(confirm.isEnabled());
        File output = openCamera(activity, activity.findViewById(R.id.iv_driving_license_second));
        // The capture is written after openCamera, because only then does Media.scanned name the
        // output file.
        jpeg(output, 80, 120);
        shadowOf(activity).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);
        waitFor(() -> wheelGone(activity));
        assertTrue(confirm.isEnabled());
        assertTrue(((ImageView) activity.findViewById(R.id.iv_driving_license_first)).getDrawable() instanceof BitmapDrawable);
        // The 80x120 capture is decoded at half size, so the preview is 40 pixels wide.
        assertEquals(40, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_driving_license_second)).getDrawable()).getBitmap().getWidth());

        // The name is checked before the id: each failing click shows its toast and leaves the
        // screen open.
        confirm.performClick();
        assertEquals("姓名格式不正确", ShadowToast.getTextOfLatestToast());
        name.setText("张三");
        confirm.performClick();
        assertEquals("身份证无效，不是合法的身份证号码", ShadowToast.getTextOfLatestToast());
        id.setText("11010519491231002X");
        confirm.performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject sent = last("UpdateDriveLicense");
        assertTrue(sent.get("JSZPicPositive").getAsString().startsWith("12500002_"));
        assertTrue(sent.get("JSZPicOtherSide").getAsString().startsWith("12500002_"));
        // Both sides get the license phototype prefix, yet the two uploads have distinct names.
        assertNotEquals(sent.get("JSZPicPositive"), sent.get("JSZPicOtherSide"));
        assertEquals(user.getMIID(), sent.get("MIID").getAsString());

        // Answering the center's request and then resuming it triggers the refresh that shows
        // status 1's label.
        shadowOf(center).receiveResult(request.intent, Activity.RESULT_OK, null);
        TextView state = (TextView) center.findViewById(R.id.label_upload_license_state);
        resume(center);
        waitFor(() -> "审核中".contentEquals(state.getText()));

        // the back office rejects it; the form shows the reason and resubmits the stored pictures
        backend.reviewDriverLicense(user.getMIID(), "3", "照片不清晰");
        resume(center);
        waitFor(() -> "审核未通过".contentEquals(state.getText()));
        UploadDrivingLicenseActivity again = start(UploadDrivingLicenseActivity.class, null);
        assertEquals("驳回原因：照片不清晰", text(again, R.id.tv_prompt));
        assertEquals("重新提交", text(again, R.id.bt_confirm));
        // Resubmit starts disabled, and editing a field enables it. The click then sends the
        // stored picture names again, with no new upload.
        assertFalse(again.findViewById(R.id.bt_confirm).isEnabled());
        ((EditText) again.findViewById(R.id.et_upload_name)).setText("张三丰");
        again.findViewById(R.id.bt_confirm).performClick();
        waitFor(again::isFinishing);
        assertEquals(sent.get("JSZPicPositive"), last("UpdateDriveLicense").get("JSZPicPositive"));
        // After a resubmission the backend holds status 1 again.
        assertEquals("1", backend.user(user.getMIID()).get("DriverLicenseStatus").getAsString());

        // overdue (4) with no reason given: the stored pictures are resubmitted as well
        backend.reviewDriverLicense(user.getMIID(), "4", "");
        resume(center);
        waitFor(() -> "已过期".contentEquals(state.getText()));
        UploadDrivingLicenseActivity overdue = start(UploadDrivingLicenseActivity.class, null);
        ((EditText) overdue.findViewById(R.id.et_upload_name)).setText("张三");
        overdue.findViewById(R.id.bt_confirm).performClick();
        waitFor(overdue::isFinishing);
        assertEquals(sent.get("JSZPicOtherSide"), last("UpdateDriveLicense").get("JSZPicOtherSide"));
    }

    @Test
    public void drivingLicenseFormFollowsStoredState() {
        // Status "" stands for a license that was never submitted. Such a form is editable, but
        // nothing is enabled until both pictures exist.
        String[][] cases = {
                // status, button, prompt (null: hidden), fields editable
                {"1", "审核中", "温馨提示：审核预计需要1~2个工作日", "false"},
                {"2", "已认证", null, "false"},
                {"4", "重新提交", null, "true"},
                {"", "提交", null, "true"}};
        for (String[] c : cases) {
            UserDF user = new UserDF();
            user.setMIID("1");
            user.setName("张三");
            user.setSelfCardNo("11010519491231002X");
            user.setDriverLicenseStatus(c[0]);
            // The user is set straight into the application, so no backend request is needed to
            // reach each state.
            MyApplication.getInstance().setUser(user);
            UploadDrivingLicenseActivity activity = start(UploadDrivingLicenseActivity.class, null);
            View confirm = activity.findViewById(R.id.bt_confirm);
            // c[0] is passed as the assertion message, so a failure names the status.
            assertEquals(c[0], c[1], text(activity, R.id.bt_confirm));
            assertFalse(c[0], confirm.isEnabled());
            TextView prompt = (TextView) activity.findViewById(R.id.tv_prompt);
            assertEquals(c[0], c[2] == null ? View.GONE : View.VISIBLE, prompt.getVisibility());
            if (c[2] != null) {
                assertEquals(c[2], prompt.getText().toString());
            }
            boolean editable = Boolean.parseBoolean(c[3]);
            assertEquals(c[0], editable, activity.findViewById(R.id.et_upload_name).isEnabled());
            assertEquals(c[0], editable, activity.findViewById(R.id.iv_driving_license_first).isEnabled());
            // The plus icon on the picture row is shown only when the form is editable.
            assertEquals(c[0], editable ? View.VISIBLE : View.GONE, activity.findViewById(R.id.img_upload_license_plus_one).getVisibility());
            // editing enables resubmitting (4) but a new license still needs both pictures
            ((EditText) activity.findViewById(R.id.et_upload_id)).setText("11010519491231002X");
            // After an edit, only status 4 enables confirm: its pictures are already stored.
            // Statuses 1 and 2 are read-only, and "" still lacks both pictures.
            assertEquals(c[0], "4".equals(c[0]), confirm.isEnabled());
        }
    }

    @Test
    public void feedbackWithCameraPicture() throws Exception {
        UserDF user = login();
        FeedBackActivity activity = start(FeedBackActivity.class, null);
        // With empty content, the first click only shows a toast and sends nothing.
        activity.findViewById(R.id.confirm).performClick();
        assertEquals("反馈意见不能为空", ShadowToast.getTextOfLatestToast());

        File output = openCamera(activity, activity.findViewById(R.id.iv_upload_picture));
        jpeg(output, 64, 64);
        shadowOf(activity).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);
        waitFor(() -> wheelGone(activity));
        // A feedback picture is uploaded as soon as it is captured, before the form is confirmed.
        assertEquals("12500005", last("UploadImg").get("phototype").getAsString());

        ((EditText) activity.findViewById(R.id.et_feedback)).setText("车很干净");
        ((EditText) activity.findViewById(R.id.et_contact_phone)).setText("13900001111");
        activity.findViewById(R.id.confirm).performClick();
        waitFor(activity::isFinishing);
        JsonObject feedback = last("UserFeedback");
        // userid carries the logged-in user's MIID, and ImageName carries the uploaded picture's
        // name.
        assertEquals(user.getMIID(), feedback.get("userid").getAsString());
        assertEquals("车很干净", feedback.get("Content").getAsString());
        assertEquals("13900001111", feedback.get("Tel").getAsString());
        assertTrue(feedback.get("ImageName").getAsString().startsWith("12500005_"));
    }

    @Test
    public void feedbackWithoutLoginSendsUserZero() {
        FeedBackActivity activity = start(FeedBackActivity.class, null);
        ((EditText) activity.findViewById(R.id.et_feedback)).setText("希望多些车型");
        activity.findViewById(R.id.confirm).performClick();
        waitFor(activity::isFinishing);
        JsonObject feedback = last("UserFeedback");
        // With no login, the request still goes out with userid "0" and an empty ImageName.
        assertEquals("0", feedback.get("userid").getAsString());
        assertEquals("", feedback.get("ImageName").getAsString());
    }

    @Test
    public void failedRequestsStopTheWheel() throws Exception {
        login();
        FeedBackActivity feedback = start(FeedBackActivity.class, null);
        // The network is cut only after the screen has started, so the requests that fail are the
        // picture upload and the submit.
        offline();
        jpeg(openCamera(feedback, feedback.findViewById(R.id.iv_upload_picture)), 64, 64);
        failed(feedback, () -> shadowOf(feedback).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null));
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("车很干净");
        // With content entered, the submit request fails too, and it must also show a toast and
        // hide the wheel.
        failed(feedback, () -> feedback.findViewById(R.id.confirm).performClick());
        // back online, the feedback goes without the picture that was never uploaded
        TestSupport.backend();
        feedback.findViewById(R.id.confirm).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("", last("UserFeedback").get("ImageName").getAsString());
        // Entry 0 is the feedback screen's controller, the only one started so far. Removing it
        // keeps tearDown from destroying it twice.
        controllers.remove(0).destroy();

        UploadDrivingLicenseActivity license = start(UploadDrivingLicenseActivity.class, null);
        offline();
        jpeg(openCamera(license, license.findViewById(R.id.iv_driving_license_first)), 64, 64);
        failed(license, () -> shadowOf(license).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null));
    }

    @Test
    public void cameraPictureReachesTheRecreatedScreen() throws Exception {
        login();
        for (int i = 0; i < SCREENS.length; i++) {
            // Built without start because recreate replaces the activity inside the controller.
            // Adding the controller means tearDown destroys the recreated instance.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(SCREENS[i].asSubclass(Activity.class)).setup();
            controllers.add(controller);
            jpeg(openCamera(controller.get(), controller.get().findViewById(PICTURE_ROWS[i])), 64, 64);
            // The output file chosen before recreation must survive into the new instance;
            // otherwise that instance could not read the capture.
            Activity recreated = controller.recreate().get();
            // Counted after recreation, so only the upload caused by the capture result is
            // counted.
            int uploads = count("UploadImg");
            shadowOf(recreated).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);
            waitFor(() -> wheelGone(recreated));
            assertEquals(uploads + 1, count("UploadImg"));
        }
    }

    @Test
    public void albumPictureReadFromItsStreamIsScaledDown() throws Exception {
        login();
        // With streamOnly set, the _data column is null and each screen must read the album
        // picture through openFile.
        Media.streamOnly = true;
        for (int i = 0; i < SCREENS.length; i++) {
            Activity activity = start(SCREENS[i].asSubclass(Activity.class), null);
            int uploads = count("UploadImg");
            pickFromAlbum(activity, activity.findViewById(PICTURE_ROWS[i]),
                    jpeg(new File(activity.getCacheDir(), "large.jpg"), 1000, 1400));
            // pickFromAlbum waits only for the wheel. This also waits until the new UploadImg is
            // recorded before reading it.
            waitFor(() -> count("UploadImg") > uploads);
            byte[] sent = Base64.decode(last("UploadImg").get("imgbasiccode").getAsString(), Base64.DEFAULT);
            assertEquals(250, BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());
        }
    }

    @Test
    public void passwordFieldsDropCjkCharacters() {
        ChangePwdActivity activity = start(ChangePwdActivity.class, null);
        EditText old = (EditText) activity.findViewById(R.id.changepassword_old);
        EditText fresh = (EditText) activity.findViewById(R.id.changepassword_new);
        // Appending piece by piece runs the input filter on each edit. Letters and digits stay,
        // while the Chinese, Japanese and Korean characters are dropped.
        old.append("ab1");
        old.append("中");
        fresh.append("x");
        fresh.append("あ");
        fresh.append("한");
        fresh.append("y");
        assertEquals("ab1", old.getText().toString());
        assertEquals("xy", fresh.getText().toString());

        ForgetPwdActivity forget = start(ForgetPwdActivity.class, null);
        // The left area of the title bar finishes the forgot-password screen.
        forget.findViewById(R.id.common_activity_title_left_linLayout).performClick();
        assertTrue(forget.isFinishing());
    }

    // ---- helpers ----

    /** Registers a new user through the stand-in and stores it as LoginActivity does. */
    private UserDF login() throws IOException {
        // 10000000 plus a value below 90000000 always gives 8 digits, so the phone number always
        // has 11 characters.
        String phone = "139" + (10000000 + new Random().nextInt(90000000));
        // Registers by posting the backend's JSON body (ObjectName and SubData) straight to
        // CallService.aspx, without going through the app's Retrofit client.
        HttpURLConnection connection = (HttpURLConnection) new URL(Constants.BASE_URL + "CallService.aspx").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(("{\"ObjectName\":\"UserRegister\",\"SubData\":{\"UserName\":\"" + phone
                + "\",\"Password\":\"123456\"}}").getBytes(StandardCharsets.UTF_8));
        // The anonymous TypeToken subclass keeps the generic ResponseResult<UserDF> type, so gson
        // fills in the result as a UserDF.
        ResponseResult<UserDF> reply = MyApplication.getInstance().gson.fromJson(
                new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8),
                new TypeToken<ResponseResult<UserDF>>() { }.getType());
        UserDF user = reply.getResult();
        // The auto-login flag, MIID, user name and user object are all stored, so screens that
        // read any of them see a logged-in user.
        WorkManager.setAutoLogin(MyApplication.getInstance(), true);
        MyApplication.getInstance().setMIID(user.getMIID());
        MyApplication.getInstance().setUserName(user.getUserName());
        MyApplication.getInstance().setUser(user);
        return user;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume. A null intent is allowed, and
        // Robolectric then supplies a default one.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private void resume(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            // The controller is matched by identity, so an activity not opened through start is
            // never paused or resumed.
            if (controller.get() == activity) {
                controller.pause().resume();
            }
        }
    }

    /** Taps the picture row, chooses the album and returns the picked picture as the media store would. */
    private void pickFromAlbum(Activity activity, View row, File picture) {
        row.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagePickerHelper.REQUEST_CODE_PICKED, request.requestCode);
        // Set before the result is delivered, because the screen reads the picture through Media
        // once it receives the result.
        Media.path = picture.getPath();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(ALBUM_URI)));
        // The wheel hides only once handling of the picked picture has finished, so the helper
        // returns after the upload.
        waitFor(() -> wheelGone(activity));
    }

    /** Taps the picture row, chooses the camera; returns the file of the Uri openCamera gave the capture. */
    private File openCamera(Activity activity, View row) {
        row.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagePickerHelper.REQUEST_CODE_CAMERA, request.requestCode);
        // The screen asks Media to scan its capture output while starting the camera. The test
        // writes a JPEG to that path and only then delivers the capture result.
        return new File(Media.scanned);
    }

    private static File jpeg(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A solid colour is enough: the tests check only sizes and whether the file decodes.
        bitmap.eraseColor(Color.rgb(200, 60, 40));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Requests fail as without a network: the proxy settings point at a closed port. */
    private static void offline() throws IOException {
        ((OkHttpClient) WorkRetrofit.getRetrofit().callFactory()).connectionPool().evictAll();
        // ServerSocket(0) binds a free port, and try-with-resources closes it again, so requests
        // sent through the proxy on that port are refused. The pooled connections were evicted
        // just above, so no open connection bypasses the new setting.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    /** Runs the action, waits for its error toast and checks that the loading wheel is gone. */
    private static void failed(Activity activity, Runnable action) {
        // Counted before the action, so a toast from an earlier step cannot satisfy the wait.
        int toasts = ShadowToast.shownToastCount();
        action.run();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertTrue(wheelGone(activity));
    }

    private static boolean wheelGone(Activity activity) {
        // Every screen passed here must contain a progress_wheel view; otherwise findViewById
        // returns null and this throws.
        return activity.findViewById(R.id.progress_wheel).getVisibility() == View.GONE;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The SubData of the latest request with this ObjectName. */
    private JsonObject last(String objectName) {
        // The backend appends to requests from its own threads, so reads lock the list. Scanning
        // from the end returns the newest match, and no match throws an AssertionError.
        synchronized (backend.requests) {
            for (int i = backend.requests.size() - 1; i >= 0; i--) {
                JsonObject request = backend.requests.get(i);
                if (objectName.equals(request.get("ObjectName").getAsString())) {
                    return request.getAsJsonObject("SubData");
                }
            }
        }
        throw new AssertionError("no " + objectName);
    }

    private int count(String objectName) {
        int n = 0;
        synchronized (backend.requests) {
            for (JsonObject request : backend.requests) {
                // Counts every recorded request with this ObjectName. Tests compare the count
                // before and after a step to prove whether an upload was sent.
                n += objectName.equals(request.get("ObjectName").getAsString()) ? 1 : 0;
            }
        }
        return n;
    }
}
