/*
 * A picker screen started through createIntent, whose extras carry the media type (0 or 1), an
 * optional target activity and its extras, a multi-select flag, a placeholder value and a banner
 * ad unit id. onCreate sets a cancelled default result, registers with BillingManager, sets up the
 * banner and builds a ViewPager whose tabs are a list fragment, a pick fragment and, if the device
 * can record, a capture fragment. Fragments report choices through onMediaSelected, which either
 * starts the target activity with the items or returns them as this activity's result. The adView
 * field is shared by banner loading and the lifecycle callbacks that pause, resume and destroy it.
 */
package com.galvolix.mediapicker.view.activity;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.media.picker.BaseMediaFragment;
import app.media.picker.MediaCaptureFragment;
import app.media.picker.MediaListFragment;
import app.media.picker.AudioListFragment;
import app.media.picker.MediaPickFragment;
import app.media.resources.Colors;
import app.media.resources.Strings;
import app.media.resources.Ids;
import app.media.resources.Layouts;
import app.purchase.BillingManager;
import app.ui.BaseActivity;
import app.util.ActivityUtils;
import app.util.AdUtils;
import events.AdFreeChangedEvent;

import com.galvolix.mediapicker.view.widget.PagerSlidingTabStrip;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaPickActivity extends BaseActivity
      implements BaseMediaFragment.OnMediaClickListener {

   /**
    * These keys name Intent extras; the multi-select and placeholder keys are also reused as
    * fragment argument keys in setupViewPager.
    */
   private static final String ARG_MEDIA_TYPE = "ARG_MEDIA_TYPE";
   private static final String ARG_TARGET_CLASS = "ARG_TARGET_CLASS";
   private static final String ARG_TARGET_EXTRAS = "ARG_TARGET_EXTRAS";
   private static final String ARG_BANNER_ID = "ARG_BANNER_ID";
   private static final String ARG_MULTI_SELECT = "ARG_MULTI_SELECT";
   private static final String ARG_PLACE_HOLDER = "ARG_PLACE_HOLDER";
   protected static final String ARG_RETURN_DATA = "ARG_RETURN_DATA";

   private AdView adView;

   private boolean initialized = false;
   private PagerSlidingTabStrip tabStrip;

   /**
    * A null context is rejected at once. The target class travels as a Serializable extra and is
    * read back with getSerializableExtra; a media type other than 0 or 1 makes setupViewPager
    * throw during onCreate.
    */
   public static Intent createIntent( Context context, int mediaType, int placeHolder, Class<?> targetClass, Bundle targetExtras,
         boolean multiSelect, String bannerId ) {
      if ( context == null ) {
         throw new IllegalArgumentException( "context should not be null" );
      }

      Intent intent = new Intent( context, MediaPickActivity.class );
      intent.putExtra( ARG_MEDIA_TYPE, mediaType );
      intent.putExtra( ARG_TARGET_CLASS, targetClass );
      intent.putExtra( ARG_TARGET_EXTRAS, targetExtras );
      intent.putExtra( ARG_BANNER_ID, bannerId );
      intent.putExtra( ARG_MULTI_SELECT, multiSelect );
      intent.putExtra( ARG_PLACE_HOLDER, placeHolder );

      return intent;
   }

   /**
    * Runs from onCreate and again on each AdFreeChangedEvent. The branch that calls loadBannerAd
    * can still end with a hidden container when there is no banner id or no network.
    */
   private void updateBannerVisibility() {
      if ( BillingManager.getInstance( this ).isAdFree() ) {
         loadBannerAd();
      } else {
         findViewById( Ids.bannerContainer ).setVisibility( View.GONE );
      }
   }

   /**
    * resolveActivity returns null when no installed activity handles the action, and that decides
    * whether an audio capture tab is added.
    */
   private boolean hasSoundRecorder() {
      Intent soundRecorderIntent = new Intent( android.provider.MediaStore.Audio.Media.RECORD_SOUND_ACTION );
      return soundRecorderIntent.resolveActivity( getPackageManager() ) != null;
   }

   /**
    * A video capture tab needs both an activity that handles ACTION_VIDEO_CAPTURE and a camera of
    * any kind.
    */
   private boolean hasVideoCamera() {
      Intent cameraIntent = new Intent( MediaStore.ACTION_VIDEO_CAPTURE );
      return (cameraIntent.resolveActivity( getPackageManager() ) != null)
            && getPackageManager().hasSystemFeature( PackageManager.FEATURE_CAMERA_ANY );
   }

   private void loadBannerAd() {
      final FrameLayout.LayoutParams params;

      String bannerId = getIntent().getStringExtra( ARG_BANNER_ID );
      // TextUtils.isEmpty treats null and "" alike, so a missing banner extra hides the container
      // just as a missing connection does.
      if ( TextUtils.isEmpty( bannerId ) || !isNetworkAvailable( this ) ) {
         findViewById( Ids.bannerContainer ).setVisibility( View.GONE );
      } else {
         findViewById( Ids.bannerContainer ).setVisibility( View.VISIBLE );

         // Because this method can run many times, the previous AdView is destroyed before a new
         // one replaces the field.
         if ( adView != null )
            adView.destroy();
         adView = new AdView( this );
         adView.setAdSize( AdSize.SMART_BANNER );
         adView.setAdUnitId( bannerId );

         params = new FrameLayout.LayoutParams(
               FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT );
         params.gravity = Gravity.CENTER;

         // load banner into layout
         FrameLayout container = findViewById( Ids.bannerContainer );
         // This also runs on every AdFreeChangedEvent, so old views are removed first to stop banners
         // from stacking.
         container.removeAllViews();
         container.addView( adView, params );

         // The listener reads the adView field when the ad loads, making the current banner
         // visible.
         AdUtils.loadAdView( adView, new AdListener() {
            @Override
            public void onAdLoaded() {
               adView.setVisibility( View.VISIBLE );
            }
         } );
      }
   }

   private void setupViewPager() {
      // The -1 fallback falls through to the default case and throws when no media type was
      // passed.
      int mediaType = getIntent().getIntExtra( ARG_MEDIA_TYPE, -1 );

      tabStrip = findViewById( Ids.tabStrip );
      final ViewPager pager = findViewById( Ids.viewPager );

      final TabPagerAdapter pagerAdapter = new TabPagerAdapter( getSupportFragmentManager() );
      Fragment fragment;

      Bundle bundle = new Bundle();
      // Only the first tab's fragment gets this bundle, and the placeholder is added to it for the
      // audio type alone.
      bundle.putBoolean( ARG_MULTI_SELECT, getIntent().getBooleanExtra( ARG_MULTI_SELECT, false ) );

      switch ( mediaType ) {
         case 0:
            fragment = new MediaListFragment();
            fragment.setArguments( bundle );

            pagerAdapter.addFragment( fragment, getString( Strings.titleMedia ) );
            break;
         case 1:
            fragment = new AudioListFragment();
            bundle.putInt( ARG_PLACE_HOLDER, getIntent().getIntExtra( ARG_PLACE_HOLDER, 0 ) );
            fragment.setArguments( bundle );
            pagerAdapter.addFragment( fragment, getString( Strings.titleAlbum ) );
            break;
         default:
            throw new IllegalArgumentException( mediaType + " is unknown data type" );
      }

      // The pick tab is always second. For type 0 on a device with a video camera the tabs are
      // list, pick, capture (three pages); without a camera there are two.
      pagerAdapter.addFragment( MediaPickFragment.newInstance( mediaType ), getString( Strings.titleMediaPick ) );

      switch ( mediaType ) {
         case 0:
            if ( hasVideoCamera() ) {
               fragment = MediaCaptureFragment.newInstance( 0 );
               pagerAdapter.addFragment( fragment, getString( Strings.titleCapture ) );
            }
            break;
         case 1:
            if ( hasSoundRecorder() ) {
               fragment = MediaCaptureFragment.newInstance( 1 );
               pagerAdapter.addFragment( fragment, getString( Strings.titleCapture ) );
            }
            break;
         default:
            break;
      }

      // initialize view pager
      pager.setOffscreenPageLimit( pagerAdapter.getCount() );
      // The offscreen limit above equals the tab count, so every page stays created while the user
      // moves between tabs.
      pager.setAdapter( pagerAdapter );
      tabStrip.setViewPager( pager );

      pager.addOnPageChangeListener( new ViewPager.OnPageChangeListener() {
         @Override
         public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels ) {
            // do nothing
         }

         @Override
         public void onPageSelected( int position ) {
            // reset filter
            ActivityUtils.hideKeyboard( MediaPickActivity.this );
            // Each fragment in the adapter is cast to BaseMediaFragment, so any fragment added to
            // this adapter must extend it or the cast throws; the keyboard is hidden before the
            // filters reset.
            for ( Object item : pagerAdapter.getFragments() ) {
               ((BaseMediaFragment) item).onResetFilter();
            }
         }

         @Override
         public void onPageScrollStateChanged( int state ) {
            // do nothing
         }
      } );

      tabStrip.setOnTabClickListener( new PagerSlidingTabStrip.OnTabClickListener() {
         @Override
         public void onTabClick( int position ) {
            // Tapping the tab that is already selected scrolls its fragment to the top; tapping
            // any other tab only switches pages.
            if ( pager.getCurrentItem() == position ) {
               ((BaseMediaFragment) pagerAdapter.getItem( position )).onScrollToTop();
            }
         }
      } );

      initialized = true;
   }

   @Override
   public void finish() {
      // The keyboard is hidden before the window goes away.
      ActivityUtils.hideKeyboard( this );

      super.finish();
   }

   @Override public ActionMode startSupportActionMode( ActionMode.Callback callback ) {
      // When an action mode starts, the tab strip fades from toolbarColor to toolbarColorAlt over
      // 300 ms, with ArgbEvaluator blending each colour channel; a null mode changes nothing.
      // animateToolbarColorBack plays the reverse.
      ActionMode mode = super.startSupportActionMode( callback );
      if ( mode != null ) {
         int colorFrom = ContextCompat.getColor( this, Colors.toolbarColor );
         int colorTo = ContextCompat.getColor( this, Colors.toolbarColorAlt );
         ValueAnimator colorAnimation = ValueAnimator.ofObject( new ArgbEvaluator(), colorFrom, colorTo );
         colorAnimation.setDuration( 300 );
         colorAnimation.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate( ValueAnimator animator ) {
               tabStrip.setBackgroundColor( (Integer) animator.getAnimatedValue() );
            }
         } );

         // Window.setStatusBarColor exists only from Lollipop on, so older devices keep their
         // status bar colour.
         if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            Window window = getWindow();
            if ( window != null ) {
               window.setStatusBarColor(
                     ContextCompat.getColor( this, Colors.statusBarColor ) );
            }
         }
         colorAnimation.start();
      }
      return mode;
   }

   @Override
   public void onMediaSelected( String... items ) {
      ActivityUtils.hideKeyboard( this );

      // With null items the activity finishes with the RESULT_CANCELED set in onCreate.
      if ( items == null ) {
         finish();
         return;
      }

      // With a target class the items go to that activity, tagged with ARG_RETURN_DATA, and this
      // activity is not finished.
      Class<?> targetClass = (Class<?>) getIntent().getSerializableExtra( ARG_TARGET_CLASS );
      if ( targetClass != null ) {
         Bundle extras = getIntent().getBundleExtra( ARG_TARGET_EXTRAS );

         Intent intent = new Intent( this, targetClass );
         if ( extras != null ) {
            intent.putExtras( extras );
         }

         boolean multiSelect = getIntent().getBooleanExtra( ARG_MULTI_SELECT, false );
         // Single-select needs at least one item and sends only items[0] as a parsed Uri;
         // multi-select sends every item as a string list under "data".
         if ( !multiSelect ) {
            intent.setData( Uri.parse( items[ 0 ] ) );
         } else {
            intent.putStringArrayListExtra( "data", new ArrayList<>( Arrays.asList( items ) ) );
         }

         intent.putExtra( ARG_RETURN_DATA, true );
         startActivity( intent );
      } else {
         // Without a target class the items become this activity's RESULT_OK data, packed the same
         // way, and it finishes.
         Intent data = new Intent();
         boolean multiSelect = getIntent().getBooleanExtra( ARG_MULTI_SELECT, false );
         if ( !multiSelect ) {
            data.setData( Uri.parse( items[ 0 ] ) );
         } else {
            data.putStringArrayListExtra( "data", new ArrayList<>( Arrays.asList( items ) ) );
         }

         setResult( RESULT_OK, data );
         finish();
      }
   }

   @Override protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
      super.onActivityResult( requestCode, resultCode, data );
   }

   @Override public void onBackPressed() {
      super.onBackPressed();
   }

   @Override protected void onCreate( Bundle savedInstanceState ) {
      super.onCreate( savedInstanceState );
      // The layout must be set first, since both the banner and pager setup look up views by id.
      setContentView( Layouts.mediaPick );

      // set default result
      setResult( RESULT_CANCELED, null );

      // setup billing
      BillingManager.register( this );

      // banners
      updateBannerVisibility();

      // pager
      setupViewPager();
   }

   @Override protected void onDestroy() {
      // This pairs with BillingManager.register in onCreate, so AdFreeChangedEvents stop reaching a
      // destroyed activity.
      BillingManager.unregister( this );

      if ( adView != null )
         adView.destroy();
      super.onDestroy();
   }

   /**
    * MAIN thread mode delivers the event on the UI thread, where the banner views may be changed.
    */
   @Subscribe( threadMode = ThreadMode.MAIN )
   public void onEvent( AdFreeChangedEvent event ) {
      updateBannerVisibility();
   }

   @Override protected void onPause() {
      // The AdView is paused and resumed with the activity, if one has been created.
      if ( adView != null )
         adView.pause();
      super.onPause();
   }

   @Override protected void onResume() {
      if ( adView != null )
         adView.resume();
      super.onResume();
   }

   @Override protected void onStart() {
      super.onStart();
   }

   boolean isNetworkAvailable( Context ctx ) {
      NetworkInfo info;
      // A null network info means no active network, so the result is false. Any RuntimeException
      // while reading it, including one from a null ConnectivityManager, is caught and counted as
      // connected.
      ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService( Context.CONNECTIVITY_SERVICE );
      try {
         info = connectivityManager.getActiveNetworkInfo();
      } catch ( RuntimeException e ) {
         // assume a connection when the network state can't be read
         return true;
      }
      return info != null && info.isConnected();
   }

   /**
    * Fragments and titles are parallel lists that addFragment keeps at the same index, so a tab's
    * title and fragment share a position.
    */
   private class TabPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {

      private final List<T> fragments = new ArrayList<>();
      private final List<String> titles = new ArrayList<>();

      TabPagerAdapter( FragmentManager fm ) {
         super( fm );
      }

      private List<T> getFragments() {
         return fragments;
      }

      @Override public int getCount() {
         return fragments.size();
      }

      /**
       * Positions past the end give null rather than throwing.
       */
      @Override public T getItem( int position ) {
         if ( position >= fragments.size() ) {
            return null;
         }
         return fragments.get( position );
      }

      void addFragment( T fragment, String title ) {
         fragments.add( fragment );
         titles.add( title );
      }

      /**
       * POSITION_NONE tells the pager to treat every page as changed whenever the adapter reports
       * a data change.
       */
      @Override public int getItemPosition( Object object ) {
         return POSITION_NONE;
      }

      @Override public CharSequence getPageTitle( int position ) {
         return titles.get( position );
      }
   }

   /**
    * Reverses the action mode fade, taking the tab strip from toolbarColorAlt back to toolbarColor
    * over 300 ms, and on Lollipop and later sets the status bar to statusBarColorAlt.
    */
   public void animateToolbarColorBack() {
      int colorFrom = ContextCompat.getColor( this, Colors.toolbarColorAlt );
      int colorTo = ContextCompat.getColor( this, Colors.toolbarColor );
      ValueAnimator colorAnimation = ValueAnimator.ofObject( new ArgbEvaluator(), colorFrom, colorTo );
      colorAnimation.setDuration( 300 );
      colorAnimation.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
         @Override public void onAnimationUpdate( ValueAnimator animator ) {
            tabStrip.setBackgroundColor( (Integer) animator.getAnimatedValue() );
         }
      } );

      if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
         Window window = getWindow();
         if ( window != null ) {
            window.setStatusBarColor( ContextCompat.getColor( this, Colors.statusBarColorAlt ) );
         }
      }

      colorAnimation.start();
   }
}
