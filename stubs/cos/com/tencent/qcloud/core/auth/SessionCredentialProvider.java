// Stand-in for the QCloud session credential provider, not the real SDK: its request is never sent, since the local
// bucket folder needs no key.
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.http.HttpRequest;

public class SessionCredentialProvider {
    public SessionCredentialProvider(HttpRequest<String> request) {
    }
}
