package com.telrera.frame.basis;

/**
 * info : 功能描述：控制器协议(M层与V层交互控制器)
 */
public interface BasePresenter {
}
