/*
 * Event with no fields; only its class distinguishes it from others.
 */
package com.component.model.evenbus;

public class LoginOut {
    public LoginOut() {
    }
}
