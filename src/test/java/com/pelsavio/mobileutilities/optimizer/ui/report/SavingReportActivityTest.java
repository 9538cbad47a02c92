/*
 * Checks the saving report screen in two states: first with nothing saved, then after one
 * saved-time record for today. It also checks the three info pages behind the information button.
 * Each test resets CoreTestState with the application and binds the optimizer service through
 * AppHost before building activities, then resets with null afterwards. Expected page texts come
 * from BatteryTimeEstimate and the activity's own formatter, so the test follows their output
 * rather than fixed strings.
 */
package com.pelsavio.mobileutilities.optimizer.ui.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.pelsavio.mobileutilities.optimizer.AppHost;
import com.pelsavio.mobileutilities.optimizer.CoreTestState;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.batterystatus.business.BatteryTimeEstimate;
import com.pelsavio.mobileutilities.optimizer.saver.SavingReportStore;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The saving report: no-data layout, the period gallery and the info pages. */
@RunWith(RobolectricTestRunner.class)
public class SavingReportActivityTest {

    @Before
    public void startApp() throws Exception {
        CoreTestState.reset(RuntimeEnvironment.getApplication());
        AppHost.bindOptimizerService();
    }

    @After
    public void dropState() throws Exception {
        CoreTestState.reset(null);
    }

    @Test
    public void showsNoDataThenPeriodsAndInfoPages() {
        AppPreferences.setShowSaverReportReadyTip(false);
        // With no saved records the has-data layout is hidden; the ready tip is turned off for
        // this first build.
        SavingReportActivity empty = Robolectric.buildActivity(SavingReportActivity.class).setup().get();
        assertEquals(View.GONE, empty.findViewById(R.id.has_data_main_layout).getVisibility());

        // One record of 7200 for the current date is enough to show the has-data layout, at least
        // two gallery entries and a positive savedTimeMillis.
        new SavingReportStore(RuntimeEnvironment.getApplication()).insertSavedTime(new java.sql.Date(System.currentTimeMillis()), 7200L);
        AppPreferences.setShowSaverReportReadyTip(true);
        SavingReportActivity a = Robolectric.buildActivity(SavingReportActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.has_data_main_layout).getVisibility());
        Gallery gallery = (Gallery) a.findViewById(R.id.gallery_report);
        assertTrue(gallery.getAdapter().getCount() >= 2);
        assertTrue(a.savedTimeMillis > 0);

        a.findViewById(R.id.ib_report_information).performClick();
        ViewPager pager = findPager(a);
        PagerAdapter adapter = pager.getAdapter();
        // The estimate is fed the activity's savedTimeMillis through setBatteryPercent. Its
        // internet, talk and audio-playback times give the expected text of pages 0, 1 and 2, in
        // that order.
        BatteryTimeEstimate estimate = new BatteryTimeEstimate();
        estimate.setBatteryPercent(a.savedTimeMillis);
        long[] expected = {estimate.getInternetTime(), estimate.getTalkTime(), estimate.getAudioPlaybackTime()};
        for (int page = 0; page < 3; page++) {
            // instantiateItem is called directly, so each page's view exists without swiping the
            // pager.
            View item = (View) adapter.instantiateItem(pager, page);
            assertEquals(a.formatSavedTime(expected[page]),
                    ((TextView) item.findViewById(R.id.tv_report_popup_time)).getText().toString());
        }
    }

    /**
     * Reads the private detailPager field by reflection. Any lookup or access failure becomes an
     * AssertionError, so the test fails instead of erroring.
     */
    static ViewPager findPager(SavingReportActivity a) {
        try {
            java.lang.reflect.Field f = SavingReportActivity.class.getDeclaredField("detailPager");
            f.setAccessible(true);
            return (ViewPager) f.get(a);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
