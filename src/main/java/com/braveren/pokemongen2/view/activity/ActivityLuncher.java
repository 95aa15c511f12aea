/*
 * Shows a launch screen that asks for external storage permission, then animates a filling outline
 * while a background task loads every row of the pokemon table, with its moves, types, matchups
 * and evolution, into the shared list Database.pokemons. onCreate binds the views and calls
 * verify. Once permission is held, whether at once or after onRequestPermissionsResult reports a
 * grant, the same steps run in order: setupLoader, ad SDK initialization, opening the Database,
 * getVersion, then the loading task. The task's progress reports set the loader's fill percentage,
 * and when it finishes it opens ActivityListPokemon in a fresh task. The loader must be built
 * before the task starts, because the task writes to it on each progress update.
 */
package com.braveren.pokemongen2.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.jorgecastillo.FillableLoader;
import com.github.jorgecastillo.FillableLoaderBuilder;
import com.github.jorgecastillo.clippingtransforms.WavesClippingTransform;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.braveren.pokemongen2.R;
import com.braveren.pokemongen2.database.Database;
import com.braveren.pokemongen2.database.Info;
import com.braveren.pokemongen2.model.Pokemon;
import com.braveren.pokemongen2.model.Update;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Launcher activity that gates the app on storage permission and warms the in-memory pokemon cache
 * before handing off to the list screen.
 */
public class ActivityLuncher extends AppCompatActivity {
    /**
     * SVG path data handed to the FillableLoader. Its coordinates lie inside an 800 by 800 box,
     * which matches the originalDimensions set in setupLoader, so the library can scale it to the
     * view's real size. The first subpath is a closed outer contour and the second a closed inner
     * one.
     */
    public final static String POKEMON_SQUARE = "M 409.00,23.21\n" +
            "           C 409.00,23.21 423.00,24.00 423.00,24.00\n" +
            "             442.18,24.22 469.11,29.01 488.00,33.35\n" +
            "             608.05,60.90 704.78,145.97 750.40,260.00\n" +
            "             762.31,289.78 770.75,322.09 774.16,354.00\n" +
            "             774.16,354.00 776.00,372.00 776.00,372.00\n" +
            "             776.00,372.00 777.00,389.00 777.00,389.00\n" +
            "             777.00,389.00 777.00,409.00 777.00,409.00\n" +
            "             777.00,409.00 776.00,426.00 776.00,426.00\n" +
            "             775.88,436.05 773.13,453.75 771.41,464.00\n" +
            "             766.47,493.46 758.34,522.50 746.57,550.00\n" +
            "             702.78,652.36 615.38,729.24 509.00,761.28\n" +
            "             469.12,773.29 429.46,777.48 388.00,777.00\n" +
            "             388.00,777.00 377.00,776.04 377.00,776.04\n" +
            "             344.07,774.60 311.28,768.09 280.00,757.67\n" +
            "             229.23,740.74 182.23,713.46 143.00,676.91\n" +
            "             112.35,648.35 84.50,612.29 65.26,575.00\n" +
            "             8.73,465.44 8.47,329.79 67.31,221.00\n" +
            "             113.92,134.81 192.28,69.15 286.00,40.02\n" +
            "             305.84,33.86 327.38,28.92 348.00,26.28\n" +
            "             348.00,26.28 368.00,24.09 368.00,24.09\n" +
            "             368.00,24.09 381.00,23.21 381.00,23.21\n" +
            "             381.00,23.21 409.00,23.21 409.00,23.21 Z\n" +
            "           M 488.00,368.70\n" +
            "           C 494.04,366.65 505.50,367.99 512.00,368.00\n" +
            "             512.00,368.00 536.00,370.06 536.00,370.06\n" +
            "             536.00,370.06 544.00,370.06 544.00,370.06\n" +
            "             544.00,370.06 569.00,373.43 569.00,373.43\n" +
            "             583.87,375.93 598.46,381.76 610.96,369.90\n" +
            "             616.85,364.31 624.17,350.42 628.43,343.00\n" +
            "             635.92,329.92 641.69,322.98 645.52,308.00\n" +
            "             652.63,280.23 645.25,262.20 634.86,237.00\n" +
            "             634.86,237.00 622.11,208.00 622.11,208.00\n" +
            "             622.11,208.00 604.31,174.00 604.31,174.00\n" +
            "             601.43,169.48 597.61,163.66 593.00,160.85\n" +
            "             586.28,156.75 567.11,154.85 559.00,155.00\n" +
            "             552.15,155.13 550.27,157.95 554.39,164.00\n" +
            "             554.39,164.00 572.00,186.00 572.00,186.00\n" +
            "             568.04,182.97 557.98,176.11 553.00,176.57\n" +
            "             549.23,176.92 545.81,179.71 543.00,182.00\n" +
            "             542.45,180.40 542.28,179.50 541.28,178.02\n" +
            "             539.93,176.01 537.66,173.69 535.04,173.82\n" +
            "             532.64,173.95 530.40,176.50 528.83,178.09\n" +
            "             524.14,182.85 520.10,187.60 516.15,193.00\n" +
            "             513.92,196.05 510.70,199.98 511.56,204.00\n" +
            "             512.52,208.48 518.61,214.43 521.54,218.00\n" +
            "             527.60,225.40 532.78,233.02 538.00,241.00\n" +
            "             533.70,239.84 524.00,234.92 520.21,237.04\n" +
            "             516.50,239.11 515.65,245.23 514.77,249.00\n" +
            "             514.77,249.00 509.85,274.00 509.85,274.00\n" +
            "             509.06,280.55 507.50,283.20 514.00,287.00\n" +
            "             514.00,287.00 485.00,313.02 485.00,313.02\n" +
            "             485.00,313.02 460.00,323.00 460.00,323.00\n" +
            "             459.59,316.01 454.69,309.94 449.83,305.11\n" +
            "             447.16,302.45 443.83,300.20 440.01,302.04\n" +
            "             434.38,304.75 427.41,319.09 424.87,325.00\n" +
            "             424.87,325.00 421.59,332.95 421.59,332.95\n" +
            "             418.43,338.28 415.48,336.53 410.92,342.10\n" +
            "             408.93,344.54 405.42,351.79 402.79,352.48\n" +
            "             400.38,353.12 396.13,350.05 394.00,348.86\n" +
            "             394.00,348.86 374.00,338.86 374.00,338.86\n" +
            "             374.00,338.86 346.00,325.27 346.00,325.27\n" +
            "             325.64,315.09 318.60,312.57 299.00,298.98\n" +
            "             293.14,294.91 278.47,285.91 277.19,279.00\n" +
            "             276.43,274.87 280.52,270.80 283.09,268.00\n" +
            "             288.55,262.03 295.75,254.69 300.00,248.00\n" +
            "             291.09,244.77 281.11,247.79 272.00,249.00\n" +
            "             275.66,242.93 280.34,236.98 282.00,230.00\n" +
            "             270.18,233.95 256.91,241.12 247.00,248.68\n" +
            "             247.00,248.68 231.00,261.65 231.00,261.65\n" +
            "             222.89,267.68 221.58,266.42 211.00,275.58\n" +
            "             203.05,282.47 194.43,293.77 197.94,304.98\n" +
            "             201.06,314.92 204.98,303.82 211.99,305.59\n" +
            "             217.52,306.98 218.24,312.52 221.33,313.83\n" +
            "             224.53,315.19 226.74,311.22 228.98,311.74\n" +
            "             230.78,312.16 231.45,315.49 231.70,317.00\n" +
            "             232.65,322.91 232.72,328.30 231.00,334.00\n" +
            "             234.77,336.36 239.80,340.89 244.00,341.35\n" +
            "             250.46,342.05 259.04,335.78 264.00,332.11\n" +
            "             266.68,330.11 269.43,327.38 273.00,327.47\n" +
            "             278.09,327.60 290.52,335.67 295.00,338.67\n" +
            "             305.47,345.69 315.44,353.53 325.00,361.73\n" +
            "             334.58,369.94 342.08,376.24 345.00,389.00\n" +
            "             334.16,390.75 330.42,405.14 319.00,408.84\n" +
            "             305.11,413.35 284.44,418.98 270.00,419.00\n" +
            "             270.00,419.00 245.00,418.00 245.00,418.00\n" +
            "             245.00,418.00 235.00,417.34 235.00,417.34\n" +
            "             235.00,417.34 218.00,418.00 218.00,418.00\n" +
            "             212.54,418.01 202.24,420.62 198.51,416.69\n" +
            "             196.64,414.72 195.25,409.70 194.14,407.00\n" +
            "             194.14,407.00 184.86,385.00 184.86,385.00\n" +
            "             182.19,378.97 180.86,373.31 173.00,374.30\n" +
            "             166.68,375.10 156.60,379.71 151.00,382.86\n" +
            "             148.94,384.02 145.47,385.78 144.78,388.21\n" +
            "             143.93,391.21 147.40,397.19 148.69,400.00\n" +
            "             148.69,400.00 162.00,427.00 162.00,427.00\n" +
            "             155.29,426.29 150.86,423.26 145.00,420.26\n" +
            "             130.36,412.75 128.57,414.05 120.30,399.00\n" +
            "             117.72,394.29 110.41,378.82 104.00,380.66\n" +
            "             99.94,381.81 93.90,389.48 91.52,393.00\n" +
            "             89.01,396.72 83.37,405.62 83.42,410.00\n" +
            "             83.46,413.61 86.69,418.14 88.75,421.00\n" +
            "             92.96,426.85 104.03,440.49 110.00,443.70\n" +
            "             115.04,446.41 119.80,445.02 128.00,449.00\n" +
            "             115.97,448.96 108.31,445.58 97.00,443.01\n" +
            "             93.82,442.29 87.16,440.32 84.23,441.60\n" +
            "             80.92,443.04 81.05,446.95 81.00,450.00\n" +
            "             80.88,458.88 80.65,466.22 82.45,475.00\n" +
            "             83.17,478.50 84.17,482.95 87.22,485.15\n" +
            "             90.15,487.24 94.56,486.99 98.00,487.00\n" +
            "             98.00,487.00 127.00,485.83 127.00,485.83\n" +
            "             132.54,485.28 138.55,483.70 144.00,485.00\n" +
            "             144.00,485.00 129.00,488.63 129.00,488.63\n" +
            "             129.00,488.63 115.00,491.25 115.00,491.25\n" +
            "             111.96,491.78 105.75,492.60 104.06,495.42\n" +
            "             101.83,499.13 106.95,506.65 108.77,510.00\n" +
            "             111.08,514.26 115.91,523.66 120.04,525.82\n" +
            "             126.35,529.13 142.03,521.63 149.00,520.00\n" +
            "             151.66,533.98 160.85,535.98 173.00,537.73\n" +
            "             177.30,538.35 181.64,539.16 186.00,538.96\n" +
            "             193.85,538.61 198.41,534.07 204.00,529.15\n" +
            "             204.00,529.15 227.00,507.80 227.00,507.80\n" +
            "             238.20,498.71 253.33,486.80 266.00,480.26\n" +
            "             266.00,480.26 290.00,468.42 290.00,468.42\n" +
            "             294.65,466.40 303.28,463.36 307.00,460.89\n" +
            "             313.11,456.83 314.65,452.11 323.00,445.75\n" +
            "             327.49,442.33 339.77,432.89 345.00,432.37\n" +
            "             347.32,432.15 349.90,433.13 352.00,434.04\n" +
            "             353.88,434.87 356.06,435.95 357.42,437.53\n" +
            "             359.61,440.08 360.87,449.34 361.60,453.00\n" +
            "             362.43,457.12 365.31,468.65 364.94,472.00\n" +
            "             364.94,472.00 358.74,492.00 358.74,492.00\n" +
            "             356.74,499.22 356.92,503.66 357.00,511.00\n" +
            "             357.07,516.36 357.47,516.96 358.58,522.00\n" +
            "             359.61,526.71 360.22,530.54 362.33,535.00\n" +
            "             368.00,547.03 381.30,556.72 394.00,560.12\n" +
            "             400.64,561.89 407.45,562.26 414.28,562.76\n" +
            "             416.94,562.95 420.16,562.20 422.16,564.40\n" +
            "             423.87,566.28 425.22,572.38 425.87,575.00\n" +
            "             427.33,580.80 428.25,586.04 428.83,592.00\n" +
            "             428.83,592.00 429.38,599.00 429.38,599.00\n" +
            "             429.85,601.38 431.26,604.68 432.20,607.00\n" +
            "             433.57,610.40 435.15,614.96 438.21,617.15\n" +
            "             440.22,618.59 443.58,619.28 446.00,619.79\n" +
            "             457.76,622.29 462.49,620.55 472.09,613.86\n" +
            "             475.70,611.34 480.46,608.78 481.32,604.00\n" +
            "             482.23,598.98 475.03,590.97 472.15,587.00\n" +
            "             472.15,587.00 458.06,565.00 458.06,565.00\n" +
            "             458.06,565.00 453.90,558.18 453.90,558.18\n" +
            "             450.05,553.15 443.53,552.18 442.36,545.00\n" +
            "             440.81,535.48 451.75,537.86 457.00,540.02\n" +
            "             463.46,542.67 476.35,551.81 483.00,555.94\n" +
            "             483.00,555.94 500.00,565.24 500.00,565.24\n" +
            "             500.00,565.24 517.00,572.58 517.00,572.58\n" +
            "             519.63,573.57 523.68,574.65 525.70,576.51\n" +
            "             529.42,579.92 533.28,599.17 540.21,602.26\n" +
            "             542.12,603.12 545.87,603.03 548.00,602.99\n" +
            "             556.16,602.80 564.89,602.04 572.00,597.79\n" +
            "             572.00,597.79 588.17,585.80 588.17,585.80\n" +
            "             590.22,584.86 597.90,585.98 601.00,585.80\n" +
            "             622.95,586.10 647.44,579.19 665.00,565.76\n" +
            "             671.87,560.51 679.74,554.03 681.00,545.00\n" +
            "             681.00,545.00 657.00,554.00 657.00,554.00\n" +
            "             661.14,544.57 665.57,530.02 662.00,520.00\n" +
            "             652.75,523.15 642.72,538.74 637.43,547.00\n" +
            "             635.49,550.04 631.25,558.33 627.90,559.30\n" +
            "             624.76,560.20 619.72,556.70 617.00,555.15\n" +
            "             609.96,551.14 601.41,544.80 593.00,547.00\n" +
            "             593.00,547.00 598.00,556.00 598.00,556.00\n" +
            "             579.83,549.93 565.89,542.59 551.00,530.38\n" +
            "             544.15,524.77 538.13,520.33 538.00,511.00\n" +
            "             538.00,511.00 538.00,501.00 538.00,501.00\n" +
            "             541.53,503.21 547.73,508.24 551.98,507.58\n" +
            "             558.84,506.52 562.77,489.22 559.40,484.01\n" +
            "             553.11,474.29 538.32,472.24 529.10,466.59\n" +
            "             529.10,466.59 513.00,447.00 513.00,447.00\n" +
            "             513.00,447.00 534.00,451.07 534.00,451.07\n" +
            "             536.69,451.35 540.32,452.17 542.85,451.07\n" +
            "             545.84,449.84 546.19,446.87 546.52,444.00\n" +
            "             547.13,438.69 546.82,428.13 541.94,425.09\n" +
            "             538.70,423.06 532.80,422.38 529.00,421.95\n" +
            "             529.00,421.95 503.00,421.12 503.00,421.12\n" +
            "             503.00,421.12 494.09,421.12 494.09,421.12\n" +
            "             490.89,420.30 485.39,412.76 483.00,410.00\n" +
            "             483.00,410.00 520.00,405.20 520.00,405.20\n" +
            "             523.63,404.48 532.06,402.67 534.45,400.30\n" +
            "             538.21,397.11 535.87,392.53 534.45,389.00\n" +
            "             530.75,381.58 527.78,373.39 518.00,374.34\n" +
            "             506.16,375.49 494.46,382.01 484.00,387.25\n" +
            "             481.10,388.70 471.44,394.66 469.00,394.28\n" +
            "             466.84,393.95 459.18,387.69 457.00,386.00\n" +
            "             457.00,386.00 488.00,368.70 488.00,368.70 Z";
    /**
     * Assigned only in setupLoader and passed to the loading task. It stays null until permission
     * is held, so nothing may start the task before setupLoader has run.
     */
    FillableLoader loader;
    /**
     * Bound by ButterKnife in onCreate. It is the parent view the loader is added to, so binding
     * has to happen before verify can reach setupLoader.
     */
    @BindView(R.id.root)
    FrameLayout root;
    /**
     * Only assigned inside updateQuery, which points it at the root of the Firebase database.
     */
    private DatabaseReference mFirebaseDatabaseReference;

    /**
     * Either starts the load right away when write permission is already granted, or asks for it
     * and leaves the rest to onRequestPermissionsResult. Only WRITE_EXTERNAL_STORAGE is checked
     * here, although the request covers both storage permissions.
     */
    public void verify() {
        // Check for permissions
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // We don't have permission so prompt the user, saying why when it was denied before
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The rationale check is true only when the user has denied the permission before
                // without choosing not to be asked again. In that case the toast shows while the
                // system dialog opens.
                Toast.makeText(this, R.string.storage_rationale, Toast.LENGTH_LONG).show();
            }
            // Asynchronous call: the answer arrives later in onRequestPermissionsResult under
            // REQUEST_EXTERNAL_STORAGE. Until then no loader exists and no loading takes place.
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        } else {
            // Must come before the task is created, because the task captures the loader field
            // when it is built and updates it on every progress report.
            setupLoader();
            // Initializes the Mobile Ads SDK with the application context rather than the
            // activity, so the SDK does not hold on to this short-lived screen.
            MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

            // Creates or fetches the Database singleton tied to this context before getVersion and
            // the background task use it.
            Database.getInstance(ActivityLuncher.this);
            getVersion();
            // Runs doInBackground on a worker thread. Progress and completion come back on the
            // main thread, where they update the loader and switch screens.
            new loading(ActivityLuncher.this, loader).execute();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Lets the superclass pass the result on to any fragments before this activity handles it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Debug logs of the request code, the number of results and each requested permission, all
        // under the POKEMON tag.
        Log.e("POKEMON", "" + requestCode);
        Log.e("POKEMON", "" + grantResults.length);
        for (String s : permissions) {
            Log.e("POKEMON", "Permission" + s);
        }
        // Ignores results for any other request code. REQUEST_EXTERNAL_STORAGE is the only one
        // this activity issues.
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE given the order of
            // PERMISSIONS_STORAGE. An empty array, as happens when the dialog is dismissed, or a
            // denial leaves the screen as it is, with no loader and no navigation.
            if (grantResults.length > 0 && grantResults[0]
                    == PackageManager.PERMISSION_GRANTED) {
                // Same startup steps, in the same order, as the granted branch of verify.
                setupLoader();
                MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
                Database.getInstance(ActivityLuncher.this);
                getVersion();
                new loading(ActivityLuncher.this, loader).execute();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout that holds the root FrameLayout. Binding needs the inflated views,
        // so this has to happen first.
        setContentView(R.layout.activity_luncher);
        ButterKnife.bind(ActivityLuncher.this);
        // Installs MultiDex at runtime from this activity before any further work runs.
        MultiDex.install(ActivityLuncher.this);
        // Starts the permission check at the end of onCreate, once the views are bound.
        verify();
    }

    /**
     * Request code matched in onRequestPermissionsResult to recognize this activity's permission
     * prompt.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 11;
    /**
     * Both storage permissions are requested together. The result handler looks only at index 0,
     * so write must stay first in this array.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Builds the FillableLoader as a centered square inside root and starts its animation shortly
     * afterwards.
     */
    private void setupLoader() {
        // The loader is a square whose side is the w_luncher dimension in pixels. The 800 by 800
        // path is scaled to that size; for example, a 400 px side draws the path at half scale.
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.w_luncher);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dimensionPixelSize, dimensionPixelSize);
        layoutParams.gravity = Gravity.CENTER;

        FillableLoaderBuilder builder = new FillableLoaderBuilder();
        // The stroke is traced over 2000 ms and then filled over 3000 ms, both in the same colour,
        // with a wave-shaped clipping edge for the fill.
        loader = builder.parentView(root)
                .svgPath(POKEMON_SQUARE)
                .layoutParams(
                        layoutParams
                )
                .originalDimensions(800, 800)
                .strokeColor(Color.parseColor("#1c9ade"))
                .fillColor(Color.parseColor("#1c9ade"))
                .strokeDrawingDuration(2000)
                .clippingTransform(new WavesClippingTransform())
                .fillDuration(3000)
                .build();
        // Starting 250 ms later, through the view's own message queue, gives the freshly added
        // view time to be laid out before the animation begins.
        loader.postDelayed(new Runnable() {
            @Override
            public void run() {
                loader.start();
            }
        }, 250);
    }

    /**
     * Builds an Update record with an empty query list, version 2, install flag on and a fixed
     * content text, then writes it to Firebase. No code in this activity calls it.
     */
    private void updateQuery() {
        ArrayList<String> query = new ArrayList<>();

        Update update = new Update();
        update.setNeedInstall(true);
        update.setContent("C\u1eadp nh\u1eadt snolax");
        update.setVersion(2);
        update.setQuery(query);

        // Gets a reference to the root of the default Firebase Realtime Database.
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();
        // push() creates a new child with a generated unique key under "update", so each call adds
        // a record instead of overwriting the last one.
        mFirebaseDatabaseReference.child("update").push().setValue(update);
    }

    /**
     * Reads the stored schema version into the global Info.VERSION and raises both the stored
     * value and the global to Info.APP_VERSION when the stored one is lower.
     */
    private void getVersion() {
        Database database = Database.getInstance(ActivityLuncher.this);
        // Info.VERSION is static and shared, so other code sees this value once the method
        // returns.
        Info.VERSION = database.getVersion();
        // The stored version never stays below the app's version, 3. For example, a stored 1 is
        // rewritten as 3 and Info.VERSION becomes 3. A value of 3 or more is left as it is.
        if (Info.VERSION < Info.APP_VERSION) {
            database.updateVersion(Info.APP_VERSION);
            Info.VERSION = Info.APP_VERSION;
        }
        // Reads the version from the database again, so the log shows the value actually stored
        // after any update.
        Log.e("POKEMON", "=========NOW VERSION: " + database.getVersion());
    }

    /**
     * Inner, non-static task, so onPostExecute can call startActivity and finish on the enclosing
     * activity. Progress values are floats from 0 to 100, used directly as the loader's
     * percentage.
     */
    class loading extends AsyncTask<Void, Float, Void> {

        /**
         * Context used only to get the Database singleton on the worker thread.
         */
        Context context;
        /**
         * Hides the activity's field of the same name. Progress goes to the loader passed in at
         * construction.
         */
        FillableLoader loader;

        /**
         * Stores the context and loader for later callbacks. A null loader would fail in
         * onProgressUpdate.
         */
        public loading(Context context, FillableLoader loader) {
            this.context = context;
            this.loader = loader;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Gets the singleton for the queries below.
            Database database = Database.getInstance(context);
            // Database.pokemons acts as a process-wide cache. Only the first run fills it, and
            // later runs skip straight to the final progress report. The list is assigned before
            // it is filled, so other readers see it non-null while it is still growing.
            if (Database.pokemons == null) {
                Database.pokemons = new ArrayList<>();
                // The database is opened only when the cache has to be built, and closed again
                // after the cursor is used up.
                database.openDB();
                String query = "select * from pokemon;";
                // Columns are read by position below, so the pokemon table's column order must
                // match indexes 0 to 11 exactly.
                Cursor cursor = database.getDB().rawQuery(query, null);
                if (cursor != null) {
                    int i = 0;
                    // On an empty result, moveToFirst leaves the cursor after the last row, so the
                    // loop is skipped and the list stays empty but non-null.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        Pokemon pokemon = new Pokemon();
                        // Index 3 (cpmax) and indexes 8 to 11 are read as floats, and the rest of
                        // the numeric columns as ints.
                        pokemon.setId(cursor.getInt(0));
                        pokemon.setName(cursor.getString(1));
                        pokemon.setRank(cursor.getString(2));
                        pokemon.setCpmax(cursor.getFloat(3));
                        pokemon.setCpperup(cursor.getInt(4));
                        pokemon.setAttack(cursor.getInt(5));
                        pokemon.setDefense(cursor.getInt(6));
                        pokemon.setStamina(cursor.getInt(7));
                        pokemon.setCapturerate(cursor.getFloat(8));
                        pokemon.setFleerate(cursor.getFloat(9));
                        pokemon.setWeight(cursor.getFloat(10));
                        pokemon.setHeight(cursor.getFloat(11));

                        // These lookups need the id and name set above, so they must follow the
                        // column reads.
                        pokemon.setMoves(database.getMovesByPokemon(pokemon));
                        pokemon.setTypes(database.getTypesByPokemon(pokemon));
                        pokemon.setBestMovesOffensive(database.getBestMovesOffensive(pokemon));
                        pokemon.setBestMovesDefense(database.getBestMovesDefense(pokemon));

                        // Weaknesses and strengths come from the types, so setTypes must run
                        // before these two calls.
                        pokemon.setWeakAgainst(database.getWeakAgainst(pokemon.getTypes()));
                        pokemon.setStrongAgainst(database.getStrongAgainst(pokemon.getTypes()));

                        // Evolution data is looked up by the id read from column 0.
                        pokemon.setEvolution(database.getEvolveOf(pokemon.getId()));

                        // Each row is added as soon as it is complete, while the list is already
                        // visible through Database.pokemons.
                        Database.pokemons.add(pokemon);
                        Log.e("POKEMON", "Asyntask: " + pokemon.getName());

                        // Report progress every 25 entries, out of 251 in total
                        if (++i % 25 == 0) publishProgress(i / 251.0F * 100.0F);

                        // Advancing at the end of the body means the final isAfterLast check ends
                        // the loop after the last row.
                        cursor.moveToNext();
                    }

                    // Closing happens only when the cursor was non-null. A null cursor leaves the
                    // database open.
                    cursor.close();
                    database.closeDB();
                }
                // Sorts by id ascending whatever order the query returned. Sorting happens only on
                // the run that built the cache.
                Collections.sort(Database.pokemons, new Comparator<Pokemon>() {
                    @Override
                    public int compare(Pokemon pokemon, Pokemon t1) {
                        // The sign of the id difference gives the order; for example, ids 4 and 7
                        // give -3, so 4 comes first.
                        return pokemon.getId() - t1.getId();
                    }
                });
            }
            // Sent on every run, including when the cache was already full, so the loader always
            // reaches 100 percent. In the loop the last report comes at 250 rows, about 99.6, so
            // this final call closes the gap.
            publishProgress(100f);
            return null;
        }

        @Override
        protected void onProgressUpdate(Float... values) {
            // Runs on the main thread. Only the first value is used, since each publishProgress
            // call sends one percentage.
            loader.setPercentage(values[0]);
        }

        /**
         * Runs on the main thread after doInBackground returns, with the list fully built and
         * sorted.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            Log.e("POKEMON", "onPostExecute: load done");
            Intent intent = new Intent(ActivityLuncher.this, ActivityListPokemon.class);
            // The combined flags start the list screen in a new task and clear the old one, so
            // back from the list does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            // Also ends this activity directly, so the launcher does not remain in the back stack.
            finish();
        }
    }
}
