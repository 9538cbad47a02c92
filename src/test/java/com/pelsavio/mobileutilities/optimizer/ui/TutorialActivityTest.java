/*
 * Steps through the tutorial activity's three-page flow using its left, right, continue and close
 * buttons. It feeds the flow the main screen's widget positions by broadcast and checks that
 * closing the tutorial records it as read. State is reset with the application before the test and
 * with null after it. Read-tutorial is cleared first, so the close click has a visible effect.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelsavio.mobileutilities.optimizer.CoreTestState;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The three-page tutorial, its buttons, the main screen's positions and read-tutorial. */
@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    @Before
    public void freshState() throws Exception {
        CoreTestState.reset(RuntimeEnvironment.getApplication());
    }

    @After
    public void dropState() throws Exception {
        CoreTestState.reset(null);
    }

    @Test
    public void pagesThroughAndMarksTutorialRead() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.setReadTutorial(false);
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();

        // On the first of the three pages the left button is hidden; one right click moves to
        // position 1 and shows it.
        assertEquals(3, activity.viewFlow.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.left_btn).getVisibility());
        activity.findViewById(R.id.right_btn).performClick();
        assertEquals(1, activity.viewFlow.getSelectedItemPosition());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.left_btn).getVisibility());
        // A second right click reaches the last page, position 2, where continue replaces the
        // right button; left then steps back to position 1.
        activity.findViewById(R.id.right_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.continue_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.right_btn).getVisibility());
        activity.findViewById(R.id.left_btn).performClick();
        assertEquals(1, activity.viewFlow.getSelectedItemPosition());

        // PositionView's broadcast hands the main screen's widget positions to the flow.
        Bundle b = new Bundle();
        // The twelve ints travel under the key "Position" with PositionView's action. After the
        // main looper is idled the flow has stored them, and the third value, 30, is what it
        // reports as firstPoint.x.
        b.putIntArray("Position", new int[] {10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 0, 0});
        app.sendBroadcast(new Intent(PositionView.updateUiAction).putExtras(b));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNotNull(activity.viewFlow.savedPositions);
        assertEquals(30, activity.viewFlow.savedPositions.firstPoint.x);

        assertFalse(AppPreferences.isReadTutorial());
        // A single close click both marks the tutorial as read and finishes the activity.
        activity.findViewById(R.id.close_btn).performClick();
        assertTrue(AppPreferences.isReadTutorial());
        assertTrue(activity.isFinishing());
    }
}
