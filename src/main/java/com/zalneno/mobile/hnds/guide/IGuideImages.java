/*
 * Lists the guide drawables; their count fixes the guide's page count.
 */
package com.zalneno.mobile.hnds.guide;

import com.zalneno.mobile.hnds.R;

public interface IGuideImages {
	
	final int[] softGuideImages = {R.drawable.guide_one, R.drawable.guide_two,
			R.drawable.guide_three};
}
