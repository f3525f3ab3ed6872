/*
 * HttpDataEntity carrying an ATypeBookListEntity list that starts empty rather than null.
 */
package com.component.model;

import com.telrera.retrofit.HttpDataEntity;
import com.component.model.db.ATypeBookListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 新帐本实体类
 */

public class NewNoteBookEntity extends HttpDataEntity {
    public List<ATypeBookListEntity> list = new ArrayList<>();
}
