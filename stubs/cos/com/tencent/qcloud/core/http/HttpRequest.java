// Stand-in for the QCloud core HTTP request, not the real SDK: nothing sends it, so it keeps neither address nor method.
package com.tencent.qcloud.core.http;

import java.net.URL;

public class HttpRequest<T> {
    public static class Builder<T> {
        public Builder<T> url(URL url) {
            return this;
        }

        public Builder<T> method(String method) {
            return this;
        }

        public HttpRequest<T> build() {
            return new HttpRequest<>();
        }
    }
}
