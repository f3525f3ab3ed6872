/*
 * Event carrying an int type code in a public field.
 */
package com.component.model.evenbus;

public class LineAction {
    public int type;

    public LineAction(int type) {
        this.type = type;
    }
}
