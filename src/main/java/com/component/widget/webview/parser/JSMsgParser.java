/*
 * Declares twelve callbacks that each receive a Gson JsonObject body; showShareBtn, share and
 * sendurl also receive a url string. Implementations supply all behavior, and nothing here
 * dispatches.
 */
package com.component.widget.webview.parser;

import com.google.gson.JsonObject;

public interface JSMsgParser {
    void toHome(JsonObject body);

    void tologin(JsonObject body);

    void showShareBtn(JsonObject body, String url);

    void share(JsonObject body, String url);

    void sendurl(JsonObject body, String url);

    void toTel(JsonObject body);

    void toMessage(JsonObject body);

    void certificate_result(JsonObject body);

    void toNativerror(JsonObject body);

    void toBrowser(JsonObject body);

    void toAutherActivity(JsonObject body);

    void toFinancial(JsonObject body);
}
