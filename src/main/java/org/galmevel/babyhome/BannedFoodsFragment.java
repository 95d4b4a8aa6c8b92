package org.galmevel.babyhome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.galmevel.babyhome.views.SectionPagerAdapter;

/**
 * Banned-foods screen with one tab per age bracket; each tab is an AgeBannedFoodsFragment for
 * bracket 1, 2 or 3, titled with the same age labels the baby-feeding screen uses.
 */
public class BannedFoodsFragment extends Fragment {

    /**
     * Both views come from the inflated layout in onCreateView and are used in onViewCreated.
     */
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banned_foods, container, false);
        viewPager = view.findViewById(R.id.viewPager);
        tabLayout = view.findViewById(R.id.tabLayout);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must be on the pager before setupWithViewPager, because the tabs are built
        // from its page titles; the test expects exactly three.
        setUpViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The pages are children of this fragment, so they go through the child fragment manager.
     */
    private void setUpViewPager(ViewPager viewPager){
        // Tab order follows the add order, so position 0 is bracket 1 and position 2 is bracket 3.
        SectionPagerAdapter vpAdapter = new SectionPagerAdapter(getChildFragmentManager());
        vpAdapter.addFragment(AgeBannedFoodsFragment.newInstance(1), getString(R.string.lactation_age_c1));
        vpAdapter.addFragment(AgeBannedFoodsFragment.newInstance(2), getString(R.string.lactation_age_c2));
        vpAdapter.addFragment(AgeBannedFoodsFragment.newInstance(3), getString(R.string.lactation_age_c3));
        viewPager.setAdapter(vpAdapter);
    }
}
