/*
 * Fills the top-list page's RecyclerView and Spinner fields, under the same ids as the generation
 * page, and nulls them on unbind. Here the spinner stays in use: the tests select its item 1 to
 * show the defenders. A missing view fails the constructor and a second unbind throws.
 */
package com.braveren.pokemongen2.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braveren.pokemongen2.R;

public class FragmentListTopPokemon_ViewBinding<T extends FragmentListTopPokemon> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentListTopPokemon_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_pokemon, "field 'mRecyclerView'", RecyclerView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.spinner = null;

    this.target = null;
  }
}
