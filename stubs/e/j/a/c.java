// Stand-in for androidx DialogFragment under its obfuscated name e.j.a.c: the real lifecycle
// callbacks call the short-named methods the app's dialogs override, and the short-named calls hand
// on to androidx.fragment.app.DialogFragment.
package e.j.a;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class c extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c(savedInstanceState);
    }

    // onCreate
    public void c(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    // onCreateView
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        P();
    }

    // onStart
    public void P() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        J();
    }

    // onDestroyView
    public void J() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    // onActivityResult
    public void a(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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

    // getDialog
    public Dialog e0() {
        return getDialog();
    }

    // dismiss
    public void c0() {
        dismiss();
    }

    // dismissAllowingStateLoss
    public void d0() {
        dismissAllowingStateLoss();
    }

    // setStyle
    public void b(int style, int theme) {
        setStyle(style, theme);
    }

    // show
    public void a(i manager, String tag) {
        show(manager.manager, tag);
    }

    // show, called by its real name with the wrapped manager
    public void show(i manager, String tag) {
        show(manager.manager, tag);
    }
}
