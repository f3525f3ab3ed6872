/*
 * Serializable base category pair of name and rid, copyable through clone.
 */
package com.component.model;

import java.io.Serializable;

/**
 * description: 基本分类信息
 */
public class DPABookBaseCategaryDetail implements Cloneable, Serializable {
    public String baseName;
    public String baseRid;

    public DPABookBaseCategaryDetail() {
    }

    public DPABookBaseCategaryDetail(String baseRid, String baseName) {
        this.baseRid = baseRid;
        this.baseName = baseName;
    }

    /**
     * super.clone makes a shallow copy that shares the immutable String fields; because the class
     * is Cloneable, the empty-object fallback only satisfies the checked exception.
     */
    @Override
    public DPABookBaseCategaryDetail clone() {
        try {
            DPABookBaseCategaryDetail clone = (DPABookBaseCategaryDetail) super.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return new DPABookBaseCategaryDetail();
    }
}
