// Stand-in for material's BottomSheetDialogFragment under its obfuscated name
// com.google.android.material.bottomsheet.b: the real onCreateView calls the short-named method the
// app overrides, and the short-named calls hand on to BottomSheetDialogFragment.
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import e.j.a.i;

public class b extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    // onCreateView
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // getContext
    public Context k() {
        return getContext();
    }

    // getArguments
    public Bundle i() {
        return getArguments();
    }

    // getFragmentManager
    public i p() {
        return new i(getFragmentManager());
    }

    // getString
    public String a(int resId) {
        return getString(resId);
    }

    // dismiss
    public void c0() {
        dismiss();
    }

    // show, called by its real name with the wrapped manager
    public void show(i manager, String tag) {
        show(manager.manager, tag);
    }
}
