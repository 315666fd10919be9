// Small stand-in for an outside OkHttp wrapper library that no registry serves, written from this project's callers.
package com.dorvenor.plugin.libs.net.exception;

/** The reply's msg is the message; the code is not kept, as no caller reads it. */
public class ResultException extends Exception {
    public ResultException(int code, String msg) {
        super(msg);
    }
}
