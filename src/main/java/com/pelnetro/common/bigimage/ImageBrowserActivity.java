/*
 * Shows a swipeable pager of pictures. onCreate picks the URL list from the launching intent, the
 * inner adapter builds one image view per page on demand and removes it when the pager drops it,
 * and a page-change listener keeps the title counter in step. mUrls is the state these share, and
 * it must be set before the adapter is attached.
 */
package com.pelnetro.common.bigimage;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.common.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through pictures, starting at "imagePosition"; the title shows "n/N". Pictures come from
 * "imageThumbUrls" (sized for the network) or else "imageUrls"; a tap closes the screen, and while
 * {@link #canImageLongClick} a long press saves the picture to the gallery.
 */
public class ImageBrowserActivity extends CommonActivity {

    /**
     * Read at each long press rather than when a page is built, so a subclass that changes it
     * affects pages already on screen.
     */
    protected boolean canImageLongClick = true;

    private List<String> mUrls;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browser);
        mUrls = (List<String>) getIntent().getSerializableExtra("imageThumbUrls");
        // An empty thumbnail list counts as missing, so the full-size list is used; if both are
        // missing the empty list below gives a pager with no pages.
        if (mUrls == null || mUrls.isEmpty()) {
            mUrls = (List<String>) getIntent().getSerializableExtra("imageUrls");
        }
        if (mUrls == null) {
            mUrls = new ArrayList<>();
        }
        ViewPager pager = (ViewPager) findViewById(R.id.image_browser_pager);
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Clamps the requested start page to the last index: imagePosition 7 with 3 pictures gives
        // 2, and with no pictures it gives 0.
        int position = Math.min(getIntent().getIntExtra("imagePosition", 0), Math.max(mUrls.size() - 1, 0));
        pager.setCurrentItem(position, false);
        // Called here as well so the counter is right even when the pager does not change page, as
        // when starting at page 0.
        showIndex(position);
    }

    private void showIndex(int position) {
        // Positions are zero-based, so the third of five pictures shows "3/5"; with no pictures
        // the title is cleared.
        setCenterTitle(mUrls.isEmpty() ? "" : (position + 1) + "/" + mUrls.size());
    }

    /**
     * Only a picture drawn as a BitmapDrawable can be saved; any other drawable, or a null result
     * from the gallery insert, gives the failure toast.
     */
    private void save(ImageView view) {
        Drawable drawable = view.getDrawable();
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        String uri = bitmap == null ? null : MediaStore.Images.Media.insertImage(getContentResolver(), bitmap,
                "IMG_" + System.currentTimeMillis(), null);
        ToastUtils.show(this, getString(uri != null ? R.string.image_saved : R.string.image_save_failed));
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the image view itself, the object instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ImageView image = new ImageView(ImageBrowserActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            UniversalImageLoaderUtils.displayImage(mUrls.get(position), image, R.drawable.img_default_1_1);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (canImageLongClick) {
                        save(image);
                    }
                    // Returning the flag consumes the long press only when saving is allowed;
                    // otherwise the event stays unhandled.
                    return canImageLongClick;
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
