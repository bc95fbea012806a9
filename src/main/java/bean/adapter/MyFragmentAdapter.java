/*
 * Batches fragment operations: instantiateItem and destroyItem queue add, attach or detach on one
 * shared transaction that is opened lazily, and finishUpdate commits it and runs it at once so the
 * fragment views exist when the pager matches them. setPrimaryItem records the page in front for
 * getCurrentFragment.
 */
package bean.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pager over platform fragments: a page's fragment is added into the pager on first use, detached
 * when the page leaves and attached again when it comes back.
 */
public class MyFragmentAdapter extends PagerAdapter {
    private FragmentManager fm;
    private List<Fragment> list;
    /**
     * Transaction shared by all calls of one update pass; null when nothing is pending.
     */
    private FragmentTransaction transaction;
    private Fragment currentFragment;

    public MyFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        this.fm = fm;
        this.list = list;
    }

    public List<Fragment> getList() {
        return list;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Reuses the pass's transaction so every page change of the pass commits together.
        if (transaction == null) transaction = fm.beginTransaction();
        Fragment fragment = list.get(position);
        // A fragment that is already added was only detached earlier, so attaching restores its
        // view instead of adding it a second time.
        if (fragment.isAdded()) {
            transaction.attach(fragment);
        } else {
            transaction.add(container.getId(), fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) transaction = fm.beginTransaction();
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentFragment = (Fragment) object;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // commitAllowingStateLoss lets the commit run even after the host state was saved, at
            // the cost that such changes can be lost on restore.
            transaction.commitAllowingStateLoss();
            transaction = null;
            // Runs the commit now, so getView in isViewFromObject already returns the new page
            // view.
            fm.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches when the view is the fragment's root view.
        return ((Fragment) object).getView() == view;
    }
}
