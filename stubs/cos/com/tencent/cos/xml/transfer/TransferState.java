// Stand-in for the COS SDK's transfer states, not the real SDK.
package com.tencent.cos.xml.transfer;

public enum TransferState {
    IN_PROGRESS, COMPLETED, FAILED
}
