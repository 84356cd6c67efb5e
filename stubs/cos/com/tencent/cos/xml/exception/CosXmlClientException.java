// Stand-in for the COS SDK's client error, not the real SDK: a local upload that could not be done.
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public final int errorCode;

    public CosXmlClientException(int errorCode, Throwable cause) {
        super(cause.toString(), cause);
        this.errorCode = errorCode;
    }
}
