package com.belvador.buggy.secondhand.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvador.buggy.babycar.dialog.LoadingDialog;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments. onCreateView inflates getLayoutId(), binds the @Bind fields, then
 * calls init() and addListeners(); onDestroyView unbinds them (they are null afterwards).
 */
public abstract class BaseFragment extends Fragment {

    protected LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        loadingDialog = new LoadingDialog(getActivity());
        init();
        addListeners();
        return view;
    }

    @Override
    public void onDestroyView() {
        loadingDialog.dismiss();
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    protected abstract int getLayoutId();

    protected abstract void init();

    protected abstract void addListeners();
}
