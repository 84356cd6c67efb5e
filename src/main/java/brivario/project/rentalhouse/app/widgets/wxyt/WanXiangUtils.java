/*
 * Uploads local pictures to a COS bucket one after another, and separately uploads a database
 * file, using temporary credentials fetched from an STS endpoint. upLoad starts at the first
 * picture, and each upload's success or failure callback calls sendNextPic. sendNextPic moves the
 * shared index forward until the last picture, then sends an UploadAll broadcast. Progress,
 * success and failure for each picture go out as local broadcasts carrying the Picture, whose
 * upLoadStatus, progress and result URL are updated in place. setFdh is read in each success
 * callback, so it must be set before those uploads complete.
 */
package brivario.project.rentalhouse.app.widgets.wxyt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.orhanobut.logger.Logger;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.SessionCredentialProvider;
import com.tencent.qcloud.core.http.HttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.UUID;

import brivario.project.rentalhouse.app.activity.RentalHouseApplication;
import brivario.project.rentalhouse.app.appapi.OperationLogApi;
import brivario.project.rentalhouse.app.entity.Picture;
import brivario.project.rentalhouse.app.utils.ImageUtils;

public class WanXiangUtils {
    private Context context;
    private CosXmlService cosXmlService;
    private TransferManager transferManager;
    private ArrayList<Picture> pictures;
    /**
     * Position in pictures of the upload in flight; reset by upLoad and advanced by sendNextPic.
     */
    private int index = 0;
    private String bucket = "landload-YOUR_APPID";
    private String region = "ap-shanghai";
    /**
     * When true, successful picture URLs have part of their host rewritten before being stored.
     */
    private boolean isFdh = false;

    /**
     * 初始化
     */
    public WanXiangUtils(ArrayList<Picture> pictures,Picture singlePic, Context context) {
        this.context = context;
        // A non-null singlePic takes precedence and the pictures argument is then ignored, giving
        // a one-item list.
        if (singlePic != null) {
            this.pictures = new ArrayList<>();
            this.pictures.add(singlePic);
        } else {
            // The caller's list is kept by reference, so later changes to it affect the upload
            // chain.
            this.pictures = pictures;
        }
        String appId = "YOUR_APPID";
        String stsUrl = "https://web.rental.example/api/users/sts?bucket=landload-YOUR_APPID&region=ap-shanghai";
        initCosService(appId, region, stsUrl);
    }

    /**
     * 初始化COS服务。
     */
    private void initCosService(String appid, String region, String url) {
        // 创建 CosXmlServiceConfig 对象
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setAppidAndRegion(appid, region)
                .isHttps(true) // 使用 HTTPS 请求
                .setDebuggable(true)
                .builder();
        //string 转 url
        URL realUrl = null;
        try {
            realUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // 使用临时密钥
        SessionCredentialProvider credentialProvider = new SessionCredentialProvider(
                new HttpRequest.Builder<String>().url(realUrl).method("GET").build());

        // 初始化 COS Service
        cosXmlService = new CosXmlService(context, serviceConfig, credentialProvider);
        //不使用控制流量
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        // Both picture uploads and the database upload go through this single transfer manager.
        transferManager = new TransferManager(cosXmlService, transferConfig);
    }

    public void setFdh(boolean isFdh) {
        this.isFdh = isFdh;
    }

    /**
     * 上传
     */
    public void upLoad() {
        // Resetting index restarts the chain at the first picture. The list needs at least one
        // item, since an empty one makes get(0) throw IndexOutOfBoundsException.
        index = 0;
        sendPicture(pictures.get(index));
    }

    /**
     * 发送图片
     *
     * @param picture 图片对象
     */
    private void sendPicture(Picture picture) {
        // A fresh random UUID per picture gives each upload its own object key, so uploading the
        // same file twice creates two objects.
        String cosPath = "/android_" + UUID.randomUUID().toString() + ".jpg";//上传到服务器的图片名
        upload(bucket, cosPath, picture);
    }

    public void upload(String bucket, String cosPath, Picture picture) {
        // The start is logged before any file access, so an upload that fails below still leaves
        // this entry.
        OperationLogApi.AddLog("上传图片-开始", picture.toString());
        Logger.e(picture.toString());
        String srcPath = picture.getPath();
        File file = new File(srcPath);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        COSXMLUploadTask uploadTask = null;
        // When the file cannot be opened as a stream, the path is decoded as a bitmap and the
        // compressed bytes are uploaded instead. A path that decodes to nothing goes to the path
        // upload, which reports the failure through onFail.
        if (fis != null) {
            uploadTask = transferManager.upload(bucket,cosPath,fis);
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
            if (bitmap == null) {
                uploadTask = transferManager.upload(bucket, cosPath, srcPath, null);
            } else {
                byte[] imgbyte = ImageUtils.compressImage(bitmap,1024);
                uploadTask = transferManager.upload(bucket, cosPath, imgbyte);
            }
        }

        uploadTask.setTransferStateListener(state -> {});

        // 设置进度返回监听
        uploadTask.setCosXmlProgressListener((completeBytes, totalBytes) -> {
            // Status 1 marks an upload in progress; success later sets 0 and failure sets 2.
            picture.upLoadStatus = 1;
            // The percentage is computed as a double, then truncated. For example, 512 of 2048
            // bytes gives 100.0 * 512 / 2048 = 25, and 999 of 1000 bytes gives 99.9, stored as 99.
            picture.progress = (int) ((100.0 * completeBytes) / totalBytes);
            Intent intentProgress = new Intent("brivario.project.rentalhouse.app.common.Constants.UploadProgress");
            intentProgress.putExtra("Picture", picture);
            intentProgress.putExtra("progress", picture.progress);
            LocalBroadcastManager.getInstance(RentalHouseApplication.getInstance()).sendBroadcast(intentProgress);
        });

        // 设置返回结果回调
        uploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                Intent intentresult = new Intent("brivario.project.rentalhouse.app.common.Constants.UploadSucceed");
                intentresult.putExtra("Picture", picture);
                picture.upLoadStatus = 0;
                // With isFdh, the substring "cos.ap-shanghai" in the returned access URL is
                // replaced by "picsh"; without isFdh, or when the substring is absent, the URL is
                // kept as returned.
                String wxutUrl = isFdh ? result.accessUrl.replace("cos.ap-shanghai", "picsh") : result.accessUrl;
                picture.setWxutUrl(wxutUrl);
                LocalBroadcastManager.getInstance(RentalHouseApplication.getInstance()).sendBroadcast(intentresult);
                // Advancing only from the result callbacks keeps uploads sequential: the next
                // picture starts after this one finishes.
                sendNextPic();
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception,
                               CosXmlServiceException serviceException) {
                picture.upLoadStatus = 2;
                // 服务端错误时客户端异常为空
                String errorMsg = exception != null ? exception.errorCode + " " + exception.getMessage()
                        : (serviceException != null ? serviceException.getErrorMessage() : "");
                Intent intentresult = new Intent("brivario.project.rentalhouse.app.common.Constants.UploadFailed");
                intentresult.putExtra("Picture", picture);
                intentresult.putExtra("errorMsg", errorMsg);
                LocalBroadcastManager.getInstance(RentalHouseApplication.getInstance()).sendBroadcast(intentresult);
                OperationLogApi.AddLog("上传图片-失败", errorMsg);
                // A failure also advances the chain, so one bad picture does not stop the rest,
                // and UploadAll still follows the last picture.
                sendNextPic();
            }
        });
    }

    /**
     * 上传下一张图片，全部完成时发送广播
     */
    private void sendNextPic() {
        // With three pictures, index goes 0, 1, 2, and the finish at index 2 sends UploadAll
        // instead of starting another upload.
        if (index == pictures.size() - 1) {
            Intent intentAll = new Intent("brivario.project.rentalhouse.app.common.Constants.UploadAll");
            LocalBroadcastManager.getInstance(RentalHouseApplication.getInstance()).sendBroadcast(intentAll);
        } else {
            ++index;
            if (index < pictures.size()) {
                sendPicture(pictures.get(index));
            }
        }
    }

    /**
     * 上传文件
     */
    public void uploadFile(String filePath) {
        // Each call builds a new key of the form sqlite/sql_<random uuid>rentalhouse.db, so
        // repeated database uploads are stored side by side.
        String fileName = "sql_" + UUID.randomUUID().toString() + "rentalhouse.db";
        String ossPath = "sqlite" + File.separator + fileName;
        Logger.e(ossPath);
        // 上传对象，filePath 是本地文件路径
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, ossPath, filePath,null);

        cosxmlUploadTask.setTransferStateListener(state -> {});

        // 设置上传进度回调
        cosxmlUploadTask.setCosXmlProgressListener((complete, target) -> {});

        // 设置返回结果回调
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                COSXMLUploadTask.COSXMLUploadTaskResult cOSXMLUploadTaskResult =
                        (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                // This success broadcast uses the same action as picture uploads but carries no
                // Picture extra, and it neither reads nor changes index.
                Intent intentresult = new Intent("brivario.project.rentalhouse.app.common.Constants.UploadSucceed");
                LocalBroadcastManager.getInstance(RentalHouseApplication.getInstance())
                        .sendBroadcast(intentresult);
                Logger.e(cOSXMLUploadTaskResult.accessUrl);

            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException,
                               CosXmlServiceException serviceException) {
                String errorMsg = "";
                if (clientException != null) {
                    clientException.printStackTrace();
                    errorMsg = clientException.getMessage();
                }
                if (serviceException != null) {
                    serviceException.printStackTrace();
                    // When both exceptions are present, the service message overwrites the client
                    // message.
                    errorMsg = serviceException.getErrorMessage();
                    Logger.e(serviceException.getMessage());
                }
                Intent intentresult = new Intent("brivario.project.rentalhouse.app.common.Constants.UploadFailed");
                intentresult.putExtra("errorMsg", errorMsg);
                LocalBroadcastManager.getInstance(RentalHouseApplication.getInstance())
                        .sendBroadcast(intentresult);
            }
        });

    }
}
