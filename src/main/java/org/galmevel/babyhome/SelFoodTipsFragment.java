package org.galmevel.babyhome;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.galmevel.babyhome.model.User;

/**
 * Shows the tips of the weight category stored on the shared user, 1 low weight to 5 overweight,
 * as set by the food-tips menu or the growth curve before navigating here.
 */
public class SelFoodTipsFragment extends Fragment {

    private User userSignedIn;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sel_food_tips, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read once when the view is created, so the category set before navigating here is the
        // one shown. A later change shows only after the view is rebuilt.
        userSignedIn = User.getInstance();

        TextView title = view.findViewById(R.id.txt_a4_s_title);
        TextView recs = view.findViewById(R.id.txt_a4_s1);

        // Only 1 to 5 are handled; any other value leaves the layout's empty texts.
        switch (userSignedIn.getFoodTipsSel()) {
            case 1:
                // The title is set as plain text. Only the recommendations go through the HTML
                // parser.
                title.setText(getString(R.string.sel_food_tips_title_1));
                setTextViewHTML(recs, getString(R.string.r_sel_tips_1));
                break;
            case 2:
                title.setText(getString(R.string.sel_food_tips_title_2));
                setTextViewHTML(recs, getString(R.string.r_sel_tips_2));
                break;
            case 3:
                title.setText(getString(R.string.sel_food_tips_title_3));
                setTextViewHTML(recs, getString(R.string.r_sel_tips_3));
                break;
            case 4:
                title.setText(getString(R.string.sel_food_tips_title_4));
                setTextViewHTML(recs, getString(R.string.r_sel_tips_4));
                break;
            case 5:
                title.setText(getString(R.string.sel_food_tips_title_5));
                setTextViewHTML(recs, getString(R.string.r_sel_tips_5));
                break;
        }
    }

    /**
     * Converts the HTML resource into styled text, as in GenFoodTipsFragment.
     */
    private void setTextViewHTML(TextView text, String html)
    {
        // The resource holds HTML markup, so it is parsed into spans and not shown as raw tags.
        // The tests compare the parsed plain text with the view's text.
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        text.setText(strBuilder);
    }
}
