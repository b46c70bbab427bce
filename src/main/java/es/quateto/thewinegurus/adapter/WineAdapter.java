package es.quateto.thewinegurus.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Parcelable;
import android.support.v13.app.FragmentStatePagerAdapter;

import es.quateto.thewinegurus.VinoFragment;
import es.quateto.thewinegurus.model.Wine;

import java.util.ArrayList;

/**
 * Pages are backed by the wines list given here; the list is kept by reference, not copied.
 */
public class WineAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = WineAdapter.class.getName();
    private ArrayList wines;

    public WineAdapter(FragmentManager fragmentManager, ArrayList wines) {
        super(fragmentManager);
        log("AdapterVinos");
        this.wines = wines;
    }

    // No-op: logging is disabled.
    static void log(String message) {
    }

    @Override
    public Fragment getItem(int position) {
        log("getItem");
        // Position indexes the wines list directly, so it must be below getCount().
        return new VinoFragment((Wine) this.wines.get(position));
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public int getCount() {
        return this.wines.size();
    }

    // Tells the pager that the wines list changed.
    public void refresh() {
        notifyDataSetChanged();
    }
}
