/*
 * A horizontal banner view that inflates its own layout, plays an animated GIF read from the app's
 * assets, and shows or hides itself with optional in and out animations taken from XML attributes.
 * The constructor reads the animations, makes the view GONE without animating, and only then
 * inflates the layout and loads the GIF. The gifLoaded flag, set by loadGif, gates the attach and
 * detach hooks, which restart or stop the GIF so it only plays while the view is in a window.
 */
package com.galvolix.inappbillingadfree;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.felipecsl.gifimageview.library.GifImageView;

import app.purchase.Drawables;
import app.purchase.Ids;
import app.purchase.Layouts;
import app.purchase.Styleables;

import java.io.IOException;
import java.io.InputStream;

import app.util2.IoUtils;

public class RemoveAdView extends LinearLayout {

   private GifImageView gifView;
   /**
    * True only after the asset bytes reached gifView; false on any IOException, so the window
    * hooks never start a GIF that has no data.
    */
   private boolean gifLoaded = false;
   private Animation inAnimation;
   private Animation outAnimation;

   public RemoveAdView( Context context, AttributeSet attrs ) {
      this( context, attrs, 0 );
   }

   public RemoveAdView( Context context, AttributeSet attrs, int defStyleAttr ) {
      super( context, attrs, defStyleAttr );
      // getResourceId returns the fallback 0 when an attribute is absent, which is why each id is
      // checked against zero before its animation is loaded.
      TypedArray array = context.obtainStyledAttributes( attrs, Styleables.attributes );
      int inAnimationId = array.getResourceId( Styleables.inAnimationAttr, 0 );
      if ( inAnimationId > 0 ) {
         loadInAnimation( context, inAnimationId );
      }
      int outAnimationId = array.getResourceId( Styleables.outAnimationAttr, 0 );
      if ( outAnimationId > 0 ) {
         loadOutAnimation( context, outAnimationId );
      }
      array.recycle();
      // Runs before initView, so the banner starts GONE; with animate false no out animation is
      // played.
      hide( false );
      initView( context );
   }

   private void initView( Context context ) {
      setOrientation( HORIZONTAL );
      setGravity( Gravity.CENTER_VERTICAL );
      setLayoutDirection( View.LAYOUT_DIRECTION_LTR );
      setBackgroundResource( Drawables.adViewBackground );
      // Inflating with this as the root adds the layout's children to this view, which is what
      // lets findViewById below find the GIF view.
      LayoutInflater.from( context ).inflate( Layouts.removeAdView, this );

      gifView = findViewById( Ids.gifView );
      // Must follow findViewById, since loadGif writes straight into gifView.
      loadGif( context );
   }

   private void loadOutAnimation( Context context, int outAnimationId ) {
      setOutAnimation( AnimationUtils.loadAnimation( context, outAnimationId ) );
   }

   private void loadGif( Context context ) {
      gifLoaded = false;
      AssetManager assets = context.getAssets();

      try {
         InputStream is = assets.open( "remove_ad.gif" );
         byte[] gifBytes = IoUtils.readAllBytes( is, true );
         gifView.setVisibility( VISIBLE );
         gifView.setBytes( gifBytes );
         gifView.startAnimation();
         gifLoaded = true;
      } catch ( IOException e ) {
         // Only the GIF is hidden when the asset can't be read; the banner itself keeps its layout
         // and background.
         gifView.setVisibility( GONE );
         gifLoaded = false;
      }
   }

   private void loadInAnimation( Context context, int inAnimationId ) {
      setInAnimation( AnimationUtils.loadAnimation( context, inAnimationId ) );
   }

   public void showWithAnimation() {
      show( true );
   }

   public void hideWithAnimation() {
      hide( true );
   }

   public void show( boolean animate ) {
      // Returning early keeps an already visible banner from replaying its in animation.
      if ( getVisibility() == View.VISIBLE ) {
         return;
      }

      if ( animate && inAnimation != null ) {
         startAnimation( inAnimation );
      }
      setVisibility( View.VISIBLE );
   }

   @Override protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      if ( gifLoaded && gifView != null ) {
         if ( !gifView.isAnimating() ) {
            gifView.startAnimation();
         }
      }
   }

   @Override protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      if ( gifLoaded && gifView != null ) {
         if ( gifView.isAnimating() ) {
            gifView.stopAnimation();
         }
      }
   }

   public void setInAnimation( Animation inAnimation ) {
      this.inAnimation = inAnimation;
   }

   public void setOutAnimation( Animation outAnimation ) {
      this.outAnimation = outAnimation;
   }

   public void hide( boolean animate ) {
      // The out animation runs only if one exists and the view is visible; otherwise a lingering
      // in animation is cleared. Either way visibility becomes GONE right away.
      if ( animate && outAnimation != null && getVisibility() == View.VISIBLE ) {
         startAnimation( outAnimation );
      } else {
         if ( getAnimation() == inAnimation ) {
            clearAnimation();
         }
      }

      setVisibility( View.GONE );

   }
}
