/*
 * Event carrying an image URL string in a public field.
 */
package com.component.model.evenbus;

public class UpdateHeadImg {
    public String imgUrl;

    public UpdateHeadImg(String imgUrl) {

        this.imgUrl = imgUrl;
    }
}
