package com.evvinix.fragment.look;

import android.app.Fragment;

/**
 * 列表Fragment (LookMoreActivity declares one and never shows it).
 */
public class LookListFragment extends Fragment {
}
