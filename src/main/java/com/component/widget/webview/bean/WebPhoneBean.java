/*
 * Carries one tel string in a public, freely mutable field.
 */
package com.component.widget.webview.bean;

public class WebPhoneBean {
    public String tel;
}
