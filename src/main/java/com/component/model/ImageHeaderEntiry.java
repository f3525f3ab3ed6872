/*
 * HttpEntity carrying a single image URL string.
 */
package com.component.model;

import com.telrera.retrofit.HttpEntity;

public class ImageHeaderEntiry extends HttpEntity {
    // imageUrl	String	图片链接
    public String imageUrl;

}
