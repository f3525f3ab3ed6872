/*
 * Stand-in for Umeng push's UMessage, which no registry serves: one pushed message. display_type
 * says whether PushAgent.deliver hands it to the handler as a custom message or a notification.
 */
package com.umeng.message.entity;

public class UMessage {
    public static final String DISPLAY_TYPE_NOTIFICATION = "notification";
    public static final String DISPLAY_TYPE_CUSTOM = "custom";

    public String msg_id;
    public String display_type = DISPLAY_TYPE_NOTIFICATION;
    /** the custom message's content */
    public String custom;
    public String title;
    public String text;
    public String ticker;
    /** which notification style the handler builds; 0 is the app's own */
    public int builder_id;
}
