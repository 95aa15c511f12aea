/*
 * Fills the start screen's root FrameLayout field from the given view by id and nulls it on
 * unbind; a missing or differently typed view fails the constructor, and a second unbind throws
 * because target is already gone.
 */
package com.braveren.pokemongen2.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braveren.pokemongen2.R;

public class ActivityLuncher_ViewBinding<T extends ActivityLuncher> implements Unbinder {
  protected T target;

  @UiThread
  public ActivityLuncher_ViewBinding(T target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.root = null;

    this.target = null;
  }
}
