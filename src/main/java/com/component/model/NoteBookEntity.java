/*
 * HttpDataEntity carrying an ATypeListEntity list that starts empty rather than null.
 */
package com.component.model;

import com.telrera.retrofit.HttpDataEntity;
import com.component.model.db.ATypeListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * description: NoteBookEntity
 */

public class NoteBookEntity extends HttpDataEntity {

    public List<ATypeListEntity> list = new ArrayList<>();
}
