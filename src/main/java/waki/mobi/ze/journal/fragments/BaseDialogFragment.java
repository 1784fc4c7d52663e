package waki.mobi.ze.journal.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog whose view is the layout getLayoutID() names, handed to setupView once inflated.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public abstract int getLayoutID();

    public abstract void setupView(View v);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutID(), container, false);
        setupView(v);
        return v;
    }
}
