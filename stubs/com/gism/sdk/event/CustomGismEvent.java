// Stand-in for the UC Gism SDK's CustomGismEvent (com.gism.sdk.event).
package com.gism.sdk.event;

public class CustomGismEvent extends GismEvent {

    CustomGismEvent(String action) {
        super(action);
    }

    public static class Builder {
        private String action;

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder putKeyValue(String key, String value) {
            return this;
        }

        public CustomGismEvent build() {
            return new CustomGismEvent(action);
        }
    }
}
