package com.qcloud.phonelive.event;

/**
 * Posted on the event bus when the follow state towards a user changes.
 */
public class AttentEvent {
    public final String touid;
    public final boolean isAttent;

    public AttentEvent(String touid, boolean isAttent) {
        this.touid = touid;
        this.isAttent = isAttent;
    }
}
