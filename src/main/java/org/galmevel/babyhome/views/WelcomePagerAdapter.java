/*
 * Supplies four fixed welcome pages to a ViewPager, each inflated from one card layout and then
 * filled in by position: background, picture, title, text, which of four indicator dots is marked
 * selected, and which arrow icons show. The left and right arrows move the pager one page through
 * WelcomeActivity's static viewPager field, so that field has to be set before any arrow is
 * tapped. Pages are added to the container in instantiateItem and removed in destroyItem, and the
 * inflated view itself serves as the page key.
 */
package org.galmevel.babyhome.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import org.galmevel.babyhome.R;
import org.galmevel.babyhome.WelcomeActivity;

public class WelcomePagerAdapter extends PagerAdapter {

    /**
     * Used only to reach the layout inflater service when building each page.
     */
    Context ctx;

    public WelcomePagerAdapter(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        // Fixed page count; it must match the cases 0 to 3 in instantiateItem, since any other
        // position would get a card with no content set.
        return 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison is enough because instantiateItem returns the very view it adds to
        // the container.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imgWelcome, imgSel1, imgSel2, imgSel3, imgSel4, leftIcon, rightIcon, backg;
        TextView wTitle, wTxt;

        LayoutInflater layoutInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Not attached to the container here; the view is added explicitly once all its fields are
        // filled in.
        View itemView = layoutInflater.inflate(R.layout.welcome_card,
                container, false);

        // Find the view of the XML layout
        imgWelcome = itemView.findViewById(R.id.wImg);
        imgSel1 = itemView.findViewById(R.id.wSel1);
        imgSel2 = itemView.findViewById(R.id.wSel2);
        imgSel3 = itemView.findViewById(R.id.wSel3);
        imgSel4 = itemView.findViewById(R.id.wSel4);
        leftIcon = itemView.findViewById(R.id.wLIcon);
        rightIcon = itemView.findViewById(R.id.wRIcon);
        backg = itemView.findViewById(R.id.layoutBackg);
        wTitle = itemView.findViewById(R.id.wTitle);
        wTxt = itemView.findViewById(R.id.wTxt);

        // Listeners for implicit left and right icons
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured per page, so on page 2 this goes to page 1; page 0
                // hides this arrow, so a tap never asks for page -1.
                WelcomeActivity.viewPager.setCurrentItem(position - 1);
            }
        });

        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On page 3 this arrow is hidden, so a tap never asks for page 4, beyond the
                // count.
                WelcomeActivity.viewPager.setCurrentItem(position + 1);
            }
        });

        // Actual characteristics depending the position
        switch (position) {
            // Every case sets all four dots and both arrows, so exactly one dot shows as selected;
            // only the first and last pages hide an arrow and use their own edge backgrounds.
            case 0:
                backg.setImageResource(R.drawable.card_backg_welcome_l);

                imgWelcome.setImageResource(R.drawable.welcome_1);
                imgSel1.setImageResource(R.drawable.icon_selected_welcome);
                imgSel2.setImageResource(R.drawable.icon_unselected_welcome);
                imgSel3.setImageResource(R.drawable.icon_unselected_welcome);
                imgSel4.setImageResource(R.drawable.icon_unselected_welcome);
                leftIcon.setVisibility(View.GONE);
                rightIcon.setVisibility(View.VISIBLE);
                wTitle.setText(R.string.title_welcome_1);
                wTxt.setText(R.string.txt_welcome_1);
                break;

            case 1:
                backg.setImageResource(R.drawable.card_backg_welcome_m);

                imgWelcome.setImageResource(R.drawable.welcome_2);
                imgSel1.setImageResource(R.drawable.icon_unselected_welcome);
                imgSel2.setImageResource(R.drawable.icon_selected_welcome);
                imgSel3.setImageResource(R.drawable.icon_unselected_welcome);
                imgSel4.setImageResource(R.drawable.icon_unselected_welcome);
                leftIcon.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.VISIBLE);
                wTitle.setText(R.string.title_welcome_2);
                wTxt.setText(R.string.txt_welcome_2);
                break;

            case 2:
                backg.setImageResource(R.drawable.card_backg_welcome_m);

                imgWelcome.setImageResource(R.drawable.welcome_3);
                imgSel1.setImageResource(R.drawable.icon_unselected_welcome);
                imgSel2.setImageResource(R.drawable.icon_unselected_welcome);
                imgSel3.setImageResource(R.drawable.icon_selected_welcome);
                imgSel4.setImageResource(R.drawable.icon_unselected_welcome);
                leftIcon.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.VISIBLE);
                wTitle.setText(R.string.title_welcome_3);
                wTxt.setText(R.string.txt_welcome_3);
                break;

            case 3:
                backg.setImageResource(R.drawable.card_backg_welcome_r);

                imgWelcome.setImageResource(R.drawable.welcome_4);
                imgSel1.setImageResource(R.drawable.icon_unselected_welcome);
                imgSel2.setImageResource(R.drawable.icon_unselected_welcome);
                imgSel3.setImageResource(R.drawable.icon_unselected_welcome);
                imgSel4.setImageResource(R.drawable.icon_selected_welcome);
                leftIcon.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.GONE);
                wTitle.setText(R.string.title_welcome_4);
                wTxt.setText(R.string.txt_welcome_4);
                break;
        }

        // The pager matches the returned key against its children through isViewFromObject, so the
        // same view must be both added and returned.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, which makes this cast hold.
        container.removeView((View) object);
    }
}
