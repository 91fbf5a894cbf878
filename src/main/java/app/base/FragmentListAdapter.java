package app.base;

import a.b.b.a.j;
import a.b.b.a.p;

import android.support.v4.app.Fragment;

import java.util.List;

public class FragmentListAdapter extends p {

    public List<Fragment> fragments;

    public FragmentListAdapter(j fm, List<Fragment> fragments){
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int c() {
        return fragments.size();
    }
}
