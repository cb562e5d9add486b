/*
 * Adds nothing to ViewPager; its only constructor takes XML attributes, so the class can only be
 * built by layout inflation.
 */
package de.pelmefen;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager of the layout angleview_land, inflated from XML.
 */
public class ExtendedViewPager extends ViewPager {

	public ExtendedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
