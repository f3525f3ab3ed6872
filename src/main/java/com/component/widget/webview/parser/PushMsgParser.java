/*
 * Declares five callbacks for implementers; only toPage receives data, a JsonObject.
 */
package com.component.widget.webview.parser;

import com.google.gson.JsonObject;

public interface PushMsgParser {
    void toMine();

    void toFinancial();

    void toIndex();

    void toPage(JsonObject jrul);

    void toFind();
}
