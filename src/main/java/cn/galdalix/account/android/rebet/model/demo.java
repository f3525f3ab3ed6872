/*
 * Plain response holder with a result code, a message and a data block that carries one balance.
 */
package cn.galdalix.account.android.rebet.model;

public class demo {

    public int code;
    public DataEntity data;
    public String msg;

    public static class DataEntity {

        public double balance;
    }
}
