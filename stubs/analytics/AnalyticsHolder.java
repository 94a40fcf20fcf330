// Stand-in for the analytics SDK's lazy holder of its client (the service itself can't be had here).
package analytics;

import kotlin.jvm.functions.Function0;

public final class AnalyticsHolder {
    public static final class Factory implements Function0<Analytics> {
        public static final Factory INSTANCE = new Factory();

        @Override
        public Analytics invoke() {
            return new Analytics();
        }
    }
}
