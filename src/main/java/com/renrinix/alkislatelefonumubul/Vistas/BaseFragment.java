/*
 * Base for the app's screens. onCreateView inflates the layout from getLayoutView without
 * attaching it to the container, binds the ButterKnife fields and listeners to that view, and then
 * calls onViewReady.
 */
package com.renrinix.alkislatelefonumubul.Vistas;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Inflates the layout that a screen names, binds its views with ButterKnife and then hands the
 * screen its view.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutView();

    public abstract void onViewReady(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, View rootView);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutView(), container, false);
        // Must come before onViewReady, because subclasses read their bound views there.
        ButterKnife.bind(this, rootView);
        onViewReady(inflater, container, savedInstanceState, rootView);
        return rootView;
    }
}
