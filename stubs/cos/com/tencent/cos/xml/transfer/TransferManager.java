// Stand-in for the COS SDK's transfer manager, not the real SDK: uploads go into a local bucket folder,
// <files dir>/<bucket>/<cosPath>, instead of the cloud.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

import java.io.File;
import java.io.InputStream;

public class TransferManager {
    private final CosXmlService service;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
    }

    private COSXMLUploadTask task(String bucket, String cosPath, Object source) {
        return new COSXMLUploadTask(new File(new File(service.context.getFilesDir(), bucket), cosPath), source);
    }

    public COSXMLUploadTask upload(String bucket, String cosPath, InputStream in) {
        return task(bucket, cosPath, in);
    }

    public COSXMLUploadTask upload(String bucket, String cosPath, byte[] data) {
        return task(bucket, cosPath, data);
    }

    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        return task(bucket, cosPath, srcPath);
    }
}
