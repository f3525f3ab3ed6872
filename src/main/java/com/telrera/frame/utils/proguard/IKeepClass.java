package com.telrera.frame.utils.proguard;

/**
 * info : 功能描述：标记接口, 实现类在混淆时保持原名(供Gson等反射使用)
 */
public interface IKeepClass {
}
