/*
 * Shows one wine's image, dimmed to 40% opacity until the wine is marked captured, and on a tap
 * opens ActivityVinoOption for that wine through VinoImageClickListener. After recreation the wine
 * is looked up from the "vino" argument when the view is first built.
 */
package es.quateto.thewinegurus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import es.quateto.thewinegurus.model.Wine;

/**
 * The wine comes through the constructor, which also keeps its name resource id in the arguments
 * so that the system can recreate the fragment.
 */
@SuppressLint("ValidFragment")
public class VinoFragment extends Fragment {

	private static final String TAG = VinoFragment.class.getName();

	static void trace(String msg) {
	}

	/**
	 * Built once and reused, so later onCreateView calls return the same view with the same image
	 * and listener.
	 */
	private View rootView = null;
	private Wine vino;
	private ImageView vinoImage = null;

	public VinoFragment() {
	}

	@SuppressLint("ValidFragment")
	public VinoFragment(Wine vino) {
		super();
		trace("FragmentVino");
		this.vino = vino;
		Bundle arguments = new Bundle();
		arguments.putInt("vino", vino.getNameRes());
		setArguments(arguments);
	}

	/**
	 * Sends the wine's name resource id as the "vino" extra; it uses getActivity, so the fragment
	 * must be attached.
	 */
	final void openOptions() {
		trace("opciones");
		Activity activity = this.getActivity();
		Intent intent = new Intent(activity, ActivityVinoOption.class);
		intent.putExtra("vino", vino.getNameRes());
		this.getActivity().startActivity(intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		trace("onCreateView");

		// After recreation through the default constructor vino is null here, so the wine is found
		// from the saved argument before the image is set.
		if (rootView == null) {
			if (vino == null) {vino = Wine.findByNameRes(getArguments().getInt("vino"));}
			rootView = inflater.inflate(R.layout.fragment_vino, container, false);
			vinoImage = (ImageView) rootView.findViewById(R.id.imageView);
			vinoImage.setImageResource(vino.getImageRes(getActivity()));
			vinoImage.setOnClickListener(new VinoImageClickListener(this));
		}
		return rootView;
	}

	/**
	 * Opacity is refreshed on each resume, so a wine captured meanwhile shows at full opacity on
	 * return; before onCreateView has run, vinoImage is null and nothing changes.
	 */
	@Override
	public void onResume() {
		VinoFragment.trace("onResume");
		super.onResume();
		if (vinoImage != null) {
			if (!vino.isCaptured(getActivity())) {
				vinoImage.setAlpha(0.4f);
			} else {
				vinoImage.setAlpha(1.0f);
			}
		}
	}

}
