// Stand-in for the UC Gism SDK's event type (com.gism.sdk.event).
package com.gism.sdk.event;

public class GismEvent {
    public final String action;

    public GismEvent(String action) {
        this.action = action;
    }
}
