/*
 * Supplies the first intro slide as a fragment whose only work is inflating its fixed layout.
 */
package net.syvavia.automationapp.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.syvavia.automationapp.R;

public class IntroFirstSlide extends Fragment {

    public IntroFirstSlide() {
        // Required empty public constructor
    }

    /**
     * Passes false so the inflater does not attach the view itself; the fragment manager adds it
     * to the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflate layout
        return inflater.inflate(R.layout.intro_fragment_1, container, false);
    }
}
