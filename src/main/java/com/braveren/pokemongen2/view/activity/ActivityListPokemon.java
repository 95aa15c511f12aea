/*
 * Runs the main screen: four swipeable Pokémon list pages with tabs, a toolbar search box, a
 * navigation drawer, a banner ad and a listener on the Firebase "update" node. Search text is
 * stored in query and applied to whichever page is current, so the filter follows the user between
 * tabs. Each update record newer than Info.VERSION either opens an install prompt or is applied to
 * the local Database, which raises the stored version. The back key first offers a rating dialog
 * until the user opts out, then needs a second press within two seconds to exit. openCHPLAY opens
 * the store listing, preferring the Play Store app and falling back to a browser.
 */
package com.braveren.pokemongen2.view.activity;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.braveren.pokemongen2.R;
import com.braveren.pokemongen2.database.Database;
import com.braveren.pokemongen2.database.Info;
import com.braveren.pokemongen2.model.Update;
import com.braveren.pokemongen2.utility.FontAwesome;
import com.braveren.pokemongen2.view.adapter.ViewPagerListPokemonAdapter;
import com.braveren.pokemongen2.view.fragment.FragmentListPokemon;
import com.braveren.pokemongen2.view.fragment.FragmentListTopPokemon;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivityListPokemon extends AppCompatActivity {

    /**
     * Log tag used by the update check.
     */
    public static final String TAG = "POKEMON";
    @BindView(R.id.ad_list_pokemon)
    AdView adBanner;
    @BindView(R.id.toolbar)
    Toolbar       toolbar;
    @BindView(R.id.tab)
    SmartTabLayout smartTabLayout;
    /**
     * Current search text, where "" means no filter; it is kept so onPageSelected can apply it to
     * a page that becomes visible later.
     */
    String         query            = "";
    @BindView(R.id.view_pager)
    ViewPager    viewPager;
    /**
     * Pages in tab order: positions 0 and 1 are list fragments built with 1 and 2, and positions 2
     * and 3 are top lists built with 1 and 2. The adapter's page positions index this array, so
     * the order sets both the tabs and filter targets.
     */
    Fragment[]                 fragments = {FragmentListPokemon.getInstance(1),
            FragmentListPokemon.getInstance(2),
            FragmentListTopPokemon.getInstance(1),
            FragmentListTopPokemon.getInstance(2)};
    ViewPagerListPokemonAdapter              adapter;
    private AccountHeader headerResult;
    private Drawer        result;
    /**
     * Set once an install prompt has been shown for the current snapshot so later records in the
     * same pass are skipped; each onDataChange resets it to false.
     */
    boolean               isUpdate = false;

    /**
     * True for two seconds after a back press that showed the exit toast; a press inside that
     * window leaves the activity.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Both the reference and the listener are kept so onDestroy can detach exactly the listener
     * that checkUpdate registered.
     */
    private DatabaseReference mFirebaseDatabaseReference;
    private ValueEventListener updateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pokemon);
        // Binding must come before initView and initAds, which use the bound toolbar, pager, tabs
        // and ad view.
        ButterKnife.bind(this);
        initView();
        initAds();
        // The drawer attaches to the toolbar, so it is built after initView has made that toolbar
        // the action bar.
        initNavigation();
        checkUpdate();
    }

    @Override
    protected void onDestroy() {
        // Without this the value listener would keep delivering snapshots and could build dialogs
        // on a destroyed activity; it relies on checkUpdate having run in onCreate.
        mFirebaseDatabaseReference.child("update").removeEventListener(updateListener);
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Links the search view to the searchable configuration declared for this activity's
        // component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit is left to default handling because filtering already happens on every
                // text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the box removes the filter from the current page; typing "pi" on tab 0
                // instead calls adapter.filter(0, "pi").
                if (TextUtils.isEmpty(newText)) {
                    query = "";
                    adapter.clearFilter(viewPager.getCurrentItem());
                } else {
                    query = newText;
                    adapter.filter(viewPager.getCurrentItem(), query);
                }
                return true;
            }
        });
        return true;
    }


    private void initView() {
        // The adapter receives the same fragments array, so page positions match the array
        // indexes.
        adapter = new ViewPagerListPokemonAdapter(getSupportFragmentManager(), fragments);
        setSupportActionBar(toolbar);
        viewPager.setAdapter(adapter);
        smartTabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A filter is applied only to the page that was visible when the text changed, so
                // it is reapplied on page change: with query "eev" on tab 0, swiping to tab 2
                // calls adapter.filter(2, "eev").
                if (query.equals("")) {
                    adapter.clearFilter(position);
                } else {
                    adapter.filter(position, query);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initAds() {

        // Requests from the emulator and the two listed device ids are marked as test requests.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("F207AA573EBDDDDB31A419F625F2652D")
                .addTestDevice("AB2280A84B9290F7BB4611EA70A12714")
                .build();
        adBanner.loadAd(adRequest);
    }

    private void checkUpdate() {
        Log.e(TAG, "checkUpdate: Checkupdate");
        final Database db = Database.getInstance(this);
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();
        // A value listener runs once with the current contents of "update" and again after each
        // change there, so records pushed while the screen is open are also handled.
        updateListener = mFirebaseDatabaseReference.child("update").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.e(TAG, "There are " + dataSnapshot.getChildrenCount() + " updpate available");
                // Reset on each delivery so a new snapshot can show a prompt again even if an
                // earlier one did.
                isUpdate = false;
                for (DataSnapshot messageSnapshot : dataSnapshot.getChildren()) {

                    final Update update = messageSnapshot.getValue(Update.class);
                    // Records are visited in the snapshot's child order and only those above
                    // Info.VERSION act. With Info.VERSION 2 and data-only records 3 then 4, both
                    // are applied and the version ends at 4; if the order is 4 then 3, record 3 is
                    // skipped because 3 > 4 is false.
                    if (!isUpdate && update.getVersion() > Info.VERSION) {
                        // Install records only prompt the user; their queries are not run and the
                        // local version stays unchanged.
                        if (update.isNeedInstall()) {
                            new MaterialDialog.Builder(ActivityListPokemon.this)
                                    .title(R.string.new_update)
                                    .content(R.string.update_content)
                                    .positiveText(R.string.update)
                                    .negativeText(R.string.remind)
                                    .neutralText(R.string.more_info)
                                    .iconRes(R.mipmap.ic_launcher)
                                    .limitIconToDefaultSize()

                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            openCHPLAY(getApplicationContext());
                                            isUpdate = true;
                                        }
                                    })
                                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            // The record goes to ActivityUpdate under the extra
                                            // key "update", which is the key that activity reads.
                                            isUpdate = true;
                                            Intent intent = new Intent(getApplicationContext(), ActivityUpdate.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putParcelable("update", update);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    })
                                    .show();
                            // Set right after showing, not only in the button callbacks, so one
                            // snapshot never stacks a second install dialog.
                            isUpdate = true;
                        } else {
                            // For data-only records, each query string is passed to db.updateQuery
                            // in list order before the version is stored.
                            ArrayList<String> queries = update.getQuery();
                            for (String query : queries) {
                                db.updateQuery(query);
                                Log.e(TAG, "query : " + query);
                            }
                            db.updateVersion(update.getVersion());
                            // Raising Info.VERSION here makes the test above skip this record, and
                            // any older one, in the rest of this pass and in later deliveries.
                            Info.VERSION = update.getVersion();
                            Log.e(TAG, "=========NOW VERSION: " + db.getVersion());

                        }

                    }
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


    private void initNavigation() {

// Create the AccountHeader
        headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withCompactStyle(false)
                .withHeaderBackground(R.drawable.header)
                .build();

        // Drawer items carry identifiers 1 to 3, and the click listener dispatches on these
        // identifiers rather than on list positions.
        result = new DrawerBuilder()
                .withActivity(this)
                .withAccountHeader(headerResult) //set the AccountHeader we created earlier for the header
                .withToolbar(toolbar)
                .withFullscreen(true)
                .addDrawerItems(
                        new PrimaryDrawerItem().withName(R.string.rate).withIcon(FontAwesome.Icon.faw_star).withIdentifier(1),

                        new PrimaryDrawerItem().withName(R.string.about).withIcon(FontAwesome.Icon.faw_info_circle).withIdentifier(2),

                        new PrimaryDrawerItem().withName(R.string.update_info).withIcon(FontAwesome.Icon.faw_upload).withIdentifier(3))

                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // Identifier 1 opens the store listing, while identifiers 2 and 3 both
                        // open ActivityAbout; the null checks skip clicks that have no item.
                        if (drawerItem != null && drawerItem.getIdentifier() == 1) {
                            openCHPLAY(getApplicationContext());
                        }
                        if (drawerItem != null && (drawerItem.getIdentifier() == 2 || drawerItem.getIdentifier() == 3)) {
                            Intent intent = new Intent(getApplicationContext(), ActivityAbout.class);
                            startActivity(intent);
                        }
                        // Returning false leaves the drawer's default click handling in place.
                        return false;
                    }
                })
                .build();
        // Selects identifier 0 with fireOnClick false so the listener does not run; none of the
        // items uses identifier 0.
        result.setSelection(0, false);
    }

    @Override
    public void onBackPressed() {


        // A press inside the two-second window exits normally.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();

        } else {
            // "rate" is read from this activity's private preferences; it is 0 when absent, so the
            // dialog appears until a checked opt-out stores 1.
            int check = getPreferences(Context.MODE_PRIVATE).getInt("rate", 0);
            if (check == 0) {
                // Both dialog buttons finish the activity, and either one stores rate = 1 when
                // "don't ask again" is checked, so later back presses use the toast path instead.
                new MaterialDialog.Builder(this)
                        .title(R.string.rate_our_app)
                        .content(R.string.rate_content_dialog)
                        .positiveText(R.string.agree)
                        .negativeText(R.string.remind)
                        .iconRes(R.mipmap.ic_launcher)
                        .limitIconToDefaultSize()
                        .checkBoxPromptRes(R.string.dont_ask_again, false, null)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                openCHPLAY(getApplicationContext());
                                if (dialog.isPromptCheckBoxChecked()) {
                                    SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();
                                    editor.putInt("rate", 1);
                                    editor.apply();
                                }
                                finish();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                if (dialog.isPromptCheckBoxChecked()) {
                                    SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();
                                    editor.putInt("rate", 1);
                                    editor.apply();
                                }
                                finish();
                            }
                        })
                        .show();
            } else {
                // Arms the exit: the toast asks for a second press.
                doubleBackToExitPressedOnce = true;
                Toast.makeText(this, R.string.back_to_exit, Toast.LENGTH_SHORT).show();
            }
            // Runs after either branch and disarms the flag after 2000 ms: presses at 0 s and 1.5
            // s exit, while presses at 0 s and 2.5 s show the toast again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Opens this app's store listing in a new task. It targets the first resolved activity from
     * the com.android.vending package by explicit component, and uses a browser link only if none
     * is found.
     */
    public void openCHPLAY(Context context) {
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.genesis.pokemon.go.pokedex"));
        boolean marketFound = false;

        // find all applications able to handle our rateIntent
        final List<ResolveInfo> otherApps = context.getPackageManager().queryIntentActivities(rateIntent, 0);
        // Only the first Play Store match is used; the break stops the loop after starting it.
        for (ResolveInfo otherApp : otherApps) {
            // look for Google Play application
            if (otherApp.activityInfo.applicationInfo.packageName
                    .equals("com.android.vending")) {

                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );
                // make sure it does NOT open in the stack of your activity,
                // with task reparenting if needed
                rateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // this make sure only the Google Play app is allowed to
                // intercept the intent
                rateIntent.setComponent(componentName);
                context.startActivity(rateIntent);
                marketFound = true;
                break;
            }
        }

        // if GP not present on device, open web browser
        if (!marketFound) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.genesis.pokemon.go.pokedex"));
            // the callers pass the application context, which starts an activity only in a new task
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(webIntent);
        }
    }

}
