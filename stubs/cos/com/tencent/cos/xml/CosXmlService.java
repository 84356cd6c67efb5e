// Stand-in for the COS SDK's service, not the real SDK: it holds the app context whose files dir keeps the buckets.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.SessionCredentialProvider;

public class CosXmlService {
    public final Context context;

    public CosXmlService(Context context, CosXmlServiceConfig config, SessionCredentialProvider credentialProvider) {
        this.context = context;
    }
}
