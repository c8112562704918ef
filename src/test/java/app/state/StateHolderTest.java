/*
 * Load test: CoroutineState must have three constants, and StateHolder.getInstance must return one
 * non-null shared instance.
 */
package app.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import app.coroutine.CoroutineState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StateHolderTest {
    @Test
    public void coroutineStateAndStateHolderLoad() {
        assertEquals(3, CoroutineState.values().length);
        assertNotNull(StateHolder.getInstance());
        // Two calls giving the same object shows getInstance reuses one instance rather than
        // building one per call.
        assertSame(StateHolder.getInstance(), StateHolder.getInstance());
    }
}
