/*
 * Scales and shifts ViewPager pages as they scroll. The constructor sets MIN_SCALE to 0.85 or 1,
 * and transformPage sets each page's scale, horizontal offset and alpha from its position, where 0
 * is centred and ±1 is one page away. Because MIN_ALPHA is 1, every alpha it sets works out to 1.
 */
package com.pay.pro.Utility;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
  /**
   * Each transformer keeps its own scale, set by its constructor.
   */
  private float MIN_SCALE = 1.0f;
  private static final float MIN_ALPHA = 1.0f;

  public ZoomOutPageTransformer(boolean shrinkSidePages){
    if(shrinkSidePages)
      MIN_SCALE = 0.85f;
    else
      MIN_SCALE = 1.0f;
  }
  @Override
  public void transformPage(View view, float position) {
    int pageWidth = view.getWidth();
    float pageHeight = view.getHeight();


     float vertMargin = pageHeight * (1 - MIN_SCALE) / 2;
    float horzMargin = pageWidth * (1 - MIN_SCALE) / 2;

    view.setScaleX(MIN_SCALE);
    view.setScaleY(MIN_SCALE);

    if (position < -1) {
      view.setAlpha(MIN_ALPHA);
      view.setTranslationX(horzMargin - vertMargin / 2);
    } else if (position <= 1) {
      // Pages shrink with distance from the centre but never below MIN_SCALE. With 0.85, position
      // 0.1 gives 0.9 and position 0.5 gives 0.85; with 1, every page stays full size.
      float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
      float vertMargin2 = pageHeight * (1 - scaleFactor) / 2;
      float horzMargin2 = pageWidth * (1 - scaleFactor) / 2;
      if (position < 0) {
        view.setTranslationX(horzMargin2 - vertMargin2 / 2);
      } else {
        view.setTranslationX(-horzMargin2 + vertMargin2 / 2);
      }

      view.setScaleX(scaleFactor);
      view.setScaleY(scaleFactor);

      // With MIN_SCALE 1 the fraction would be 0 / 0, so the page keeps MIN_ALPHA.
      view.setAlpha(MIN_SCALE == 1.0f ? MIN_ALPHA : MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1.0f - MIN_ALPHA));
    } else {
      view.setAlpha(MIN_ALPHA);
      view.setTranslationX(-horzMargin + vertMargin / 2);
    }
  }

}
