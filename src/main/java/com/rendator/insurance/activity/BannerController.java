/*
 * Builds the hot-product banner carousel and drives its auto-scroll. loadBanners turns each loaded
 * advertisement into a full-width image page in the activity's cachedItems list, then wires a
 * BannerPagerAdapter and a BannerPageChangeListener to the ViewPager; every page shares the one
 * touch listener and the one click listener built here. Auto-scroll runs as a Timer whose
 * BannerTimerTask posts to handler, and BannerHandler then moves the pager. The activity's
 * currentPage, scrollTimer and autoScrollPaused are the state all these classes share.
 */
package com.rendator.insurance.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rendator.insurance.InsuranceManager;
import com.rendator.insurance.R;
import com.rendator.insurance.model.AdvertisingInfo;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.FileUtil;
import com.rendator.insurance.util.StringUtils;

import java.util.HashMap;
import java.util.Timer;

class BannerController {
    final HotProductActivity activity;
    /**
     * Maps an image file name to its decoded Drawable during loadBanners, so ads naming the same
     * file decode it once; it stays null until banners exist.
     */
    private HashMap drawableCache;
    View.OnClickListener clickListener;
    /**
     * A Handler built without a looper argument binds to the thread that creates the controller,
     * and BannerHandler's page moves run there.
     */
    Handler handler;
    View.OnTouchListener touchListener;

    BannerController(HotProductActivity activity) {
        this.activity = activity;
        this.drawableCache = null;
        // The listeners are built here, before loadBanners attaches them to each page.
        this.handler = new BannerHandler(this);
        this.touchListener = new BannerTouchListener(this);
        this.clickListener = new BannerClickListener(this);
    }

    final void loadBanners() {
        this.activity.viewPager = (ViewPager) this.activity
                .findViewById(R.id.guidePages);
        this.activity.advertisements = InsuranceManager
                .getInstance(this.activity).loadAdvertisements();
        // With no advertisements the method stops before any adapter or timer is set, so the pager
        // stays empty.
        if ((this.activity.advertisements == null)
                || (this.activity.advertisements.size() == 0))
            return;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        String imageDir = FileUtil.getAppDataDir(this.activity) + "image/adv/";

        this.drawableCache = new HashMap();
        for (int i = 0; i < this.activity.advertisements.size(); i++) {
            HotProductActivity.bannerImage = new ImageView(this.activity);
            LinearLayout iconLayout = new LinearLayout(this.activity);
            HotProductActivity.bannerImage
                    .setOnTouchListener(this.touchListener);
            HotProductActivity.bannerImage
                    .setOnClickListener(this.clickListener);
            try {
                // images are cached by file name; the bundled banner is the fallback
                Drawable advBody = null;
                if (!StringUtils.isEmpty(((AdvertisingInfo) this.activity.advertisements
                        .get(i)).getImagePath())) {
                    String[] imageInfos = ((AdvertisingInfo) this.activity.advertisements
                            .get(i)).getImagePath().split("/");
                    if ((imageInfos != null) && (imageInfos.length > 0)) {
                        // Keyed by the last path segment: an image path of "adv/2/top.png" splits
                        // into three parts, and "top.png" is read from imageDir.
                        if (this.drawableCache.containsKey(imageInfos[(imageInfos.length - 1)])) {
                            advBody = (Drawable) this.drawableCache.get(imageInfos[(imageInfos.length - 1)]);
                        }
                        // A failed decode also stores null under that name, so a later ad with the
                        // same name finds null here and tries the file again.
                        if (advBody == null) {
                            advBody = Drawable.createFromPath(imageDir + imageInfos[(imageInfos.length - 1)]);
                            this.drawableCache.put(imageInfos[(imageInfos.length - 1)], advBody);
                        }
                    }
                }
                // Missing paths, unreadable files and names that decode to nothing all fall back
                // to the bundled banner drawable.
                if (advBody == null)
                    advBody = this.activity.getResources().getDrawable(R.drawable.banner);
                HotProductActivity.bannerImage.setBackgroundDrawable(advBody);
            } catch (Exception e) {
                CommonUtil.logException("Insurance", e);
            }
            iconLayout.setLayoutParams(layoutParams);
            iconLayout.addView(HotProductActivity.bannerImage,
                            new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT));
            this.activity.cachedItems.add(iconLayout);
        }
        this.activity.viewPager.setAdapter(new BannerPagerAdapter(this));
        this.activity.viewPager.setOnPageChangeListener(new BannerPageChangeListener(this));
        this.activity.viewPager.setCurrentItem(this.activity.currentPage, true);
        // A single page never auto-scrolls.
        if (this.activity.cachedItems.size() > 1) {
            startAutoScroll();
        }
    }

    /**
     * The first step comes after 3 s, then every 3 s. Callers check that scrollTimer is null
     * first, so only one timer runs at a time.
     */
    public void startAutoScroll() {
        this.activity.scrollTimer = new Timer();
        this.activity.scrollTimer.schedule(new BannerTimerTask(this),
                3000L, 3000L);
    }
}
