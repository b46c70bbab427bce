/*
 * Shows the wine catalog as swipeable pages in a ViewPager, with a row of dot buttons (one per
 * wine) where the black dot marks the current page. The view is built once in onCreateView and
 * returned again on later calls. The page listener calls updateButtons on each page change. Two
 * click listeners call openOptions, which sends the current wine's name resource to the options
 * activity. A wine passed in the "vino" argument is held as pendingWine and is only selected in
 * onResume, after the adapter has been set and refreshed.
 */
package es.quateto.thewinegurus;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import es.quateto.thewinegurus.adapter.WineAdapter;
import es.quateto.thewinegurus.model.Wine;
import es.quateto.thewinegurus.util.AppUtils;
import es.quateto.thewinegurus.util.DensityUtil;

import java.util.ArrayList;

public class CharactersFragment extends Fragment {

    private static final String TAG = CharactersFragment.class.getName();

    /**
     * Inflated once and kept, so recreating the fragment's view returns the same view with its
     * listeners already attached.
     */
    private View rootView = null;
    /**
     * Raw list of Wine objects from Wine.buildCatalog; its order is the page order, because the
     * adapter is built from this same list.
     */
    private ArrayList wines;
    /**
     * Raw list of the dot Buttons in page order; each button's id equals its position.
     */
    private ArrayList tabButtons;
    private ViewPager viewPager;
    private WineAdapter pagerAdapter;
    /**
     * Wine requested through the arguments, waiting for onResume to select its page; null when
     * none was passed or once it has been applied.
     */
    private Wine pendingWine = null;

    /**
     * Open the option view
     */
    final void openOptions() {
        trace("opciones");
        Activity activity = getActivity();
        Intent intentOptions = new Intent(activity, ActivityVinoOption.class);
        // The current page index is used directly as an index into wines, which works because the
        // pager's adapter was created from that list.
        intentOptions.putExtra("vino", ((Wine) wines.get(viewPager.getCurrentItem())).getNameRes());
        getActivity().startActivity(intentOptions);
    }

    /**
     * Update the status of the tab buttons according to the currently
     * selected index
     *
     * @param selectedTab index of the currently selected tab
     */
    void updateButtons(int selectedTab) {
        trace("actuBotones");
        for (Object tabButton : tabButtons) {
            Button tb = (Button) tabButton;
            // Button ids were set to their positions in onCreateView, so comparing the id with the
            // page index finds the matching dot; selecting page 2 turns the third button black and
            // every other one gray.
            if (tb.getId() == selectedTab) {
                tb.setBackgroundResource(R.drawable.circle_black);
            } else {
                tb.setBackgroundResource(R.drawable.circle_gray);
            }
        }
    }

    /**
     * Trace hook; logs nothing.
     *
     * @param text trace text
     */
    static void trace(String text) {
    }

    /**
     * Configure the page change listener
     */
    private void setupPageListener() {
        trace("setTab");
        viewPager.setOnPageChangeListener(new CharactersPageChangeListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        trace("onCreateView");
        // On later calls this whole block is skipped and the saved view is returned, so arguments,
        // catalog and buttons are read and built only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_characters, container, false);

            // Get the selected wine, if any
            Bundle bundle = getArguments();
            // -1 means no wine was passed; only values above -1 are looked up.
            int nameRes = -1;
            if (bundle != null) {
                nameRes = bundle.getInt("vino", -1);
            }
            if (nameRes > -1) {
                pendingWine = Wine.findByNameRes(nameRes);
            }

            // Set soil background
            ImageView ivFondoSuelo = (ImageView) rootView.findViewById(R.id.ivFondoSuelo);
            ivFondoSuelo.setImageResource(AppUtils.getImageResId(getActivity(), "fondo_suelo"));

            // Build the wine catalog
            wines = Wine.buildCatalog();

            // Add tab buttons
            tabButtons = new ArrayList();

            LinearLayout llBotones = (LinearLayout) rootView.findViewById(R.id.llBotones);
            // Each dot is 12 dp square with 5 dp left and right margins, converted to pixels for
            // the screen density; every button shares the one LayoutParams object.
            int tabButtonSize = DensityUtil.dpToPx(getActivity(), 12);
            int tabButtonMargin = DensityUtil.dpToPx(getActivity(), 5);

            LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(tabButtonSize, tabButtonSize);
            llparams.setMargins(tabButtonMargin, 0, tabButtonMargin, 0);

            for (int i = 0; i < wines.size(); i++) {
                Button btn = new Button(getActivity());
                // The id doubles as the page index that updateButtons compares against. The first
                // dot starts black to match page 0.
                btn.setId(i);
                btn.setLayoutParams(llparams);
                if (i == 0) {
                    btn.setBackgroundResource(R.drawable.circle_black);
                } else {
                    btn.setBackgroundResource(R.drawable.circle_gray);
                }
                llBotones.addView(btn);
                tabButtons.add(btn);
            }

            // Create fragment adapter
            viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);

            pagerAdapter = new WineAdapter(getFragmentManager(), wines);

            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.refresh();

            setupPageListener();

            // With a pending wine the first page is left to onResume, which jumps straight to that
            // wine instead.
            if (pendingWine == null) {
                viewPager.setCurrentItem(0);
            }

            // Set button listener
            ImageButton ibMas = (ImageButton) rootView.findViewById(R.id.ibMas);
            ibMas.setOnClickListener(new MoreButtonClickListener(this));

            ivFondoSuelo = (ImageView) rootView.findViewById(R.id.ivFondoSuelo);
            ivFondoSuelo.setOnClickListener(new BackgroundClickListener(this));
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        trace("onResume");
        if (pendingWine != null) {
            // getIndex is treated as one-based, so a wine with index 3 opens page 2. pendingWine
            // is cleared first, so later resumes keep whatever page the user has swiped to.
            int index = pendingWine.getIndex() - 1;
            pendingWine = null;
            viewPager.setCurrentItem(index);
        }
    }
}
