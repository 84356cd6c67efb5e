// Stand-in for the COS SDK's transfer settings, not the real SDK: a local copy needs none.
package com.tencent.cos.xml.transfer;

public class TransferConfig {

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
