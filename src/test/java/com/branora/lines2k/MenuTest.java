package com.branora.lines2k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void launchShowsMainMenuOverGameWithBanner() {
		final MainActivity activity = Launch.start();
		assertNotNull(activity.controller);
		assertEquals(R.id.screen_main, Launch.visibleScreen(activity));
		final RelativeLayout layout = (RelativeLayout) activity.findViewById(R.id.screen_main).getParent().getParent();
		assertEquals(3, layout.getChildCount());
		assertEquals(activity.adHelper.getBannerView(), layout.getChildAt(2));
	}
}
