/*
 * HttpDataEntity carrying cId, aId and subSeq as strings.
 */
package com.component.model;

import com.telrera.retrofit.HttpDataEntity;

/**
 * description: SortSubCategoryBo
 */

public class SortSubCategoryBo extends HttpDataEntity {
    public String cId;
    public String aId;
    public String subSeq;
}
