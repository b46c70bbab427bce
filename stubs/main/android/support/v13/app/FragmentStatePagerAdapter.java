/*
 * Stand-in for com.android.support:support-v13's FragmentStatePagerAdapter, which no registry
 * serves. Own code written from this project's callers: a PagerAdapter whose pages are
 * android.app.Fragments added to and removed from the given FragmentManager.
 */
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {
	private final FragmentManager fragmentManager;
	private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentTransaction transaction = null;

	public FragmentStatePagerAdapter(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public abstract Fragment getItem(int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		while (fragments.size() <= position) {
			fragments.add(null);
		}
		Fragment fragment = fragments.get(position);
		if (fragment == null) {
			fragment = getItem(position);
			fragments.set(position, fragment);
			beginTransaction().add(container.getId(), fragment);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Unlike the support library's adapter, which saves a removed fragment's state for when
		// its page returns, this only forgets the fragment.
		fragments.set(position, null);
		beginTransaction().remove((Fragment) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			transaction.commitAllowingStateLoss();
			transaction = null;
			fragmentManager.executePendingTransactions();
		}
	}

	private FragmentTransaction beginTransaction() {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		return transaction;
	}
}
