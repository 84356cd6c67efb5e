/*
 * Tests the company e-contract screen, which has a first-step fragment and a company form
 * fragment. Next and back switch which fragment is shown, and the form checks its fields in order,
 * toasting about the first one that is empty. A valid form finishes with an AuthInfo result. The
 * picture test picks an image through the gallery intent and waits for the upload to be stored and
 * shown, then checks the broadcast, a second visit and a failing upload.
 */
package brivario.project.rentalhouse.app.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import brivario.project.rentalhouse.app.AppTestBase;
import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.entity.AuthInfo;

public class ElecContractCompanyActivityTest extends AppTestBase {

    @Test
    public void stepsThenFormChecksInOrderThenReturnsAuthInfo() throws Exception {
        ActivityController<ElecContractCompanyActivity> visit = Robolectric.buildActivity(ElecContractCompanyActivity.class).setup();
        ElecContractCompanyActivity a = visit.get();
        View step1 = a.step1Fragment.getView(), form = a.companyFragment.getView();
        click(step1, R.id.tv_next);
        click(form, R.id.tv_back);
        // Recorded here because the next tap changes which fragment is shown.
        boolean backShowsStep1 = step1.isShown() && !form.isShown();
        click(step1, R.id.tv_next);
        assertTrue(backShowsStep1 && form.isShown() && !step1.isShown());

        // ID numbers: 17 chars, then a valid one.
        String[] toasts = {"请输入企业名称", "请输入统一社会信用代码", "请输入法人姓名", "请输入身份证号"};
        String[] texts = {"某公司", "913301", "王五", "11010519491231002", "11010519491231002X"};
        int[] ids = {R.id.et_company_name, R.id.et_company_code, R.id.et_name, R.id.et_code};
        // Each pass taps next, expects the toast for the first field still empty, then fills that
        // field. On pass 4 all four fields are filled, but the 17-character ID gets the format
        // error, and the 18-character ID is then typed into et_code again.
        for (int i = 0; i < texts.length; i++) {
            click(form, R.id.tv_next);
            assertEquals(i < 4 ? toasts[i] : "身份证号格式错误！", ShadowToast.getTextOfLatestToast());
            ((EditText) form.findViewById(ids[Math.min(i, 3)])).setText(texts[i]);
        }
        // A rotation keeps the form as typed, and its buttons still work.
        a = visit.recreate().get();
        click(a.companyFragment.getView(), R.id.tv_back);
        click(a.step1Fragment.getView(), R.id.tv_next);
        // With the valid form restored after recreation, next finishes the screen with the result.
        click(a.companyFragment.getView(), R.id.tv_next);
        AuthInfo info = (AuthInfo) shadowOf(a).getResultIntent().getSerializableExtra("authInfo");
        assertEquals(Activity.RESULT_OK + " 王五 11010519491231002X", shadowOf(a).getResultCode() + " " + info.getCorporateName() + " "
                + info.getCorporateIdCard());
    }

    @Test
    public void pictureAskedPickedUploadedShownThenFailureToasts() throws Exception {
        listen("brivario.project.rentalhouse.app.common.Constants.UploadSucceed");
        ActivityController<ElecContractCompanyActivity> visit = Robolectric.buildActivity(ElecContractCompanyActivity.class).setup();
        ElecContractCompanyActivity a = visit.get();
        click(a.step1Fragment.getView(), R.id.tv_next);
        // Inserts an empty MediaStore row to obtain a uri and its _data path, then writes a 40 by
        // 30 JPEG there so the pick points at a real file.
        Uri picked = a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Cursor row = a.getContentResolver().query(picked, new String[]{"_data"}, null, null, null);
        row.moveToFirst();
        File photo = new File(row.getString(0));
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        pick(a, picked, true);
        File stored = shown(a);
        // The stored file must have the same byte length as the picked photo.
        assertEquals(photo.length(), stored.length());
        // Leaving right after a pick: the upload ends with no screen to show it on.
        pick(a, picked, false);
        visit.pause().stop().destroy();
        // heard counts UploadSucceed broadcasts. Two uploads ran, so reaching 2 shows that the
        // second one finished after the screen was destroyed.
        waitFor(() -> heard.size() == 2);

        // A second visit shows its own upload; the first visit's receiver is gone.
        ElecContractCompanyActivity b = Robolectric.buildActivity(ElecContractCompanyActivity.class).setup().get();
        click(b.step1Fragment.getView(), R.id.tv_next);
        pick(b, picked, false);
        shown(b);
        // A file where the bucket folder should be makes the upload fail.
        File bucket = stored.getParentFile();
        // Moves the bucket folder aside and writes a one-byte file at its path, so storing into it
        // fails.
        bucket.renameTo(new File(bucket + "s"));
        Files.write(bucket.toPath(), new byte[1]);
        pick(b, picked, false);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片上传失败：1 "));
    }

    /** Waits for the uploaded picture to show in place of the preview; returns the stored file. */
    private static File shown(ElecContractCompanyActivity a) throws InterruptedException {
        AuthInfo info = a.companyFragment.getElecContract();
        ImageView iv = a.findViewById(R.id.iv_img);
        // Waits until url1 is set, no progress dialog is showing, and iv_img holds a
        // BitmapDrawable.
        waitFor(() -> info.getUrl1() != null && !ShadowDialog.getLatestDialog().isShowing() && iv.getDrawable() instanceof BitmapDrawable);
        // url1 is a file uri whose path is the stored file.
        return new File(Uri.parse(info.getUrl1()).getPath());
    }

    /** xUtils and the picker drop quick repeat taps. */
    private static void click(View root, int id) throws InterruptedException {
        // The sleep puts a real gap between taps, and idleFor advances the main looper by a second
        // to run posted work.
        Thread.sleep(310);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.findViewById(id).performClick();
    }

    private void pick(ElecContractCompanyActivity a, Uri picked, boolean ask) throws Exception {
        click(a.companyFragment.getView(), R.id.ll_img);
        if (ask) { // confirm the reason dialog; the system prompt then grants
            // The permissions are granted before the dialog is confirmed, so the request that
            // follows finds them already granted.
            shadowOf(a.getApplication()).grantPermissions("android.permission.CAMERA",
                    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_MEDIA_IMAGES");
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The screen must have started an ACTION_PICK activity for a result. That result is
        // answered with RESULT_OK and the picked uri.
        Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
    }
}
