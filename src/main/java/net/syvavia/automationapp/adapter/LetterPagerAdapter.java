package net.syvavia.automationapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import net.syvavia.automationapp.model.LetterDetailFragmentModel;

/**
 * Pages through letter detail fragments, one page per model, in list order. The pages are the
 * fragments held by the models, so the list must not change while the pager shows it.
 */
public class LetterPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<LetterDetailFragmentModel> pages;

    public LetterPagerAdapter(FragmentManager fm, ArrayList<LetterDetailFragmentModel> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position).getFrag();
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
