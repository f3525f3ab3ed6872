/*
 * Groups four public string fields: title, description, img_url and jump_url.
 */
package com.component.widget.webview.bean;

public class WebShareBean {
    public String title;
    public String description;
    public String img_url;
    public String jump_url;
}
