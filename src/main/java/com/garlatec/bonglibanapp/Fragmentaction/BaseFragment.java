/*
 * Base for support-library fragments hosted by a BaseFragmentActivity: onAttach stores the host, a
 * subclass calls setFragmentContentView to inflate its layout, and onCreateView returns that view.
 * Inflating also registers the fragment as the host's command listener, so the host can reach it
 * through execute.
 */
package com.garlatec.bonglibanapp.Fragmentaction;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlatec.bonglibanapp.activity.BaseFragmentActivity;

public class BaseFragment extends Fragment implements BaseFragmentActivity.CommandListener{
    protected  View view;
    protected BaseFragmentActivity context;
    protected DestoryListener destorylistener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseFragmentActivity; any other activity makes this cast throw
        // ClassCastException.
        context=(BaseFragmentActivity)activity;
    }
    public void setFragmentContentView(int layout){
        view=LayoutInflater.from(context).inflate(layout,null);
        // From here on the host can call execute on this fragment.
        context.setCommandlistener(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null when the subclass never called setFragmentContentView, which leaves the
        // fragment without a UI.
        return view;
    }
    /**
     * Despite its name, this returns the host activity's manager, not this fragment's child
     * manager.
     */
    public FragmentManager getSupportFragmentManager(){
        return context.getSupportFragmentManager();
    }
    public View findViewById(int id){
        return view.findViewById(id);
    }
    public FragmentActivity getContext(){
        return context;
    }
    @Override
    public void onDestroy() {
        if(destorylistener!=null)
            destorylistener.FragmentDestory();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void execute(View v){

    }
    public DestoryListener getDestorylistener() {
        return destorylistener;
    }

    public void setDestorylistener(DestoryListener destorylistener) {
        this.destorylistener = destorylistener;
    }

    public  interface DestoryListener{
        void FragmentDestory();
    }
}
