/*
 * Empty support-library fragment that adds nothing to the base Fragment.
 */
package com.melletec.marathi.fragments;

import android.support.v4.app.Fragment;

public class HorizontalWordsFragment extends Fragment {
}
