package com.pelsavio.mobileutilities.optimizer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptimizerMainEntryTest {
    @Test
    public void hubOpensOnTheTabThatTheStartAsksFor() throws Exception {
        OptimizerMainEntry hub = MainScreens.openHub(2);
        assertEquals(3, hub.getTabWidget().getChildCount());
        assertEquals(2, hub.getTabHost().getCurrentTab());
        assertTrue(hub.getCurrentActivity() instanceof OptimizerMainAlertActivity);
    }
}
