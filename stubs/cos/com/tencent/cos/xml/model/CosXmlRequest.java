// Stand-in for the COS SDK's request, not the real SDK: the upload a result belongs to.
package com.tencent.cos.xml.model;

public class CosXmlRequest {
}
