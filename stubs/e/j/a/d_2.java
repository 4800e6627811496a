// Stand-in for androidx Fragment under its obfuscated name e.j.a.d_2: the real lifecycle callbacks
// call the short-named methods the app's fragments override, and the short-named calls hand on to
// androidx.fragment.app.Fragment.
package e.j.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class d_2 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    // onCreateView
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        b(savedInstanceState);
    }

    // onActivityCreated
    public void b(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        J();
    }

    // onDestroyView
    public void J() {
        super.onDestroyView();
    }

    // getContext
    public Context k() {
        return getContext();
    }

    // getActivity
    public FragmentActivity d() {
        return getActivity();
    }

    // getArguments
    public Bundle i() {
        return getArguments();
    }

    // getFragmentManager
    public i p() {
        return new i(getFragmentManager());
    }

    // getLoaderManager
    public e.n.a.a q() {
        return new e.n.a.a(getLoaderManager());
    }

    // getView
    public View B() {
        return getView();
    }

    // getString
    public String a(int resId) {
        return getString(resId);
    }

    // startActivity
    public void a(Intent intent) {
        startActivity(intent);
    }

    // setArguments
    public void m(Bundle args) {
        setArguments(args);
    }
}
