// Stand-in for the COS SDK's transfer state listener, not the real SDK.
package com.tencent.cos.xml.transfer;

public interface TransferStateListener {
    void onStateChanged(TransferState state);
}
