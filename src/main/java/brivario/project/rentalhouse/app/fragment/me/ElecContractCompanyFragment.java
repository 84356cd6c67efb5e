/*
 * Collects a company's identity data for a contract step: company name, unified social credit
 * code, legal representative name and ID card number typed into four fields, plus one picture.
 * Tapping the picture area checks camera and storage permission, opens the system gallery, and
 * hands the chosen file to upload. upload starts a background upload and shows the local image at
 * once. The upload result comes back as a broadcast, and on success the uploaded URL goes into the
 * shared authInfo and replaces the preview. The host calls verifyData and then getElecContract,
 * and receives next and back taps through the OnClickListener it registers.
 */
package brivario.project.rentalhouse.app.fragment.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.other.PicSelResultCallback;
import brivario.project.rentalhouse.app.entity.AuthInfo;
import brivario.project.rentalhouse.app.entity.Picture;
import brivario.project.rentalhouse.app.fragment.BaseFragment;
import brivario.project.rentalhouse.app.utils.DialogUtils;
import brivario.project.rentalhouse.app.utils.RegUtils;
import brivario.project.rentalhouse.app.utils.Tools;
import brivario.project.rentalhouse.app.utils.glide.ShowImageUtils;
import brivario.project.rentalhouse.app.widgets.textView.CleanEditText;
import brivario.project.rentalhouse.app.widgets.wxyt.WanXiangUtils;

@ContentView(R.layout.fragment_elec_contract_company)
public class ElecContractCompanyFragment extends BaseFragment {

    /**
     * The request code matched in onActivityResult.
     */
    public static final int REQUEST_CODE_SCANNER = 0;

    @ViewInject(R.id.et_company_name)
    private CleanEditText et_company_name;
    @ViewInject(R.id.et_company_code)
    private CleanEditText et_company_code;
    @ViewInject(R.id.et_name)
    private CleanEditText et_name;
    @ViewInject(R.id.et_code)
    private CleanEditText et_code;
    @ViewInject(R.id.iv_img)
    private ImageView iv_img;

    Context context;
    /**
     * Set by the host through addOnClickListener; while it is null, next and back taps are
     * ignored.
     */
    OnClickListener onClickListener;
    /**
     * The picture being uploaded; uploadSuccess reads its URL after the broadcast arrives.
     */
    Picture pic;
    /**
     * One instance is filled by both uploadSuccess (the image URL) and getElecContract (the text
     * fields), so the host sees both.
     */
    AuthInfo authInfo = new AuthInfo();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The upload outcome arrives only through this receiver, so it must be registered before
        // upload is used.
        registerReceiver();
    }

    public void upload(String fileName) {
        // The dialog stays up until the Receiver sees a success or failure broadcast.
        showProcessDialog("上传照片中，请稍后…");
        pic = new Picture();
        // A random id and the current time as order number give each attempt a fresh Picture,
        // replacing any earlier one.
        pic.setId(UUID.randomUUID().toString());
        pic.setPath(fileName);
        pic.setOrderNum(System.currentTimeMillis());
        // The upload runs off the main thread, and its result is reported by broadcast rather than
        // by return value.
        new Thread(() -> {
            WanXiangUtils wanXiangUtils = new WanXiangUtils(null, pic, context);
            wanXiangUtils.upLoad();
        }).start();
        // Shows the local file straight away, with rounded corners of 10, before the upload
        // finishes.
        ShowImageUtils.showImageViewToCircle(context, pic.getPath(), iv_img, R.drawable.ic_pic_add_def, 10);
    }

    private void uploadSuccess() {
        closeProcessDialog();
        // Skips when no upload was started, for example when a success broadcast arrives before
        // any picture was chosen.
        if (pic == null) {
            return;
        }
        // url1 takes the uploaded address, so getElecContract returns it alongside the text
        // fields.
        authInfo.setUrl1(pic.getWxutUrl());
        ShowImageUtils.showImageViewToCircle(context, authInfo.getUrl1(), iv_img, R.drawable.ic_pic_add_def, 10);
    }

    public boolean verifyData() {
        // Checks run in screen order and stop at the first failure, which gets a toast and focus.
        if (TextUtils.isEmpty(et_company_name.getText().toString())) {
            Tools.Toast_S("请输入企业名称");
            et_company_name.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(et_company_code.getText().toString())) {
            Tools.Toast_S("请输入统一社会信用代码");
            et_company_code.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            Tools.Toast_S("请输入法人姓名");
            et_name.requestFocus();
            return false;
        }
        String codeStr = et_code.getText().toString();
        if (TextUtils.isEmpty(codeStr)) {
            Tools.Toast_S("请输入身份证号");
            et_code.requestFocus();
            return false;
        }
        // Only the format is checked here, by RegUtils.checkIdCard. On a bad number the cursor
        // moves to the end of the text instead of the field being refocused.
        if (!TextUtils.isEmpty(codeStr) && !RegUtils.checkIdCard(codeStr)) {
            Tools.Toast_S("身份证号格式错误！");
            et_code.setSelection(codeStr.length());
            return false;
        }
        return true;
    }

    public AuthInfo getElecContract() {
        // Overwrites the four text fields on every call and keeps url1 from the upload, so call
        // verifyData first to avoid passing empty strings.
        authInfo.setCompanyName(et_company_name.getText().toString());
        authInfo.setCompanyCode(et_company_code.getText().toString());
        authInfo.setCorporateName(et_name.getText().toString());
        authInfo.setCorporateIdCard(et_code.getText().toString());
        return authInfo;
    }

    /**
     * 从相册选择
     */
    final void openGallery() {
        PictureSelector
                .create(this)
                .openSystemGallery(SelectMimeType.ofImage())
                .forSystemResult(new PicSelResultCallback() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Uses only the first picked item and its real path; an empty result list
                        // would throw here.
                        upload(result.get(0).getRealPath());
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SCANNER:
                if (resultCode == android.app.Activity.RESULT_OK) {
                    data.getStringExtra("result_string");
                }
                break;
        }
    }

    /**
     * Lets the host react to next and back by view id.
     */
    public interface OnClickListener {
        void onClick(int id);
    }

    public void addOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Event(value = {R.id.tv_next, R.id.tv_back, R.id.ll_img, R.id.iv_img})
    private void onClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.tv_next:
            case R.id.tv_back:
                if (onClickListener != null) {
                    // Forwards the id itself so one listener can tell next from back.
                    onClickListener.onClick(view.getId());
                }
                break;
            case R.id.ll_img:
                // Picking a picture goes through the permission check first.
                checkExternalPermission();
                break;
        }
    }

    /**
     * 判断相机权限
     */
    private void checkExternalPermission() {
        // When both permissions are granted, the gallery opens directly without the explanation
        // dialog.
        if (XXPermissions.isGranted(context, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")) {
            openGallery();
        } else {
            DialogUtils.showSureOrCancelDialog(context, "权限提醒", "房东利器需要使用相机和相册权限，以便快速读取身份证信息并进行实名认证", result -> {
                // A dialog result of 0 starts the permission request; any other result stops here.
                if ((int) result == 0) {
                    XXPermissions.with(context)
                            .permission("android.permission.CAMERA")
                            .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // Opens the gallery on any grant callback, whether or not all
                                    // requested permissions were given.
                                    openGallery();
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                }
                            });
                }
            });
        }
    }

    private void registerReceiver() {
        receiver = new Receiver();
        super.registerReceiver(
                receiver,
                "brivario.project.rentalhouse.app.common.Constants.UploadSucceed",
                "brivario.project.rentalhouse.app.common.Constants.UploadFailed");
    }

    Receiver receiver = null;

    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The dialog is closed for every action, before the switch chooses between success and
            // failure.
            closeProcessDialog();
            switch (action) {
                case "brivario.project.rentalhouse.app.common.Constants.UploadSucceed":
                    uploadSuccess();
                    break;
                case "brivario.project.rentalhouse.app.common.Constants.UploadFailed":
                    // On failure, shows the addPicFail text with the broadcast's errorMsg filled
                    // in; pic and authInfo stay unchanged.
                    Tools.Toast_S(getString(R.string.addPicFail, intent.getStringExtra("errorMsg")));
                    break;
                default:
                    break;
            }
        }

    }
}
