/*
 * Pairs a tel string with a msg string, both public fields.
 */
package com.component.widget.webview.bean;

public class WebSendMessageBean {
    public String tel;
    public String msg;

}
