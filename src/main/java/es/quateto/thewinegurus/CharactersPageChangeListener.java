/*
 * Page-change listener for the characters pager that reacts only to page selection, passing the
 * new position to the fragment's updateButtons so the matching dot turns black.
 */
package es.quateto.thewinegurus;

import android.support.v4.view.ViewPager;

class CharactersPageChangeListener implements ViewPager.OnPageChangeListener {
    final CharactersFragment fragment;
    CharactersPageChangeListener(CharactersFragment charactersFragment) {
        fragment = charactersFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        CharactersFragment.trace("onPageSelected");
        fragment.updateButtons(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
