/*
 * Reads and writes account rows through a greenDAO AccountInfoBoDao taken from DBManager's shared
 * DaoSession, kept in one lazily created instance. Rows are written with insertOrReplace and
 * account names are looked up by AccountId. Listing all accounts falls back to a single built-in
 * cash entry when the table is empty.
 */
package com.component.dbdao;

import android.database.sqlite.SQLiteDatabase;

import com.component.dbdao.core.DBManager;
import com.component.model.db.AccountInfoBo;
import com.component.model.db.AccountInfoBoDao;
import com.component.model.db.DaoSession;

import java.util.List;

import org.greenrobot.greendao.query.Query;

public final class AccountInfoDB {

    private static AccountInfoDB instance = null;
    private SQLiteDatabase db = null;
    private DaoSession ds = null;
    private AccountInfoBoDao accountInfoBoDao = null;

    private AccountInfoDB() {
        this.db = DBManager.getInstance().getDatabase();
        this.ds = DBManager.getInstance().getDaoSession();
        this.accountInfoBoDao= ds.getAccountInfoBoDao();
    }

    /**
     * The first call builds the instance from DBManager's session, so DBManager must already
     * provide one by then; later calls reuse the same instance and its DAO.
     */
    public static AccountInfoDB getInstance() {
        if (instance == null) {
            instance = new AccountInfoDB();
        }
        return instance;
    }

    /**
     * 添加数据
     */
    public void addInfo(AccountInfoBo categoryEntity) {

        accountInfoBoDao.insertOrReplace(categoryEntity);
    }




    public String queryAccountNameById(String id) {
        String aNanme="";

        Query<AccountInfoBo> query = accountInfoBoDao.queryBuilder()
                .where(AccountInfoBoDao.Properties.AccountId.eq(id))
                .build();
        // Returns an empty string rather than null when no row has this AccountId; otherwise it
        // returns the first match's accountName.
        if (query.list().size() == 0) {
            return aNanme;
        } else {

            return query.list().get(0).accountName;
        }

    }


    public List<AccountInfoBo> queryAccountList(){


        Query<AccountInfoBo> query = accountInfoBoDao.queryBuilder()
                .build();
        List<AccountInfoBo> accountInfoBoList=query.list();
        // The fallback entry with AccountId "1" and type "1" is only added to the returned list,
        // not inserted, so the table stays empty.
        if (accountInfoBoList.size()==0){

            // 没有账户时返回默认的现金账户
            AccountInfoBo accountInfoBo=new AccountInfoBo();
            accountInfoBo.accountId="1";
            accountInfoBo.accountName="现金";
            accountInfoBo.accountNo="";
            accountInfoBo.accountType="1";
            accountInfoBo.ctime="";
            accountInfoBo.icon="";
            accountInfoBo.isChecked=false;
            accountInfoBo.remark="";
            accountInfoBoList.add(accountInfoBo);
        }
        return  accountInfoBoList;
    }



}
