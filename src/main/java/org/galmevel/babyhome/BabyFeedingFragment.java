/*
 * Builds the feeding guide for the user's selected baby: food groups, milk feeding, banned foods
 * and general tips, shown in four collapsible cards. onViewCreated reads the baby from the User
 * singleton, picks one of three age bands by months, and fills every text from string resources
 * for that band. It then shows or hides the milk-feeding parts by comparing the baby's lactation
 * value to a resource array. In the link text, each URL span becomes a ClickableSpan keyed by its
 * href, which either opens a web page or navigates to recipe selection. Four arrow buttons share
 * onClick, which toggles card n by index through runExpandableAnimation.
 */
package org.galmevel.babyhome;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import org.galmevel.babyhome.model.Baby;
import org.galmevel.babyhome.model.User;

public class BabyFeedingFragment extends Fragment implements View.OnClickListener{

    /**
     * The shared User singleton; it is read in onViewCreated and written again by the lact_link5
     * click handler.
     */
    private User userSignedIn;

    //cardview
    private CardView[] cV = new CardView[4];
    /**
     * Together with cV and bttnExpandCV, a parallel array: index n holds card n, its collapsible
     * body and its arrow, so one index drives a whole card. All three are filled in onViewCreated,
     * before any arrow click can happen.
     */
    private LinearLayout[] expandableView = new LinearLayout[4];
    private ImageView[] bttnExpandCV = new ImageView[4];

    /**
     * Kept as a field because the clickable link spans navigate with it long after onViewCreated
     * returns.
     */
    private NavController navController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_baby_feeding, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Retrieving signed-in user
        userSignedIn = User.getInstance();

        //NavController
        navController = Navigation.findNavController(view);

        // initialize baby age (range) text views & widgets
        TextView ageFG = view.findViewById(R.id.fg_age_period);

        //foods texts
        TextView[] textFG = {
                view.findViewById(R.id.fg1_baby),
                view.findViewById(R.id.fg2_baby),
                view.findViewById(R.id.fg3_baby),
                view.findViewById(R.id.fg4_baby),
                view.findViewById(R.id.fg5_baby),
                view.findViewById(R.id.fg6_baby),
                view.findViewById(R.id.fg7_baby),
                view.findViewById(R.id.fg8_baby),
                view.findViewById(R.id.fg9_baby),
                view.findViewById(R.id.fg10_baby),
                view.findViewById(R.id.fg11_baby),
                view.findViewById(R.id.fg12_baby)
        };
        // titleA/txtA and titleB/txtB are the two milk-feeding sections that the lactation check
        // below may hide, and txtC receives the link text.
        TextView ageLact = view.findViewById(R.id.lact_age_period);
        TextView titleA = view.findViewById(R.id.lact_baby_titleA);
        TextView txtA = view.findViewById(R.id.lact_baby_txtA);
        TextView titleB = view.findViewById(R.id.lact_baby_titleB);
        TextView txtB = view.findViewById(R.id.lact_baby_txtB);
        TextView txtC = view.findViewById(R.id.lact_baby_txtC);

        TextView ageBanned = view.findViewById(R.id.banned_age_period);
        TextView txtBanned = view.findViewById(R.id.banned_baby_txt);
        TextView tips_text = view.findViewById(R.id.tips_baby_txt);

        //get selected baby age
        Baby babyS = this.userSignedIn.getIBaby(this.userSignedIn.getBabySel());
        // Everything below is keyed on this month count of the baby picked by getBabySel.
        int babyAge = babyS.grabMonths();

        // Age bands: 8 months or less (including 0) gets the first band, 9 to 11 the second, 12
        // and up the third. For example, 8 months gives band one and 9 months gives band two.
        if (babyAge <= 8) {
            ageFG.setText(this.getString(R.string.age_p1_foods));
            setTextViewHTML(textFG[0], this.getString(R.string.fg1_baby_p1));
            setTextViewHTML(textFG[1], this.getString(R.string.fg2_baby_p1));
            setTextViewHTML(textFG[2], this.getString(R.string.fg3_baby_p1));
            setTextViewHTML(textFG[3], this.getString(R.string.fg4_baby_p1));
            setTextViewHTML(textFG[4], this.getString(R.string.fg5_baby_p1));
            setTextViewHTML(textFG[5], this.getString(R.string.fg6_baby_p1));
            setTextViewHTML(textFG[6], this.getString(R.string.fg7_baby_p1));
            setTextViewHTML(textFG[7], this.getString(R.string.fg8_baby_p1));
            setTextViewHTML(textFG[8], this.getString(R.string.fg9_baby_p1));
            setTextViewHTML(textFG[9], this.getString(R.string.fg10_baby_p1));
            setTextViewHTML(textFG[10], this.getString(R.string.fg11_baby_p1));
            setTextViewHTML(textFG[11], this.getString(R.string.fg12_baby_p1));
            ageLact.setText(this.getString(R.string.lactation_age_c1));
            // The lactation texts are set as plain text, so any markup in these strings would show
            // literally.
            txtA.setText(this.getString(R.string.lactation_txtA_c1));
            txtB.setText(this.getString(R.string.lactation_txtB_c1));
            // The banned-foods header reuses the lactation age label of the same band, not a
            // separate banned-foods label.
            ageBanned.setText(this.getString(R.string.lactation_age_c1));
            setTextViewHTML(txtBanned, this.getString(R.string.baby_banned_p1));
        } else
        if (babyAge > 8 && babyAge <= 11) {
            ageFG.setText(this.getString(R.string.age_p2_foods));
            setTextViewHTML(textFG[0], this.getString(R.string.fg1_baby_p2));
            setTextViewHTML(textFG[1], this.getString(R.string.fg2_baby_p2));
            setTextViewHTML(textFG[2], this.getString(R.string.fg3_baby_p2));
            setTextViewHTML(textFG[3], this.getString(R.string.fg4_baby_p2));
            setTextViewHTML(textFG[4], this.getString(R.string.fg5_baby_p2));
            setTextViewHTML(textFG[5], this.getString(R.string.fg6_baby_p2));
            setTextViewHTML(textFG[6], this.getString(R.string.fg7_baby_p2));
            setTextViewHTML(textFG[7], this.getString(R.string.fg8_baby_p2));
            setTextViewHTML(textFG[8], this.getString(R.string.fg9_baby_p2));
            setTextViewHTML(textFG[9], this.getString(R.string.fg10_baby_p2));
            setTextViewHTML(textFG[10], this.getString(R.string.fg11_baby_p2));
            setTextViewHTML(textFG[11], this.getString(R.string.fg12_baby_p2));
            ageLact.setText(this.getString(R.string.lactation_age_c2));
            txtA.setText(this.getString(R.string.lactation_txtA_c2));
            txtB.setText(this.getString(R.string.lactation_txtB_c2));
            ageBanned.setText(this.getString(R.string.lactation_age_c2));
            setTextViewHTML(txtBanned, this.getString(R.string.baby_banned_p2));
        } else {
            ageFG.setText(this.getString(R.string.age_p3_foods));
            setTextViewHTML(textFG[0], this.getString(R.string.fg1_baby_p3));
            setTextViewHTML(textFG[1], this.getString(R.string.fg2_baby_p3));
            setTextViewHTML(textFG[2], this.getString(R.string.fg3_baby_p3));
            setTextViewHTML(textFG[3], this.getString(R.string.fg4_baby_p3));
            setTextViewHTML(textFG[4], this.getString(R.string.fg5_baby_p3));
            setTextViewHTML(textFG[5], this.getString(R.string.fg6_baby_p3));
            setTextViewHTML(textFG[6], this.getString(R.string.fg7_baby_p3));
            setTextViewHTML(textFG[7], this.getString(R.string.fg8_baby_p3));
            setTextViewHTML(textFG[8], this.getString(R.string.fg9_baby_p3));
            setTextViewHTML(textFG[9], this.getString(R.string.fg10_baby_p3));
            setTextViewHTML(textFG[10], this.getString(R.string.fg11_baby_p3));
            setTextViewHTML(textFG[11], this.getString(R.string.fg12_baby_p3));
            ageLact.setText(this.getString(R.string.lactation_age_c3));
            txtA.setText(this.getString(R.string.lactation_txtA_c3));
            txtB.setText(this.getString(R.string.lactation_txtB_c3));
            ageBanned.setText(this.getString(R.string.lactation_age_c3));
            setTextViewHTML(txtBanned, this.getString(R.string.baby_banned_p3));
        }

        // The match below is exact String.equals against these array entries, so a stored value
        // that differs in any character falls to the last branch and keeps both sections visible.
        String[] lactationOptions = getResources().getStringArray(R.array.lactation_options);

        // The first option hides section B and the second hides section A, and each branch chooses
        // the link text for txtC.
        if(babyS.getLactation().equals(lactationOptions[0])) { //Solo lactancia materna
            titleB.setVisibility(View.GONE);
            txtB.setVisibility(View.GONE);
            setTextViewHTMLink(txtC, getString(R.string.baby_lactation));
        } else if(babyS.getLactation().equals(lactationOptions[1])) { //Leche formula
            titleA.setVisibility(View.GONE);
            txtA.setVisibility(View.GONE);
            setTextViewHTMLink(txtC, getString(R.string.baby_formula));
        } else { //Ambas
            setTextViewHTMLink(txtC, getString(R.string.baby_formula_lactation));
        }

        setTextViewHTML(tips_text, this.getString(R.string.r_generales));

        //Grab the cards
        cV[0] = view.findViewById(R.id.CV_grupos_alimentarios);
        cV[1] = view.findViewById(R.id.CV_lactancia_materna);
        cV[2] = view.findViewById(R.id.CV_alimentos_prohibidos);
        cV[3] = view.findViewById(R.id.CV_recomendaciones_alimentarias);

        //Get the expand views from the card
        expandableView[0] = view.findViewById(R.id.expandableView_1);
        expandableView[1] = view.findViewById(R.id.expandableView_2);
        expandableView[2] = view.findViewById(R.id.expandableView_3);
        expandableView[3] = view.findViewById(R.id.expandableView_4);
        //Buttons to click on
        bttnExpandCV[0] = view.findViewById(R.id.bttnExpandCV1);
        bttnExpandCV[1] = view.findViewById(R.id.bttnExpandCV2);
        bttnExpandCV[2] = view.findViewById(R.id.bttnExpandCV3);
        bttnExpandCV[3] = view.findViewById(R.id.bttnExpandCV4);

        // This fragment listens to all four arrows, and onClick maps each button id to its card
        // index.
        for (int i = 0; i < 4; i++) {
            bttnExpandCV[i].setOnClickListener(this);
        }
    }

    /**
     * Same conversion as setTextViewHTMLink, but without link handling; used for texts that need
     * styling only.
     */
    private void setTextViewHTML(TextView text, String html) {
        Spanned sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);

        text.setText(strBuilder);
    }

    /**
     * Replaces one URLSpan with a ClickableSpan over the same range and flags. The href is not
     * opened as a URL but used as a key for the switch below.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        // The range and flags are read first because the original span is removed at the end,
        // after which they can no longer be queried.
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);

        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View host) {

                // get url name
                String url = span.getURL();

                // Keys lact_link1 to lact_link4 each open a fixed web page through an ACTION_VIEW
                // intent, and lact_link5 navigates in-app. Any other href matches no case, so
                // tapping it does nothing.
                switch (url) {
                    case "lact_link1": {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "http://www.babyguide.example/tecnicas-de-alimentacion-lactancia-materna/"));
                        startActivity(intent);

                        break;
                    }
                    case "lact_link2": {

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "http://www.babyguide.example/limpieza-adecuada-del-tetero-y-otros-utensilios-del-bebe/"));
                        startActivity(intent);
                        break;
                    }
                    case "lact_link3": {

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "http://www.babyguide.example/extraccion-correcta-de-la-leche-materna/"));
                        startActivity(intent);
                        break;
                    }
                    case "lact_link4": {

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "http://www.babyguide.example/almacenamiento-y-conservacion-de-la-leche-materna/"));
                        startActivity(intent);
                        break;
                    }
                    case "lact_link5": {
                        // Sets the shared user's food-group selection to -1 before navigating, so
                        // that value is in place when recipe selection opens.
                        userSignedIn.setFoodGroupSel(-1);
                        NavDirections action = BabyFeedingFragmentDirections.actionBabyFeedingFragToSelRecipeFrag();
                        navController.navigate(action);
                        break;
                    }
                }
            }
        };
        // The new span is attached before the old one is removed, using the start, end and flags
        // saved above.
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * Parses the HTML, converts every URLSpan in the whole text into a keyed ClickableSpan, and
     * then shows the result.
     */
    protected void setTextViewHTMLink(TextView text, String html) {
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuild = new SpannableStringBuilder(sequence);
        // getSpans returns a separate array, so the loop below can remove and add spans on
        // strBuild while iterating.
        URLSpan[] urls = strBuild.getSpans(0, sequence.length(), URLSpan.class);

        for (URLSpan span : urls) {
            this.makeLinkClickable(strBuild, span);
        }
        text.setText(strBuild);
        // Without LinkMovementMethod, the ClickableSpans never receive taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Toggles card nCV, which must be 0 to 3. A GONE body expands and shows the up arrow; any
     * other visibility collapses to GONE with the down arrow.
     */
    private void runExpandableAnimation(int nCV) {

        if (this.expandableView[nCV].getVisibility() == View.GONE) {
            //First we need to set the transition so it'll look nice, we are using autotransition
            //It takes the scene root (that is the card) and the transition (the animation, autotransition)
            TransitionManager.beginDelayedTransition(this.cV[nCV], new AutoTransition());
            //And we set the visibility
            this.expandableView[nCV].setVisibility(View.VISIBLE);
            this.bttnExpandCV[nCV].setImageResource(R.drawable.icon_arrow_up);
        } else {
            // The transition starts before the visibility change in both branches so it can
            // capture the layout before and after, and animate between them.
            TransitionManager.beginDelayedTransition(this.cV[nCV], new AutoTransition());
            this.expandableView[nCV].setVisibility(View.GONE);
            //Change bttn to down arrow
            this.bttnExpandCV[nCV].setImageResource(R.drawable.icon_arrow_down);

        }
    }

    /**
     * Maps each arrow id to its card index; clicks from any other view do nothing.
     */
    public void onClick(View view) {
        //Depending of the view that called the method the instruction is going to be different
        switch (view.getId()) {
            case R.id.bttnExpandCV1: {
                this.runExpandableAnimation(0);
                break;
            }
            case R.id.bttnExpandCV2: {
                this.runExpandableAnimation(1);
                break;
            }
            case R.id.bttnExpandCV3: {
                this.runExpandableAnimation(2);
                break;
            }
            case R.id.bttnExpandCV4: {
                this.runExpandableAnimation(3);
                break;
            }
        }
    }
}
