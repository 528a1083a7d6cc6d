/*
 * Shows a full-screen hint overlay whose look depends on the "msg" argument: AUTHMANAGE shows a
 * hand sliding left without end, and CAMERA shows the image on a darkened background. Taps on the
 * image, the hand or the overlay itself go to the HideListener given through setHideListener, so
 * the host decides how to dismiss it.
 */
package org.lordenor.weishangalliance.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nineoldandroids.animation.ObjectAnimator;

import org.lordenor.weishangalliance.R;

public class MyFragment extends Fragment {

	/** The hand's endless swipe hint; it stops with the view. */
	private ObjectAnimator animator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the match-parent layout params are set by hand below.
		View v = inflater.inflate(R.layout.my_jobs_details_assert, null);
		// If "msg" is absent it is null, neither equals check matches, and the overlay keeps the
		// layout's default look.
		String msg = getArguments().getString("msg");
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		v.setLayoutParams(params);
		ImageView iv_1 = (ImageView) v.findViewById(R.id.image);
		ImageView swipe_hand = (ImageView) v.findViewById(R.id.swipe_hand);

		iv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hideListener != null) {
					hideListener.onHideListener(v);
				}
			}
		});

		swipe_hand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hideListener != null) {
					hideListener.onHideListener(v);
				}
			}
		});

		if (AUTHMANAGE.equals(msg)) {
			v.setBackgroundResource(R.drawable.overlay_swipe);
			iv_1.setVisibility(View.GONE);
			swipe_hand.setVisibility(View.VISIBLE);
			WindowManager windowManager = getActivity().getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			int screenWidth = display.getWidth();
			// The view is not laid out yet, so its width is 0 and the second logged value is 0;
			// screenWidth only feeds this log.
			Log.d("", "display.getWidth()--" + screenWidth + ",-view.getWidth()/3*2--" + -v.getWidth() / 3 * 2);

			// endless left swipe hint for the hand icon
			animator = ObjectAnimator.ofFloat(swipe_hand, "translationX", 0.0F, -350.0F);
			// With RESTART, each 1000 ms cycle moves the hand from 0 to -350 px, then jumps back
			// to 0.
			animator.setRepeatCount(ObjectAnimator.INFINITE);
			animator.setRepeatMode(ObjectAnimator.RESTART);

			animator.setDuration(1000).start();
		}

		if (CAMERA.equals(msg)) {
			v.setBackgroundResource(R.drawable.blacken_overlay);
			iv_1.setVisibility(View.VISIBLE);
			swipe_hand.setVisibility(View.GONE);
		}

		v.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (hideListener != null) {
					hideListener.onHideListener(v);
				}
			}
		});

		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Null when the AUTHMANAGE branch never ran, as in CAMERA mode.
		if (animator != null) {
			animator.cancel();
		}
	}

	/**
	 * Stays null until setHideListener is called, and each click handler checks it, so taps do
	 * nothing before then.
	 */
	private HideListener hideListener;

	public void setHideListener(HideListener hideListener) {
		this.hideListener = hideListener;
	}

	public interface HideListener {
		void onHideListener(View v);
	}

	public static final String AUTHMANAGE = "authmanager";
	public static final String CAMERA = "camera";

}
