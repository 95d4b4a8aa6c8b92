/*
 * Shows a banned-foods panel of two image and text pairs, with resources picked by an integer
 * stage from 1 to 3. The stage is stored in the argument Bundle by newInstance and read back in
 * onCreate. onViewCreated then fills both pairs, rendering each text from an HTML string resource.
 */
package org.galmevel.babyhome;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class AgeBannedFoodsFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the stage and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Stage selector for the switch in onViewCreated; it stays 0 when no arguments were set, and
     * then no case matches.
     */
    private int mParam1;

    public AgeBannedFoodsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * 
     * @return A new instance of fragment AgeBannedFoodsFragment.
     */
    public static AgeBannedFoodsFragment newInstance(int param1) {
        // Passing the stage through setArguments rather than a field keeps it across recreation,
        // because the system rebuilds the fragment with the empty constructor and restores the
        // same Bundle.
        AgeBannedFoodsFragment fragment = new AgeBannedFoodsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_age_banned_foods, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView imgA = view.findViewById(R.id.img_a3_A);
        ImageView imgB= view.findViewById(R.id.img_a3_B);
        TextView txtA = view.findViewById(R.id.txt_a3_A);
        TextView txtB = view.findViewById(R.id.txt_a3_B);

        // Stages share resources: 1 and 2 use the same B text, and 2 and 3 use the same B image.
        // Any value other than 1, 2 or 3 (for example 0 when arguments are missing) matches no
        // case, so the four views keep their layout content.
        switch(mParam1){
            case 1:
                imgA.setImageResource(R.drawable.img_prohibidos_1a);
                imgB.setImageResource(R.drawable.img_prohibidos_1b);
                setTextViewHTML(txtA, this.getString(R.string.r_bannedfoods_1A));
                setTextViewHTML(txtB, this.getString(R.string.r_bannedfoods_12B));
                break;
            case 2:
                imgA.setImageResource(R.drawable.img_prohibidos_2a);
                imgB.setImageResource(R.drawable.img_prohibidos_23b);
                setTextViewHTML(txtA, this.getString(R.string.r_bannedfoods_2A));
                setTextViewHTML(txtB, this.getString(R.string.r_bannedfoods_12B));
                break;
            case 3:
                imgA.setImageResource(R.drawable.img_prohibidos_3a);
                imgB.setImageResource(R.drawable.img_prohibidos_23b);
                setTextViewHTML(txtA, this.getString(R.string.r_bannedfoods_3A));
                setTextViewHTML(txtB, this.getString(R.string.r_bannedfoods_3B));
                break;

        }
    }

    /**
     * Parses the HTML into styled spans and shows them; no movement method is set, so any links in
     * the string are not tappable.
     */
    protected void setTextViewHTML(TextView text, String html) {
        Spanned sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);

        text.setText(strBuilder);
    }
}
