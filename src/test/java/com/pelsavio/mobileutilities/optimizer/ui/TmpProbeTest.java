package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.Window;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmpProbeTest {
    public static class P extends TabActivity {
        protected void onCreate(Bundle b) {
            super.onCreate(b);
            requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
            getTabHost();
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, com.pelsavio.mobileutilities.optimizer.R.layout.title_main);
            System.out.println("PROBE " + TmpProbeTest.dump(getWindow().getDecorView(), ""));
        }
    }
    @Test
    public void probe() throws Exception {
        Robolectric.buildActivity(P.class).setup().get();
    }
    static String dump(android.view.View v, String ind) {
        StringBuilder sb = new StringBuilder("\n" + ind + v.getClass().getSimpleName() + " " + v.getId());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) sb.append(dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  "));
        return sb.toString();
    }
}
