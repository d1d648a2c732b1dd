// Stand-in for the dictionary library (not available here; its dictionary data is not either): a
// plain dialog for the looked-up word.
package com.ocoder.dictionarylibrary;

import android.app.Activity;
import android.app.AlertDialog;

public class DictionaryDialogGlobe {
    private final Activity activity;

    public DictionaryDialogGlobe(Activity activity) {
        this.activity = activity;
    }

    public void translate(String word) {
        new AlertDialog.Builder(activity)
                .setTitle(word)
                .setMessage("Look up \"" + word + "\" in your dictionary.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
