/* Stand-in for OkGo's StorageException (see com.lzy.okgo.OkGo): a file to send could not be read. */
package com.lzy.okgo.exception;

public class StorageException extends Exception {
    public StorageException(String message) {
        super(message);
    }
}
