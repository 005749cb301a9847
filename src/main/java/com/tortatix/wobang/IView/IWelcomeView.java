/*
 * View contract with one query returning a boolean about the user's login state.
 */
package com.tortatix.wobang.IView;

public interface IWelcomeView {
    /**
     * 方法功能:判断用户是否是首次登录
     */
    boolean getUserIsLogin();

}
