// Stand-in for the COS SDK's result, not the real SDK: accessUrl is the URI of the stored file.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public String accessUrl;
}
