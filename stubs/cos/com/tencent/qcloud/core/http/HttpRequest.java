// Stand-in for the QCloud core HTTP request, not the real SDK: it only holds the address and method; nothing sends it.
package com.tencent.qcloud.core.http;

import java.net.URL;

public class HttpRequest<T> {
    public final URL url;
    public final String method;

    private HttpRequest(URL url, String method) {
        this.url = url;
        this.method = method;
    }

    public static class Builder<T> {
        private URL url;
        private String method;

        public Builder<T> url(URL url) {
            this.url = url;
            return this;
        }

        public Builder<T> method(String method) {
            this.method = method;
            return this;
        }

        public HttpRequest<T> build() {
            return new HttpRequest<>(url, method);
        }
    }
}
