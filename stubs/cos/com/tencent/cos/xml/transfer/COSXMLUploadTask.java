// Stand-in for the COS SDK's upload task, not the real SDK: copies the source bytes into the target file on its own
// thread, reporting progress per 8 KB, then success with the file's URI as accessUrl, or failure with a client
// exception. The copy starts once the result listener is set, so no report goes unheard.
package com.tencent.cos.xml.transfer;

import android.net.Uri;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class COSXMLUploadTask {
    private static final int CHUNK = 8192;
    private final CosXmlRequest request = new CosXmlRequest();
    private final File target;
    private final Object source;
    private TransferStateListener stateListener = state -> {};
    private CosXmlProgressListener progressListener = (complete, total) -> {};

    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }

    COSXMLUploadTask(File target, Object source) {
        this.target = target;
        this.source = source;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        stateListener = listener;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    /**
     * Each call starts a new copy thread, so calling this twice writes the target twice and
     * reports to both listeners, whereas the SDK's setter only stores the listener.
     */
    public void setCosXmlResultListener(CosXmlResultListener listener) {
        new Thread(() -> run(listener)).start();
    }

    private void run(CosXmlResultListener listener) {
        stateListener.onStateChanged(TransferState.IN_PROGRESS);
        try (InputStream in = source instanceof byte[] ? new ByteArrayInputStream((byte[]) source)
                : source instanceof String ? new FileInputStream((String) source) : (InputStream) source) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[CHUNK];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            byte[] data = bytes.toByteArray();
            target.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(target)) {
                for (int done = 0; done < data.length; ) {
                    int len = Math.min(CHUNK, data.length - done);
                    out.write(data, done, len);
                    done += len;
                    progressListener.onProgress(done, data.length);
                }
            }
        } catch (Exception e) {
            stateListener.onStateChanged(TransferState.FAILED);
            listener.onFail(request, new CosXmlClientException(1, e), null);
            return;
        }
        COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
        result.accessUrl = Uri.fromFile(target).toString();
        stateListener.onStateChanged(TransferState.COMPLETED);
        listener.onSuccess(request, result);
    }
}
