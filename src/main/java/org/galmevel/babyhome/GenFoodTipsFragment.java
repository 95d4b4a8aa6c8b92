/*
 * Displays three fixed general-advice texts. onViewCreated loads three string resources and
 * renders each one as HTML into its own TextView through setTextViewHTML, so markup inside the
 * strings shows as styled text.
 */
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

public class GenFoodTipsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gen_food_tips, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView recs1 = view.findViewById(R.id.txt_a4_g1);
        TextView recs2 = view.findViewById(R.id.txt_a4_g2);
        TextView recs3 = view.findViewById(R.id.txt_a4_g3);
        setTextViewHTML(recs1,getString(R.string.r_generales_1));
        setTextViewHTML(recs2,getString(R.string.r_generales_2));
        setTextViewHTML(recs3,getString(R.string.r_generales_3));
    }

    /**
     * Html.fromHtml turns the tags into spans. The result is copied into a SpannableStringBuilder
     * before the TextView receives it, so the TextView gets a spanned copy of the parsed text.
     */
    private void setTextViewHTML(TextView text, String html)
    {
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        text.setText(strBuilder);
    }
}
