/*
 * Event carrying an index; the only constructor always overwrites the -1 default.
 */
package com.component.model.evenbus;

public class SelectIndexBus {

    public int index = -1;

    public SelectIndexBus(int index) {
        this.index = index;
    }
}
