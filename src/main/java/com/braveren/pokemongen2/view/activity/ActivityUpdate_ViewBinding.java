/*
 * Assigns the ad view and the update text view of ActivityUpdate from the source view by id, and
 * setup fails if either view is missing or has the wrong type. unbind clears both fields and the
 * stored target.
 */
package com.braveren.pokemongen2.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.braveren.pokemongen2.R;

public class ActivityUpdate_ViewBinding<T extends ActivityUpdate> implements Unbinder {
  protected T target;

  @UiThread
  public ActivityUpdate_ViewBinding(T target, View source) {
    this.target = target;

    target.adBanner = Utils.findRequiredViewAsType(source, R.id.ad_update_pokemon, "field 'adBanner'", AdView.class);
    target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tvUpdate, "field 'tvUpdate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so calling it a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.adBanner = null;
    target.tvUpdate = null;

    this.target = null;
  }
}
