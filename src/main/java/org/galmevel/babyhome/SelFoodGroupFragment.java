/*
 * Fills the food group screen from one inflated layout. onViewCreated looks up the header, the
 * information card, the three phase columns and the glossary views, then switches on the User's
 * selected food group number, 1 to 12. Each case sets that group's title, header images, tab
 * colours, texts and images. A case changes only what differs from the layout, so anything it
 * leaves alone keeps its XML value. The recipes button, whenever it is visible, opens the recipe
 * list, and setTextViewHTML renders the glossary strings as styled text.
 */
package org.galmevel.babyhome;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import org.galmevel.babyhome.model.User;

/**
 * Shows the information, phases and glossary of the selected food group.
 */
public class SelFoodGroupFragment extends Fragment {

    /**
     * Inflates with attachToRoot false because the fragment manager adds the returned view to the
     * container itself; all lookups and content wait for onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sel_food_group, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The selected group is read once, here. If it changes while this view exists, the screen
        // is not updated until the view is created again.
        final User user = User.getInstance();

        // Header
        TextView txtTitle = view.findViewById(R.id.fgTxtHeader);
        ImageView backHeader = view.findViewById(R.id.fgBackgHeader);
        ImageView iconHeader = view.findViewById(R.id.fgIconHeader);

        // Food groups information cards
        TextView txtFGHeader = view.findViewById(R.id.fg_gcard_header);
        TextView txtFGIntro = view.findViewById(R.id.fg_gcard_intro);
        // Every group except 4 sets this image; only group 6 also changes its height.
        ImageView imgFoods = view.findViewById(R.id.img_foods_1);

        // Column C1 text
        TextView txtC1Header = view.findViewById(R.id.fg_header_c1);
        // Columns C1, C2 and C3 hold phases 1, 2 and 3, each with a header, a texture text and a
        // portions text. Groups 6, 9 and 12 also fetch the title views above these texts by id
        // inside their own cases.
        TextView txtTextureC1 = view.findViewById(R.id.fg_textures_c1);
        TextView txtPortionsC1 = view.findViewById(R.id.fg_portions_c1);

        // Column C2 text
        TextView txtC2Header = view.findViewById(R.id.fg_header_c2);
        TextView txtTextureC2 = view.findViewById(R.id.fg_textures_c2);
        TextView txtPortionsC2 = view.findViewById(R.id.fg_portions_c2);

        // Column C3 text
        TextView txtC3Header = view.findViewById(R.id.fg_header_c3);
        TextView txtTextureC3 = view.findViewById(R.id.fg_textures_c3);
        TextView txtPortionsC3 = view.findViewById(R.id.fg_portions_c3);

        // Glosary
        TextView txtGlosaryHeader = view.findViewById(R.id.fg_glosary_header);
        ImageView imgGlosary = view.findViewById(R.id.img_glosary);
        TextView txtGlosary = view.findViewById(R.id.fg_glosary_txt);

        // Looked up once and captured by the click listener. findNavController throws
        // IllegalStateException if no NavController is attached to this view's hierarchy, so the
        // fragment must be shown through navigation.
        final NavController navController = Navigation.findNavController(view);

        // Recipes button
        Button bttnRecipeGroup = view.findViewById(R.id.bttnRecipes);
        // Registered before the switch, so the listener exists for every group, including group 9,
        // where the button is then hidden and cannot be tapped.
        bttnRecipeGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action carries no arguments, so no group number is passed to the recipe
                // screen here.
                NavDirections action =
                        SelFoodGroupFragmentDirections.
                                actionSelFoodGroupFragToSelRecipeFrag();
                navController.navigate(action);
            }
        });

        // A fresh view is inflated for each showing, so no case ever sees another group's changes.
        // Only 1 to 12 have cases; any other value, such as 0, leaves every view exactly as
        // inflated, with only the recipes button active.
        switch (user.getFoodGroupSel()) {
            // Group 1 keeps the layout's glossary image and txtFGIntro state. Colour resources are
            // turned into an ARGB int by ContextCompat.getColor because setBackgroundColor takes a
            // colour value, not a resource id. getActivity is non-null here because onViewCreated
            // runs while the fragment is attached.
            case 1:
                // Header
                txtTitle.setText(R.string.fg1); // Nombre del Food Group
                backHeader.setImageResource(R.drawable.header_fg_yellow);
                iconHeader.setImageResource(R.drawable.icon_fg1_cereales);

                // Tabs del Food Group color text tab
                int tabColor = ContextCompat.getColor(getActivity(), R.color.fgTabYellow);

                // Information
                txtFGHeader.setBackgroundColor(tabColor);
                // This keeps imgFoods at its layout height.
                imgFoods.setImageResource(R.drawable.img_foods_fg1);

                // Phase 1
                txtC1Header.setBackgroundColor(tabColor);
                // setText(int) resolves the string resource itself; the _p1 to _p3 suffixes match
                // each resource to the phase column it fills.
                txtTextureC1.setText(R.string.texture_fg1_p1);
                txtPortionsC1.setText(R.string.portions_fg1_p1);

                // Phase 2
                txtC2Header.setBackgroundColor(tabColor);
                txtTextureC2.setText(R.string.texture_fg1_p2);
                txtPortionsC2.setText(R.string.portions_fg1_p2);

                // Phase 3
                txtC3Header.setBackgroundColor(tabColor);
                txtTextureC3.setText(R.string.texture_fg1_p3);
                txtPortionsC3.setText(R.string.portions_fg1_p3);

                // Glosary
                txtGlosaryHeader.setBackgroundColor(tabColor);
                // The glossary text goes through getString and setTextViewHTML rather than
                // setText(int), so HTML markup in the string is parsed by Html.fromHtml before
                // display.
                setTextViewHTML(txtGlosary, getString(R.string.glosary_txt_1));

                // Recipes button
                bttnRecipeGroup.setBackgroundColor(tabColor);
                // Without this break, control would fall through into case 2 and overwrite these
                // views with group 2's content.
                break;
            // Group 2 declares its own tabColor2 because all cases of a switch share one block
            // scope, so a second int tabColor would be a duplicate declaration. The same holds for
            // tabColor3 to tabColor12.
            case 2:
                // Header
                txtTitle.setText(R.string.fg2); // Nombre del Food Group
                backHeader.setImageResource(R.drawable.header_fg_yellow);
                iconHeader.setImageResource(R.drawable.icon_fg2_devcereales);

                // Tabs del Color de texto de food group
                int tabColor2 = ContextCompat.getColor(getActivity(), R.color.fgTabYellow);

                // Information
                txtFGHeader.setBackgroundColor(tabColor2);
                // Contenido del Tab Views del Food Group
                imgFoods.setImageResource(R.drawable.img_foods_fg2);

                // Phase 1
                txtC1Header.setBackgroundColor(tabColor2);
                txtTextureC1.setText(R.string.texture_fg2_p1);
                txtPortionsC1.setText(R.string.portions_fg2_p1);

                // Phase 2
                txtC2Header.setBackgroundColor(tabColor2);
                txtTextureC2.setText(R.string.texture_fg2_p2);
                txtPortionsC2.setText(R.string.portions_fg2_p2);

                // Phase 3
                txtC3Header.setBackgroundColor(tabColor2);
                txtTextureC3.setText(R.string.texture_fg2_p3);
                txtPortionsC3.setText(R.string.portions_fg2_p3);

                // Glosary
                txtGlosaryHeader.setBackgroundColor(tabColor2);
                // From here on each glossary image is set explicitly (groups 9 and 10 hide it);
                // group 1 keeps whatever image and height the layout defines.
                imgGlosary.setImageResource(R.drawable.img_glosario_c);
                // The height is changed in place without calling setLayoutParams; this takes
                // effect because the view has not had its first layout pass yet.
                // getDimensionPixelSize converts _120sdp to whole pixels for the current screen.
                ViewGroup.LayoutParams lglosario2 = imgGlosary.getLayoutParams();
                lglosario2.height = this.getResources().getDimensionPixelSize(R.dimen._120sdp);
                setTextViewHTML(txtGlosary, getString(R.string.glosary_txt_2));

                // Recipes button
                bttnRecipeGroup.setBackgroundColor(tabColor2);
                break;
            // Group 3 uses the same header background and fgTabYellow colour as groups 1 and 2;
            // only the title, icon, texts and glossary image img_glosario_pc differ.
            case 3:
                // Header
                txtTitle.setText(R.string.fg3); // Nombre del Food Group
                backHeader.setImageResource(R.drawable.header_fg_yellow);
                iconHeader.setImageResource(R.drawable.icon_fg3_raices);

                // Tabs del Color de texto de food group
                int tabColor3 = ContextCompat.getColor(getActivity(), R.color.fgTabYellow);

                // Information
                txtFGHeader.setBackgroundColor(tabColor3);
                // Contenido del Tab Views del Food Group
                imgFoods.setImageResource(R.drawable.img_foods_fg3);

                // Phase 1
                txtC1Header.setBackgroundColor(tabColor3);
                txtTextureC1.setText(R.string.texture_fg3_p1);
                txtPortionsC1.setText(R.string.portions_fg3_p1);

                // Phase 2
                txtC2Header.setBackgroundColor(tabColor3);
                txtTextureC2.setText(R.string.texture_fg3_p2);
                txtPortionsC2.setText(R.string.portions_fg3_p2);

                // Phase 3
                txtC3Header.setBackgroundColor(tabColor3);
                txtTextureC3.setText(R.string.texture_fg3_p3);
                txtPortionsC3.setText(R.string.portions_fg3_p3);

                // Glosary
                txtGlosaryHeader.setBackgroundColor(tabColor3);
                imgGlosary.setImageResource(R.drawable.img_glosario_pc);
                ViewGroup.LayoutParams lglosario3 = imgGlosary.getLayoutParams();
                lglosario3.height = this.getResources().getDimensionPixelSize(R.dimen._120sdp);
                setTextViewHTML(txtGlosary, getString(R.string.glosary_txt_3));

                // Recipes button
                bttnRecipeGroup.setBackgroundColor(tabColor3);
                break;
            // Group 4 sets no tab colour, so the information header, phase headers, glossary
            // header and recipes button keep their layout colours. It also leaves imgFoods and the
            // phase texts untouched and instead shows four extra views.
            case 4:
                // Header
                txtTitle.setText(R.string.fg4); // Nombre del Food Group
                backHeader.setImageResource(R.drawable.header_fg_green);
                iconHeader.setImageResource(R.drawable.icon_fg4_frutas);

                // Information by phases
                TextView txtGcardTitle = view.findViewById(R.id.fg_gcard_title);
                TextView txtGcardTxt = view.findViewById(R.id.fg_gcard_txt);
                ImageView imgFoods2 = view.findViewById(R.id.img_foods_2);
                TextView txtGcardHeader = view.findViewById(R.id.fg_header_txt_c1);

                txtGcardTitle.setVisibility(View.VISIBLE);
                txtGcardTxt.setVisibility(View.VISIBLE);
                imgFoods2.setVisibility(View.VISIBLE);
                txtGcardHeader.setVisibility(View.VISIBLE);

                // Glosary
                imgGlosary.setImageResource(R.drawable.img_glosario_pc);
                ViewGroup.LayoutParams lglosario4 = imgGlosary.getLayoutParams();
                lglosario4.height = this.getResources().getDimensionPixelSize(R.dimen._120sdp);
                setTextViewHTML(txtGlosary, getString(R.string.glosary_txt_4));
                break;
            // Group 5, like group 4, sets no tab colours. Unlike group 4, it fills the foods image
            // and all three phase texts. txtFGIntro is made visible without setText, so it shows
            // its layout text.
            case 5:
                // Header
                txtTitle.setText(R.string.fg5); // Nombre del Food Group
                backHeader.setImageResource(R.drawable.header_fg_green);
                iconHeader.setImageResource(R.drawable.icon_fg5_verduras);

                // Contenido del Tab Views del Food Group
                imgFoods.setImageResource(R.drawable.img_foods_fg5);

                // Information by phases
                txtFGIntro.setVisibility(View.VISIBLE);

                // Phase 1
                txtTextureC1.setText(R.string.texture_fg5_p1);
                txtPortionsC1.setText(R.string.portions_fg5_p1);

                // Phase 2
                txtTextureC2.setText(R.string.texture_fg5_p2);
                txtPortionsC2.setText(R.string.portions_fg5_p2);

                // Phase 3
                txtTextureC3.setText(R.string.texture_fg5_p3);
                txtPortionsC3.setText(R.string.portions_fg5_p3);

                // Glosary
                imgGlosary.setImageResource(R.drawable.img_glosario_pc);
                ViewGroup.LayoutParams lglosario5 = imgGlosary.getLayoutParams();
                lglosario5.height = this.getResources().getDimensionPixelSize(R.dimen._120sdp);
                setTextViewHTML(txtGlosary, getString(R.string.glosary_txt_5));
                break;
            // Group 6 uses fgTabBlue, resizes imgFoods, and offers nothing in phases 1 and 2; only
            // phase 3 has texture and portion texts.
            case 6:
                // Header
                txtTitle.setText(R.string.fg6); // Nombre del Food Group
                backHeader.setImageResource(R.drawable.header_fg_blue);
                iconHeader.setImageResource(R.drawable.icon_fg6_leche);

                // Tabs del Color de texto de food group
                int tabColor6 = ContextCompat.getColor(getActivity(), R.color.fgTabBlue);

                // Information
                txtFGHeader.setBackgroundColor(tabColor6);
                // Contenido del Tab Views del Food Group
                imgFoods.setImageResource(R.drawable.img_foods_fg6);
                // imgFoods gets the same _120sdp height the glossary images use. This is the only
                // case that resizes imgFoods, and it also takes effect before the first layout
                // pass.
                ViewGroup.LayoutParams lfoods6 = imgFoods.getLayoutParams();
                lfoods6.height = this.getResources().getDimensionPixelSize(R.dimen._120sdp);

                // Information by phases
                txtFGIntro.setVisibility(View.VISIBLE);
                txtFGIntro.setText(R.string.foods_fg6);

                // Phase 1
                txtC1Header.setBackgroundColor(tabColor6);
                // In phase 1 the texture title is replaced with dont_offer and the texture text is
                // emptied. The portions title and text become GONE, which removes their space
                // rather than leaving a blank, so the column shows only its header and that
                // message.
                TextView txtTextPhase1 = view.findViewById(R.id.fg_textures_title_c1);
                txtTextPhase1.setText(R.string.dont_offer);
                txtTextureC1.setText("");
                TextView txtPortionsTitlePhase1 = view.findViewById(R.id.fg_portions_title_c1);
                txtPortionsTitlePhase1.setVisibility(View.GONE);
                txtPortionsC1.setVisibility(View.GONE);

                // Phase 2
                txtC2Header.setBackgroundColor(tabColor6);
                // Phase 2 repeats the phase 1 setup on the C2 views.
                TextView txtTextPhase2 = view.findViewById(R.id.fg_textures_title_c2);
                txtTextPhase2.setText(R.string.dont_offer);
                txtTextureC2.setText("");
                TextView txtPortionsTitlePhase2 = view.findViewById(R.id.fg_portions_title_c2);
                txtPortionsTitlePhase2.setVisibility(View.GONE);
                txtPortionsC2.setVisibility(View.GONE);

                // Phase 3
                txtC3Header.setBackgroundColor(tabColor6);
                // Phase 3 is the only column of group 6 with normal texture and portions texts.
                txtTextureC3.setText(R.string.texture_fg6_p3);
                txtPortionsC3.setText(R.string.portions_fg6_p3);

                // Glosary
                txtGlosaryHeader.setBackgroundColor(tabColor6);
                imgGlosary.setImageResource(R.drawable.img_glosario_c_lacteos);
                ViewGroup.LayoutParams lglosario6 = imgGlosary.getLayoutParams();
                lglosario6.height = this.getResources().getDimensionPixelSize(R.dimen._120sdp);
                setTextViewHTML(txtGlosary, getString(R.string.glosary_txt_6));

                // Recipes button
                bttnRecipeGroup.setBackgroundColor(tabColor6);
                break;
            // Group 7 follows the full pattern with fgTabBlue: every header is coloured, the intro
            // shows foods_fg7, all three phases are filled and the glossary uses
            // img_glosario_mc_lacteos.
            case 7:
                // Header
                txtTitle.setText(R.string.fg7); // Nombre del Food Group
                backHeader.setImageResource(R.drawable.header_fg_blue);
                iconHeader.setImageResource(R.drawable.icon_fg7_lacteos);

                // Tabs del Color de texto de food group
                int tabColor7 = ContextCompat.getColor(getActivity(), R.color.fgTabBlue);

                // Information
                txtFGHeader.setBackgroundColor(tabColor7);
                // Contenido del Tab Views del Food Group
                imgFoods.setImageResource(R.drawable.img_foods_fg7);

                // Information by phases
                txtFGIntro.setVisibility(View.VISIBLE);
                txtFGIntro.setText(R.string.foods_fg7);

                // Phase 1
                txtC1Header.setBackgroundColor(tabColor7);
                txtTextureC1.setText(R.string.texture_fg7_p1);
                txtPortionsC1.setText(R.string.portions_fg7_p1);

                // Phase 2
                txtC2Header.setBackgroundColor(tabColor7);
                txtTextureC2.setText(R.string.texture_fg7_p2);
                txtPortionsC2.setText(R.string.portions_fg7_p2);

                // Phase 3
                txtC3Header.setBackgroundColor(tabColor7);
                txtTextureC3.setText(R.string.texture_fg7_p3);
                txtPortionsC3.setText(R.string.portions_fg7_p3);

                // Glosary
                txtGlosaryHeader.setBackgroundColor(tabColor7);
                imgGlosary.setImageResource(R.drawable.img_glosario_mc_lacteos);
                ViewGroup.LayoutParams lglosario7 = imgGlosary.getLayoutParams();
                lglosario7.height = this.getResources().getDimensionPixelSize(R.dimen._120sdp);
                setTextViewHTML(txtGlosary, getString(R.string.glosary_txt_7));

                // Recipes button
                bttnRecipeGroup.setBackgroundColor(tabColor7);
                break;
            // Group 8 follows the same full pattern as group 7, but with the red header, fgTabRed
            // and glossary image img_glosario_c.
            case 8:
                // Header
                txtTitle.setText(R.string.fg8); // Nombre del Food Group
                backHeader.setImageResource(R.drawable.header_fg_red);
                iconHeader.setImageResource(R.drawable.icon_fg8_carnes);

                // Tabs del Color de texto de food group
                int tabColor8 = ContextCompat.getColor(getActivity(), R.color.fgTabRed);

                // Information
                txtFGHeader.setBackgroundColor(tabColor8);
                // Contenido del Tab Views del Food Group
                imgFoods.setImageResource(R.drawable.img_foods_fg8);

                // Information by phases
                txtFGIntro.setVisibility(View.VISIBLE);
                txtFGIntro.setText(R.string.foods_fg8);

                // Phase 1
                txtC1Header.setBackgroundColor(tabColor8);
                txtTextureC1.setText(R.string.texture_fg8_p1);
                txtPortionsC1.setText(R.string.portions_fg8_p1);

                // Phase 2
                txtC2Header.setBackgroundColor(tabColor8);
                txtTextureC2.setText(R.string.texture_fg8_p2);
                txtPortionsC2.setText(R.string.portions_fg8_p2);

                // Phase 3
                txtC3Header.setBackgroundColor(tabColor8);
                txtTextureC3.setText(R.string.texture_fg8_p3);
                txtPortionsC3.setText(R.string.portions_fg8_p3);

                // Glosary
                txtGlosaryHeader.setBackgroundColor(tabColor8);
                imgGlosary.setImageResource(R.drawable.img_glosario_c);
                ViewGroup.LayoutParams lglosario8 = imgGlosary.getLayoutParams();
                lglosario8.height = this.getResources().getDimensionPixelSize(R.dimen._120sdp);
                setTextViewHTML(txtGlosary, getString(R.string.glosary_txt_8));

                // Recipes button
                bttnRecipeGroup.setBackgroundColor(tabColor8);
                break;
            // Group 9 blocks only phase 1 with dont_offer, while phases 2 and 3 are filled. It
            // swaps the glossary header text to glosary2, hides the glossary image, and hides the
            // recipes button, so this group has no way to reach the recipe list.
            case 9:
                // Header
                txtTitle.setText(R.string.fg9); // Nombre del Food Group
                backHeader.setImageResource(R.drawable.header_fg_red);
                iconHeader.setImageResource(R.drawable.icon_fg9_pescados);

                // Tabs del Color de texto de food group
                int tabColor9 = ContextCompat.getColor(getActivity(), R.color.fgTabRed);

                // Information
                txtFGHeader.setBackgroundColor(tabColor9);
                // Contenido del Tab Views del Food Group
                imgFoods.setImageResource(R.drawable.img_foods_fg9);

                // Information by phases
                txtFGIntro.setVisibility(View.VISIBLE);
                txtFGIntro.setText(R.string.foods_fg9);

                // Phase 1
                txtC1Header.setBackgroundColor(tabColor9);
                // This is the same phase 1 setup group 6 uses. The local names differ only because
                // they share the switch scope with group 6's.
                TextView txtTextPhase1Fish = view.findViewById(R.id.fg_textures_title_c1);
                txtTextPhase1Fish.setText(R.string.dont_offer);
                txtTextureC1.setText("");
                TextView txtPortionsTitlePhase1Fish = view.findViewById(R.id.fg_portions_title_c1);
                txtPortionsTitlePhase1Fish.setVisibility(View.GONE);
                txtPortionsC1.setVisibility(View.GONE);

                // Phase 2
                txtC2Header.setBackgroundColor(tabColor9);
                txtTextureC2.setText(R.string.texture_fg9_p2);
                txtPortionsC2.setText(R.string.portions_fg9_p2);

                // Phase 3
                txtC3Header.setBackgroundColor(tabColor9);
                txtTextureC3.setText(R.string.texture_fg9_p3);
                txtPortionsC3.setText(R.string.portions_fg9_p3);

                // Glosary
                txtGlosaryHeader.setBackgroundColor(tabColor9);
                // setText replaces the header's layout text; only groups 9 and 10 do this, both
                // with glosary2.
                txtGlosaryHeader.setText(R.string.glosary2);
                imgGlosary.setVisibility(View.GONE);
                setTextViewHTML(txtGlosary, getString(R.string.glosary_txt_9));

                // Recipes button
                bttnRecipeGroup.setVisibility(View.GONE);
                break;
            // Group 10 shares group 9's glossary handling, with the glosary2 header and no image.
            // However, it fills all three phases and keeps the recipes button, coloured fgTabRed.
            case 10:
                // Header
                txtTitle.setText(R.string.fg10); // Nombre del Food Group
                backHeader.setImageResource(R.drawable.header_fg_red);
                iconHeader.setImageResource(R.drawable.icon_fg10_huevos);

                // Tabs del Color de texto de food group
                int tabColor10 = ContextCompat.getColor(getActivity(), R.color.fgTabRed);

                // Information
                txtFGHeader.setBackgroundColor(tabColor10);
                // Contenido del Tab Views del Food Group
                imgFoods.setImageResource(R.drawable.img_foods_fg10);

                // Information by phases
                txtFGIntro.setVisibility(View.VISIBLE);
                txtFGIntro.setText(R.string.foods_fg10);

                // Phase 1
                txtC1Header.setBackgroundColor(tabColor10);
                txtTextureC1.setText(R.string.texture_fg10_p1);
                txtPortionsC1.setText(R.string.portions_fg10_p1);

                // Phase 2
                txtC2Header.setBackgroundColor(tabColor10);
                txtTextureC2.setText(R.string.texture_fg10_p2);
                txtPortionsC2.setText(R.string.portions_fg10_p2);

                // Phase 3
                txtC3Header.setBackgroundColor(tabColor10);
                txtTextureC3.setText(R.string.texture_fg10_p3);
                txtPortionsC3.setText(R.string.portions_fg10_p3);

                // Glosary
                txtGlosaryHeader.setBackgroundColor(tabColor10);
                txtGlosaryHeader.setText(R.string.glosary2);
                imgGlosary.setVisibility(View.GONE);
                setTextViewHTML(txtGlosary, getString(R.string.glosary_txt_10));

                // Recipes button
                bttnRecipeGroup.setBackgroundColor(tabColor10);
                break;
            // Group 11 uses fgTabRed like groups 8 to 10, but, as in groups 1 to 3, it leaves
            // txtFGIntro at its layout visibility and text.
            case 11:
                // Header
                txtTitle.setText(R.string.fg11); // Nombre del Food Group
                backHeader.setImageResource(R.drawable.header_fg_red);
                iconHeader.setImageResource(R.drawable.icon_fg11_leguminosas);

                // Information
                int tabColor11 = ContextCompat.getColor(getActivity(), R.color.fgTabRed);
                txtFGHeader.setBackgroundColor(tabColor11);
                // Contenido del Tab Views del Food Group
                imgFoods.setImageResource(R.drawable.img_foods_fg11);

                // Phase 1
                txtC1Header.setBackgroundColor(tabColor11);
                txtTextureC1.setText(R.string.texture_fg11_p1);
                txtPortionsC1.setText(R.string.portions_fg11_p1);

                // Phase 2
                txtC2Header.setBackgroundColor(tabColor11);
                txtTextureC2.setText(R.string.texture_fg11_p2);
                txtPortionsC2.setText(R.string.portions_fg11_p2);

                // Phase 3
                txtC3Header.setBackgroundColor(tabColor11);
                txtTextureC3.setText(R.string.texture_fg11_p3);
                txtPortionsC3.setText(R.string.portions_fg11_p3);

                // Glosary
                txtGlosaryHeader.setBackgroundColor(tabColor11);
                imgGlosary.setImageResource(R.drawable.img_glosario_mc);
                ViewGroup.LayoutParams lglosario11 = imgGlosary.getLayoutParams();
                lglosario11.height = this.getResources().getDimensionPixelSize(R.dimen._120sdp);
                setTextViewHTML(txtGlosary, getString(R.string.glosary_txt_11));

                // Recipes button
                bttnRecipeGroup.setBackgroundColor(tabColor11);
                break;
            // Group 12 hides the texture title and texture text in every phase and fills only the
            // portions, so each column shows its header, portions title and portions text.
            case 12:
                // Header
                txtTitle.setText(R.string.fg12); // Nombre del Food Group
                backHeader.setImageResource(R.drawable.header_fg_orange);
                iconHeader.setImageResource(R.drawable.icon_fg12_grasas);

                // Tabs del Color de texto de food group
                int tabColor12 = ContextCompat.getColor(getActivity(), R.color.fgTabOrange);

                // Information
                txtFGHeader.setBackgroundColor(tabColor12);
                // Contenido del Tab Views del Food Group
                imgFoods.setImageResource(R.drawable.img_foods_fg12);

                // Information by phases
                txtFGIntro.setVisibility(View.VISIBLE);
                txtFGIntro.setText(R.string.foods_fg12);

                // Phase 1
                txtC1Header.setBackgroundColor(tabColor12);
                // These title views are fetched inside the case because only groups 6, 9 and 12
                // touch them. GONE collapses the title and text, so the portions move up instead
                // of leaving a gap.
                TextView txtTextPhase1Grasas = view.findViewById(R.id.fg_textures_title_c1);
                txtTextPhase1Grasas.setVisibility(View.GONE);
                txtTextureC1.setVisibility(View.GONE);
                txtPortionsC1.setText(R.string.portions_fg12_p1);

                // Phase 2
                txtC2Header.setBackgroundColor(tabColor12);
                TextView txtTextPhase2Grasas = view.findViewById(R.id.fg_textures_title_c2);
                txtTextPhase2Grasas.setVisibility(View.GONE);
                txtTextureC2.setVisibility(View.GONE);
                txtPortionsC2.setText(R.string.portions_fg12_p2);

                // Phase 3
                txtC3Header.setBackgroundColor(tabColor12);
                TextView txtTextPhase3Grasas = view.findViewById(R.id.fg_textures_title_c3);
                txtTextPhase3Grasas.setVisibility(View.GONE);
                txtTextureC3.setVisibility(View.GONE);
                txtPortionsC3.setText(R.string.portions_fg12_p3);

                // Glosary
                txtGlosaryHeader.setBackgroundColor(tabColor12);
                imgGlosary.setImageResource(R.drawable.img_glosario_c);
                ViewGroup.LayoutParams lglosario12 = imgGlosary.getLayoutParams();
                lglosario12.height = this.getResources().getDimensionPixelSize(R.dimen._120sdp);
                setTextViewHTML(txtGlosary, getString(R.string.glosary_txt_12));

                // Recipes button
                bttnRecipeGroup.setBackgroundColor(tabColor12);
                // This last break prevents a case added after 12 from receiving group 12's
                // settings by fall-through.
                break;
        }
    }

    /**
     * Html.fromHtml parses the markup into a Spanned, and the SpannableStringBuilder passes its
     * text and styling spans to the TextView.
     */
    private void setTextViewHTML(TextView text, String html) {
        text.setText(new SpannableStringBuilder(Html.fromHtml(html)));
    }

}
