/* Stand-in for the GDT (Tencent ads) SDK: ad product types. */
package com.qq.e.comm.pi;

public interface SOI {
    interface AdProductType {
        int APP = 1;
        int MINI_PROGRAM = 2;
    }
}
