package com.component.model;

import com.telrera.retrofit.HttpEntity;
import com.component.model.db.SubCategoryBo;

/**
 * description: 子分类接口
 */
public class SubCategoryUpdateBo extends HttpEntity {
    /**
     * data : {"rid":"b1-1486975409168829","aid":"a1481078665619584","bType":"0","cName":"购物","indbcolor":"0xFFFF5722","iconId":"4","level":"2","branchId":"1","subcolor":"","last_delseq":"549548","cid":"c1487211371869492"}
     */

    public SubCategoryBo data;
}
