/*
 * Event carrying an aid string in a public field set at construction.
 */
package com.component.model.evenbus;

public class SelectAidAction {
    public String aid;

    public SelectAidAction(String aid) {
        this.aid = aid;
    }
}
