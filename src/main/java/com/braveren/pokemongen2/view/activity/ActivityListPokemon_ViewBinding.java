/*
 * Fills the list screen's ad banner, toolbar, tab strip and pager fields by looking each id up in
 * the given root view, and unbind sets them back to null. Unbinding also drops target, so a second
 * unbind throws instead of clearing again.
 */
package com.braveren.pokemongen2.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.braveren.pokemongen2.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class ActivityListPokemon_ViewBinding<T extends ActivityListPokemon> implements Unbinder {
  protected T target;

  @UiThread
  public ActivityListPokemon_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another class;
    // the quoted field name goes into that error's message.
    target.adBanner = Utils.findRequiredViewAsType(source, R.id.ad_list_pokemon, "field 'adBanner'", AdView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.smartTabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'smartTabLayout'", SmartTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.adBanner = null;
    target.toolbar = null;
    target.smartTabLayout = null;
    target.viewPager = null;

    this.target = null;
  }
}
