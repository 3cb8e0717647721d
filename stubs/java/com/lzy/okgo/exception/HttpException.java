/* Stand-in for OkGo's HttpException (see com.lzy.okgo.OkGo): the server answered with an HTTP error code. */
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {
    public HttpException(int code, String message) {
        super("HTTP " + code + " " + message);
    }
}
