// Stand-in for the UC Gism SDK's GismEventBuilder (com.gism.sdk).
package com.gism.sdk;

import com.gism.sdk.event.CustomGismEvent;
import com.gism.sdk.event.GismEvent;

public class GismEventBuilder {

    public static RegisterEventBuilder onRegisterEvent() {
        return new RegisterEventBuilder();
    }

    public static PayEventBuilder onPayEvent() {
        return new PayEventBuilder();
    }

    public static CustomGismEvent.Builder onCustomEvent() {
        return new CustomGismEvent.Builder();
    }

    public static class RegisterEventBuilder {

        public RegisterEventBuilder isRegisterSuccess(boolean success) {
            return this;
        }

        public RegisterEventBuilder registerType(String type) {
            return this;
        }

        public GismEvent build() {
            return new GismEvent("register");
        }
    }

    public static class PayEventBuilder {

        public PayEventBuilder isPaySuccess(boolean success) {
            return this;
        }

        public PayEventBuilder payAmount(float amount) {
            return this;
        }

        public GismEvent build() {
            return new GismEvent("pay");
        }
    }
}
