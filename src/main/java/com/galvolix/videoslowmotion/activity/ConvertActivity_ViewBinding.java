/*
 * Binds each annotated view field of ConvertActivity to its view by id, with
 * findRequiredViewAsType failing when a view is absent or of another type. unbind clears the same
 * six fields so the views can be released. A second call throws, because target is already null by
 * then.
 */
package com.galvolix.videoslowmotion.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galvolix.videoslowmotion.R;
import com.galvolix.videoslowmotion.view.BubbleRangeSeekBar;

import butterknife.internal.Utils;

public class ConvertActivity_ViewBinding implements Unbinder {
  private ConvertActivity target;

  /**
   * The field names passed with each id identify the field in the failure message when a lookup
   * fails.
   */
  public ConvertActivity_ViewBinding(ConvertActivity target, View source) {
    this.target = target;

    target.mThumb = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mThumb'", ImageView.class);
    target.mLoadingThumbFailed = Utils.findRequiredViewAsType(source, R.id.loading_failed_tv, "field 'mLoadingThumbFailed'", TextView.class);
    target.mPbLoadThumb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoadThumb'", ProgressBar.class);
    target.mBubbleSeek = Utils.findRequiredViewAsType(source, R.id.range_seek_bar, "field 'mBubbleSeek'", BubbleRangeSeekBar.class);
    target.mTxtSeekDesc = Utils.findRequiredViewAsType(source, R.id.seek_desc, "field 'mTxtSeekDesc'", TextView.class);
    target.mCut = Utils.findRequiredViewAsType(source, R.id.cut, "field 'mCut'", ImageView.class);
  }

  @Override
  public void unbind() {
    ConvertActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

    target.mThumb = null;
    target.mLoadingThumbFailed = null;
    target.mPbLoadThumb = null;
    target.mBubbleSeek = null;
    target.mTxtSeekDesc = null;
    target.mCut = null;
  }
}
