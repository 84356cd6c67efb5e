// Stand-in for the COS SDK's server error, not the real SDK: the local stand-in has no server, so none is raised.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {

    public String getErrorMessage() {
        return getMessage();
    }
}
