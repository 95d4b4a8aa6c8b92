package org.galmevel.babyhome;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import org.galmevel.babyhome.model.User;

/**
 * LactationFragment This fragment shows an informational guide regarding
 * a guide to successful lactation and a guide to corresponding recipes
 */
public class LactationFragment extends Fragment {

    /**
     * Local variables
     */ /* ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... */
    private User userSignedIn;
    /**
     * Kept so the recipe link can switch screens from inside a span's click handler.
     */
    private NavController navController;

    /**
     * Inflate the fragment's layout
     */ /* ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_lactation, container, false);
    }

    /**
     * It defines the fragment's behaviour
     */ /* ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // grab the different text views in the screen
        TextView txtA2_1 = view.findViewById(R.id.txt_a2_1);
        TextView txtA2_2 = view.findViewById(R.id.txt_a2_2);
        TextView txtA2_3 = view.findViewById(R.id.txt_a2_3);

        // set hyperlinks for each one of the guidelines for successful lactation and for each recipe
        setTextViewHTML(txtA2_1, getString(R.string.r_lactation_1));
        setTextViewHTML(txtA2_2, getString(R.string.r_lactation_2));
        setTextViewHTML(txtA2_3, getString(R.string.r_lactation_3));

        // instantiate the local variables
        userSignedIn = User.getInstance();

        // extract a reference to the Navigation Controller
        navController = Navigation.findNavController(view);
    }

    /**
     * It makes the input URLSpan clickable so that each link opens its website, or for lact_link5 the recipe screen
     *
     * @param strBuilder a character sequence
     * @param link       the hyperlink to be made clickable
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan link) {

        // The new span reuses the original range and flags so that the clickable area matches the
        // anchor text exactly.
        int start = strBuilder.getSpanStart(link);
        int end = strBuilder.getSpanEnd(link);
        int flags = strBuilder.getSpanFlags(link);
        ClickableSpan clickable = new ClickableSpan() {

            public void onClick(View view) {

                // The anchor href serves as a key; an href that matches no case does nothing when
                // tapped.
                switch (link.getURL()) {

                    case "lact_link1" :

                        // open the website that corresponds to the "Essential basics to achieve the promise of successful breastfeeding"
                        Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.baby-care-guide.example/tecnicas-de-alimentacion-lactancia-materna/"));
                        startActivity(i1);
                        break;
                    case "lact_link2" :

                        // open the website that corresponds to "Proper cleaning of the baby's bottle and other utensils "
                        Intent i2 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.baby-care-guide.example/limpieza-adecuada-del-tetero-y-otros-utensilios-del-bebe/"));
                        startActivity(i2);
                        break;
                    case "lact_link3" :

                        // open the website that corresponds to "Proper extraction of breast milk"
                        Intent i3 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.baby-care-guide.example/extraccion-correcta-de-la-leche-materna/"));
                        startActivity(i3);
                        break;
                    case "lact_link4" :

                        // open the website that corresponds to "Storage and preservation of breast milk"
                        Intent i4 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.baby-care-guide.example/almacenamiento-y-conservacion-de-la-leche-materna/"));
                        startActivity(i4);
                        break;
                    case "lact_link5" :

                        // open the recipe selection without a preselected food group
                        userSignedIn.setFoodGroupSel(-1);
                        navController.navigate(LactationFragmentDirections.actionLactationFragToSelRecipeFrag());
                        break;
                }
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        // The original URLSpan is removed so that a tap runs only the handler above and does not
        // also try to open the raw href.
        strBuilder.removeSpan(link);
    }

    /**
     * It adds hyperlinks to each text view in the fragment
     *
     * @param textView the text view in the Lactation fragment
     * @param sHtml    the hypertext link to be added to the corresponding text view
     */
    protected void setTextViewHTML(TextView textView, String sHtml) {

        CharSequence sequence = Html.fromHtml(sHtml);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        // Spans are collected before replacing them; the changes are made on the builder, not on
        // the array being looped over.
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {

            makeLinkClickable(strBuilder, span);
        }
        textView.setText(strBuilder);
        // Without LinkMovementMethod the TextView does not send taps to ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
