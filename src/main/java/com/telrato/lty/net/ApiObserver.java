/*
 * Adapts an RxJava Observer to three hooks: each value goes to onSuccess, an error goes to
 * onFailure (which toasts its message by default), and onFinish runs once at the end either way.
 */
package com.telrato.lty.net;

import com.telrato.lty.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 接口结果的回调：成功时 onSuccess，失败时 onFailure（提示错误），最后调用一次 onFinish
 */
public class ApiObserver<T> implements Observer<T> {
    private T body;

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {

        body = t;
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {

        onFailure(e.getMessage());
        onFinish(false, null, e);
    }

    @Override
    public void onComplete() {

        // Passes the last value seen in onNext, or null if the stream completed with no value.
        onFinish(true, body, null);
    }

    public void onSuccess(T t) {

    }

    public void onFailure(String msg) {

        ToastUtil.show(msg);
    }

    public void onFinish(boolean isNetwork, T body, Throwable error) {

    }
}
