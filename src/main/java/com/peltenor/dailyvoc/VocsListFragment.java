package com.peltenor.dailyvoc;

/**
 * The word list of the row chosen in the drawer; HomeFragment lists the words of its "catID".
 */
public class VocsListFragment extends HomeFragment {
}
