/*
 * Request callback: a failure with a code and message, or a success with one object or a list.
 */
package com.tortatix.wobang.http;

import java.util.List;

public interface MyCallBack {
    void onFail(int code, String msg);

    void onSuccess(int code, Object result);

    void onSuccessList(int code, List result);
}
