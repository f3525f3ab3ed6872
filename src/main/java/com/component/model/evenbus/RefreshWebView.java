/*
 * Event with no fields, so only its type carries meaning.
 */
package com.component.model.evenbus;

public class RefreshWebView {

    public RefreshWebView() {
    }
}
