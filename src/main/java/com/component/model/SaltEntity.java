/*
 * HttpEntity carrying two strings, salt and newsalt.
 */
package com.component.model;

import com.telrera.retrofit.HttpEntity;

public class SaltEntity extends HttpEntity {

    /**
     * salt :
     * newsalt :
     */

    public String salt;
    public String newsalt;
}
