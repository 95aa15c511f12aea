package com.braveren.pokemongen2.utility;

/**
 * The served Font Awesome typeface under the app's own name: its {@code Icon} enum and its font
 * ({@code fonts/fontawesome-font-v4.7.ttf} in the assets) come with it.
 */
public class FontAwesome extends com.mikepenz.fontawesome_typeface_library.FontAwesome {
}
