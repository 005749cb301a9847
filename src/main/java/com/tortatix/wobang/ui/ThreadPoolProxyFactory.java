/*
 * Lazily creates one shared cached thread pool whose threads are named and run as daemons.
 */
package com.tortatix.wobang.ui;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 共用线程池：登录倒计时和定位服务的长循环都放在这里
 */
public class ThreadPoolProxyFactory {

    private static ExecutorService normalThreadPool;

    /**
     * 按需建线程（循环会睡眠数分钟，不能排队等待），守护线程不阻止进程退出
     */
    public static synchronized ExecutorService getNormalThreadPoolProxy() {
        if (normalThreadPool == null) {
            // A cached pool starts a new thread when none is idle and lets idle threads end after
            // a minute, so long sleeping tasks never hold up newer ones.
            normalThreadPool = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "wobang-pool");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return normalThreadPool;
    }
}
