// Stand-in for the COS SDK's progress listener, not the real SDK: bytes stored so far of all.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
