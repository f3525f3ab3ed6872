/*
 * Event carrying a CategoryEntity in a public field that subscribers read directly.
 */
package com.component.model.evenbus;

import com.component.model.db.CategoryEntity;

/**
 * Description:绑定分类
 */
public class AddCategoryEvent {

    public CategoryEntity categoryEntity;
    public AddCategoryEvent(CategoryEntity categoryEntity) {
        this.categoryEntity = categoryEntity;
    }
}
