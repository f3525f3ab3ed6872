/*
 * Event with no fields, so only its type carries meaning.
 */
package com.component.model.evenbus;

/**
 * Description:修改转发
 */
public class ChangeForward {

    public ChangeForward() {
    }
}
