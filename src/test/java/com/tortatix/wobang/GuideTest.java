/*
 * Checks the three-page guide screen: the dot indicators follow the pager, the start button shows
 * only on the last page, and tapping it closes the guide and opens login, or home once the isLogin
 * preference is true.
 */
package com.tortatix.wobang;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.tortatix.wobang.ui.activity.GuidanceActivity;
import com.tortatix.wobang.ui.activity.HomeActivity;
import com.tortatix.wobang.ui.activity.LoginActivity;
import com.tortatix.wobang.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Before
    public void setUp() {
        Host.phone();
    }

    /**
     * Renders the dots as a string, o for a dot drawn from dot_on and . for any other, e.g. ".o."
     * on the second page.
     */
    private static String dots(GuidanceActivity guide) {
        String s = "";
        for (int id : new int[]{R.id.dot1, R.id.dot2, R.id.dot3}) {
            s += shadowOf(((ImageView) guide.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.dot_on ? "o" : ".";
        }
        return s;
    }

    /**
     * Builds a new guide, walks it page by page with checks, and returns the class name of the
     * activity the start tap launched.
     */
    private static String leadsTo() {
        GuidanceActivity guide = Robolectric.buildActivity(GuidanceActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        View start = guide.findViewById(R.id.guide_start);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("o..", dots(guide));
        pager.setCurrentItem(1);
        assertEquals(".o.", dots(guide));
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(2);
        assertEquals("..o", dots(guide));
        assertEquals(View.VISIBLE, start.getVisibility());
        Host.tap(start);
        assertTrue(guide.isFinishing());
        return shadowOf(guide).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void threePagesWithDotsLeadToLoginOrHome() {
        assertEquals(LoginActivity.class.getName(), leadsTo());
        // The second guide, built after isLogin is saved as true, must lead to home instead.
        SPUtils.put(Host.app(), "isLogin", true);
        assertEquals(HomeActivity.class.getName(), leadsTo());
    }
}
