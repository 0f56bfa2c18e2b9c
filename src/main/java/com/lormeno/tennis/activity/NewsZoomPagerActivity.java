/*
 * Shows a swipeable list of news items, one page each, with a zoomable header image above the
 * item's HTML body text. onCreate takes the list and the starting index from the launching intent,
 * or the index saved on recreation, and hands the list to the inner pager adapter. The adapter
 * builds each page, tags the page root with its index, and starts the header image download,
 * calling advert.present() whenever a download starts. Sharing finds the visible page by that tag
 * and sends its text and image through a share intent.
 */
package com.lormeno.tennis.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.lormeno.core.image.Imager;
import com.lormeno.core.util.ShareUtils;
import com.lormeno.tennis.R;
import com.lormeno.tennis.model.NewsFeed;
import com.lormeno.tennis.util.AdvertScreen;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import roboguice.inject.InjectView;

public class NewsZoomPagerActivity extends BaseActivity {
    private static final Logger logger = LoggerFactory.getLogger(NewsZoomPagerActivity.class);
    @InjectView(R.id.pager)
    ViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_pager);
        getActionBar().setTitle("News Detail");
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // Both extras come from the launching activity; without NEWS_POSITION the pager starts on
        // index 0.
        ArrayList<NewsFeed> list = (ArrayList) this.getIntent().getSerializableExtra("NEWS_IMAGES");
        final int newsPosition = getIntent().getIntExtra("NEWS_POSITION", 0);
        // Check instance state
        int pagerPosition = newsPosition;
        // The saved position, written in onSaveInstanceState, wins over the intent's position, so
        // recreating the activity keeps the page the user was on instead of jumping back to the
        // item first opened.
        if (savedInstanceState != null) {
            // in case of screen orientation change
            pagerPosition = savedInstanceState.getInt("STATE_POSITION");
        }
        // The adapter has to be set before setCurrentItem, since with no adapter there are no
        // pages to move to.
        pager.setAdapter(new NewsZoomPagerAdapter(list));
        pager.setCurrentItem(pagerPosition);
        logger.info("[x]Current position: " + pagerPosition);
        // display show start ads
        advert.load(NewsZoomPagerActivity.this, getString(R.string.interstitial_full_screen));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.newsdetail_activity_actions, menu);
        return true;
    }

    /**
     * The share text is the description, followed by the app name and its store link. With an
     * image view, ShareUtils supplies a local URI for its picture and the intent carries it; with
     * null, only the text and title are shared.
     */
    private Intent createShareIntent(String title, String description, ImageView img) {
        StringBuilder contentSb = (new StringBuilder(description)).append("\r\r Tennis Express  \r")
                .append("https://play.google.com/store/apps/details?id=com.lormeno.tennis");
        Intent intent = null;
        if (img != null) {
            Uri imageUri = ShareUtils.getLocalBitmapUri(img);
            intent = ShareUtils.createShareIntent(title, contentSb.toString(), imageUri);
        } else {
            intent = ShareUtils.createShareIntent(title, contentSb.toString());
        }
        return intent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;
        // Up finishes the activity, the share item shares the current page, and any other item is
        // passed to the base class, whose answer is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_share_photo:
                actionShare();
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }

    /**
     * Created with the activity, so it exists before onCreate loads it and before any page's image
     * download calls present().
     */
    AdvertScreen advert = new AdvertScreen();

    /**
     * Shares the body text and header image of the page shown, found by the position it is tagged
     * with. Any exception is only logged, and no share sheet appears.
     */
    private void actionShare() {
        try {
            // The lookup works because instantiateItem tags each page root with its Integer
            // position; the pager also keeps neighbouring pages attached, and the tag picks out
            // the one on screen.
            View view = pager.findViewWithTag(pager.getCurrentItem());
            TextView body = (TextView) view.findViewById(R.id.body);

            ImageView img = (ImageView) view.findViewById(R.id.iv_zoom);
            String content = body.getText().toString();
            Intent sharingIntent = createShareIntent("Tennis Express ",
                    content, img);
            startActivity(sharingIntent);
        } catch (Exception e) {
            logger.error("Sharing img failed", e);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save current position between configuration changes
        super.onSaveInstanceState(outState);
        // Read back in onCreate under the same key.
        outState.putInt("STATE_POSITION", pager.getCurrentItem());
    }

    /**
     * Pages are plain views that serve as their own keys: instantiateItem returns the root it
     * added, destroyItem removes it, and isViewFromObject compares the two. scrollView, mImageView
     * and txtView are overwritten for every page built, so they always refer to the most recently
     * built page.
     */
    private class NewsZoomPagerAdapter extends PagerAdapter {
        private ArrayList<NewsFeed> list;
        private LayoutInflater inflater;
        private PullToZoomScrollViewEx scrollView;
        private View mImageView;
        private TextView txtView;

        NewsZoomPagerAdapter(ArrayList<NewsFeed> list) {
            this.list = list;
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Inflates the header, zoom and content layouts and plugs them into the page's
         * pull-to-zoom view. It has to run before instantiateItem looks up iv_zoom and body,
         * because those views live in these inflated parts.
         */
        private void loadSubView(View viewLayout) {
            PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) viewLayout.findViewById(R.id.scroll_view);

            View headView = inflater.inflate(R.layout.news_head_view, null, false);
            View zoomView = inflater.inflate(R.layout.news_zoom_view, null, false);
            View contentView = inflater.inflate(R.layout.news_content_view, null, false);

            scrollView.setHeaderView(headView);
            scrollView.setZoomView(zoomView);
            scrollView.setScrollContentView(contentView);

        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            NewsFeed feed = list.get(position);
            View viewLayout = null;

            try {
                // Inflated without attaching, so the view can be tagged and filled first; it is
                // added to the container only at the end. The tag set next is what actionShare
                // searches for.
                viewLayout = inflater.inflate(R.layout.news_pull_to_zoom_scroll_view, view, false);
                assert viewLayout != null;
                viewLayout.setTag(position);
                loadSubView(viewLayout);

                scrollView = (PullToZoomScrollViewEx) viewLayout.findViewById(R.id.scroll_view);

                View contentView = scrollView.getPullRootView().findViewById(R.id.body);
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("Dummy", "onClick -->");
                    }
                });

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int screenWidth = displayMetrics.widthPixels;

                // 16:9 header sized to the screen width
                LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(screenWidth, (int) (9.0F * (screenWidth / 16.0F)));
                // On a 1080-pixel-wide screen the header is 1080 wide and (int)(9 × 67.5) = 607
                // high.
                scrollView.setHeaderLayoutParams(headerParams);

                mImageView = scrollView.getZoomView().findViewById(R.id.iv_zoom);

                txtView = (TextView) scrollView.getPullRootView().findViewById(R.id.body);

                // The description holds HTML, so Html.fromHtml renders its markup instead of
                // showing the tags.
                txtView.setText(Html.fromHtml(feed.getDescription()));

            } catch (Exception e) {
                logger.error("Wrong to load pager", e);
            }

            // The listener calls advert.present() again for every page whose image starts loading.
            // A failure shows a short toast that names the failure type.
            Imager.showImage(feed.getMediaUrl(), (ImageView) mImageView,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            advert.present();
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            String message = null;
                            // Each failure type maps to its own toast text.
                            switch (failReason.getType()) {
                                case IO_ERROR:
                                    message = "Input/Output error";
                                    break;
                                case DECODING_ERROR:
                                    message = "Image can't be decoded";
                                    break;
                                case NETWORK_DENIED:
                                    message = "Downloads are denied";
                                    break;
                                case OUT_OF_MEMORY:
                                    message = "Out Of Memory error";
                                    break;
                                case UNKNOWN:
                                    message = "Unknown error";
                                    break;
                            }

                            Toast.makeText(NewsZoomPagerActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                        }
                    });

            // viewLayout stays null only when inflation itself threw; in that case nothing is
            // added and null is returned as the page key.
            if (viewLayout != null) {
                view.addView(viewLayout, 0);
            }
            return viewLayout;
        }

        //The instantiateItem can insert the View wherever they want into the container, so we have to tell the ViewPager if that's really the View that it should show or not
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * Nothing is saved or restored here; the activity keeps the current index itself under
         * STATE_POSITION.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

    }
}
