/*
 * Inflates a fixed layout and does nothing else; passing the container with attachToRoot false
 * applies its layout parameters while the fragment system attaches the view.
 */
package com.zallelia.evetpro.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zallelia.evetpro.R;

public class BlankFragment extends Fragment {



    @Override
    public View  onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_blank, container, false);

    }
}
