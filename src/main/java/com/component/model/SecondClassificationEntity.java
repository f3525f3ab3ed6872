/*
 * HttpDataEntity pairing one SubCategoryBo with a subSeq string; subSeq stays a String even though
 * the sample shows a number.
 */
package com.component.model;

import com.telrera.retrofit.HttpDataEntity;
import com.component.model.db.SubCategoryBo;

/**
 * description: SecondClassificationEntity
 */

public class SecondClassificationEntity extends HttpDataEntity {

    /**
     * subCategory : {"aId":"2","rId":"1","bType":"0","cName":"定金","indbcolor":"ffffae05","iconId":"8","level":"1","cId":"26","updatetime":"1499751330270","isSyn":"1"}
     * subSeq : 630817
     */

    public SubCategoryBo subCategory;
    public String subSeq;

}
