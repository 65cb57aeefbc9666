// Stand-in for OkGo 2.1.x (com.lzy.net:okgo) exception.OkGoException: failures raised by OkGo itself.
package com.lzy.okgo.exception;

public class OkGoException extends Exception {

    public OkGoException(String message) {
        super(message);
    }
}
