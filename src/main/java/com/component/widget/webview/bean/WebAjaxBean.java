/*
 * Carries one url string in a public, freely mutable field.
 */
package com.component.widget.webview.bean;

public class WebAjaxBean {
    public String url;
}
