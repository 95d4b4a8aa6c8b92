package org.galmevel.babyhome.views;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab pager over a list of fragments, each added with its tab title. The titles are read by
 * TabLayout.setupWithViewPager, so fragments must be added before the adapter is set.
 */
public class SectionPagerAdapter extends FragmentPagerAdapter {

    /**
     * The two lists are kept parallel: index i of each is page i and its title.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> titleList = new ArrayList<>();

    public SectionPagerAdapter(FragmentManager fm) {
        // The one-argument constructor keeps the old behaviour: the pager calls
        // setUserVisibleHint on each page, which the growth curve uses to rebuild itself when shown.
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the instance that was added, so a test can reach a page's view through it once
        // the page is shown.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // Both lists grow together in addFragment, so either size gives the page count.
        return fragmentList.size();
    }

    /**
     * Every page counts as changed, so notifyDataSetChanged rebuilds the pages' views and they
     * show the data selected since, for example another baby.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }

    /**
     * Append only. Call this before the adapter is set, since the pager and tabs read the count
     * and titles at that point.
     */
    public void addFragment(Fragment fragment, String title) {
        fragmentList.add(fragment);
        titleList.add(title);
    }
}
