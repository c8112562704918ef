/*
 * Robolectric tests of AnalyticsBridge on a DeferredConnector, using a real
 * AnalyticsConnectorImpl. A spy listener records the event names the connector hands to another
 * origin, and settle logs a marker and drains the spy up to it, so later asserts see every earlier
 * delivery. The tests check that the publisher loses events until the connector arrives and then
 * waits for its echo, that bridge listeners see other origins' events once each, and that a bridge
 * refused on both origins keeps its fallbacks.
 */
package analytics.bridge;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnectorImpl;

import deferred.DeferredConnector;
import events.EventPublisher;
import events.ThrottledForwarder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsBridgeTest {
    /**
     * JUnit makes a new test instance per method, so each test gets a fresh DeferredConnector and
     * provide runs at most once.
     */
    private final DeferredConnector deferred = new DeferredConnector();
    private final AnalyticsConnectorImpl connector = new AnalyticsConnectorImpl();
    /** Names the connector delivered to a spy origin; "name origin" a bridge's listener got. */
    private final BlockingQueue<String> spy = new LinkedBlockingQueue<>(), got = new LinkedBlockingQueue<>();

    private void listen(AnalyticsBridge bridge, BlockingQueue<String> into) {
        bridge.getEventSink().registerHandler((name, params) -> {
            // The settle marker is filtered out so the queues hold only events under test; the
            // test expects the connector to put the logging origin under "_o", giving entries such
            // as "open app".
            if (!name.equals("settle")) into.add(name + " " + params.getString("_o"));
        });
    }

    private void spyOn(String origin) {
        // Each spy records the "name" entry of every message it is handed; spying on "clx" in the
        // third test occupies that origin so the bridge must fall back.
        connector.registerEventListener(origin, (id, message) -> spy.add(message.getString("name")));
    }

    /** Logs "settle" and returns what the spy got before it: all earlier deliveries are done. */
    private List<String> settle() throws InterruptedException {
        // Logged under "app", an origin no spy or bridge uses, so every listener is handed it.
        connector.logEvent("app", "settle", new Bundle());
        List<String> seen = new ArrayList<>();
        // Polls until the marker; a null from the two-second timeout fails the assert rather than
        // looping forever.
        for (String name; !"settle".equals(name = spy.poll(2, SECONDS)); seen.add(name)) {
            assertNotNull(name);
        }
        return seen;
    }

    private static long millis(Runnable run) {
        long start = System.nanoTime();
        run.run();
        // nanoTime difference divided by one million gives whole milliseconds, truncated: 499.9 ms
        // counts as 499.
        return (System.nanoTime() - start) / 1_000_000;
    }

    @Test
    public void listenersGetOtherOriginsEventsAndPublisherLogsAsClxOnceConnectorArrives() throws Exception {
        spyOn("spy");
        AnalyticsBridge bridge = new AnalyticsBridge(deferred);
        listen(bridge, got);
        EventPublisher publisher = bridge.getPublisher();
        // Logged before provide and expected to be lost: no later settle shows "early".
        publisher.logEvent("early", new Bundle());
        connector.logEvent("app", "before", new Bundle());
        assertEquals("[before]", settle().toString());
        // The spy already saw "before", but the bridge's listener got nothing because the bridge
        // has no connector yet.
        assertTrue(got.isEmpty());

        // From here the publisher and listener obtained above are expected to work, without
        // fetching new ones.
        deferred.provide(connector);
        connector.logEvent("app", "open", new Bundle());
        // Returns on the echo, before the 500 ms timeout.
        assertTrue(millis(() -> publisher.logEvent("purchase", new Bundle())) < 500);
        assertEquals("[open, purchase]", settle().toString()); // "early" was dropped
        assertEquals("[open app]", got.toString()); // the "clx" event is not handed on
    }

    @Test
    public void bufferedListenerGetsEachEventOnceAndLaterListenersToo() throws Exception {
        spyOn("spy");
        AnalyticsBridge bridge = new AnalyticsBridge(deferred);
        listen(bridge, got);
        deferred.provide(connector);
        BlockingQueue<String> later = new LinkedBlockingQueue<>();
        // Registered after provide, to show late registrations are not lost.
        listen(bridge, later);
        connector.logEvent("app", "open", new Bundle());
        settle();
        // Each queue holds "open app" once: the listener registered before the connector is not
        // handed the event twice.
        assertEquals("[open app]", got.toString());
        assertEquals("[open app]", later.toString());
    }

    @Test
    public void fallsBackToCrashOriginAndKeepsDefaultsWhenBothRefused() throws Exception {
        deferred.provide(connector);
        spyOn("clx");
        listen(new AnalyticsBridge(deferred), got); // takes "crash"
        // With "clx" and "crash" both taken, this bridge is expected to keep its fallback
        // publisher and sink: its event is dropped and its listener hears nothing.
        AnalyticsBridge refused = new AnalyticsBridge(deferred);
        BlockingQueue<String> none = new LinkedBlockingQueue<>();
        listen(refused, none);
        refused.getPublisher().logEvent("dropped", new Bundle());
        connector.logEvent("app", "open", new Bundle());
        assertEquals("[open]", settle().toString());
        assertEquals("[open app]", got.toString());
        assertTrue(none.isEmpty());
    }

    @Test
    public void forwarderWaitsForTheEchoOfItsEventAtMostTheTimeout() {
        ThrottledForwarder[] forwarder = new ThrottledForwarder[1];
        forwarder[0] = new ThrottledForwarder((name, params) -> new Thread(
                () -> forwarder[0].onEvent(name.replace("silent", "other"), params)).start(), 500, MILLISECONDS);
        // The matching echo opens the latch, so the call returns well under the 500 ms timeout;
        // 250 leaves room for starting the thread.
        assertTrue(millis(() -> forwarder[0].logEvent("echoed", new Bundle())) < 250);
        // The echo arrives as "other" while "silent" waits, so it does not match and await runs
        // the full 500 ms.
        assertTrue(millis(() -> forwarder[0].logEvent("silent", new Bundle())) >= 500);
    }
}
