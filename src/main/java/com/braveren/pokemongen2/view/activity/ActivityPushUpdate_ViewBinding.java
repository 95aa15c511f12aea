/*
 * Assigns the two buttons of ActivityPushUpdate from the source view by id, and setup fails if
 * either view is missing or has the wrong type. unbind clears both fields and the target.
 */
package com.braveren.pokemongen2.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braveren.pokemongen2.R;

public class ActivityPushUpdate_ViewBinding<T extends ActivityPushUpdate> implements Unbinder {
  protected T target;

  @UiThread
  public ActivityPushUpdate_ViewBinding(T target, View source) {
    this.target = target;

    target.btn = Utils.findRequiredViewAsType(source, R.id.btnUpdate, "field 'btn'", Button.class);
    target.btnSkip = Utils.findRequiredViewAsType(source, R.id.btnSkip, "field 'btnSkip'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btn = null;
    target.btnSkip = null;

    this.target = null;
  }
}
