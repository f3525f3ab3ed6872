/*
 * Serializable HttpDataEntity carrying an AccountInfoBo list that starts empty rather than null.
 */
package com.component.model;

import com.telrera.retrofit.HttpDataEntity;
import com.component.model.db.AccountInfoBo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AccountInfo extends HttpDataEntity implements Serializable {
    public List<AccountInfoBo> list = new ArrayList<>();
}
