package com.evvinix.fragment.look;

import android.app.Fragment;

/**
 * 列表Fragment (declared by LookMoreActivity, not shown yet).
 */
public class LookListFragment extends Fragment {
}
