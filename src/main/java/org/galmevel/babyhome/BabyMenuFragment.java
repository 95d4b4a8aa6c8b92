/*
 * Shows the selected baby's profile card, sends the user to related screens, and can delete the
 * baby. onViewCreated reads the signed-in User singleton and its selected Baby, fills the card
 * from HTML format strings where link text replaces any missing value, and wires the buttons to
 * onClick. setTextViewHTML passes each URLSpan of that HTML to makeLinkClickable, which swaps it
 * for a ClickableSpan that navigates inside the app. onClick either navigates through the
 * NavController or starts a delete. A delete lowers the local count first, then commits a
 * Firestore batch, and its completion callback either finishes the removal or undoes the count.
 */
package org.galmevel.babyhome;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Map;

import org.galmevel.babyhome.model.Baby;
import org.galmevel.babyhome.model.User;

public class BabyMenuFragment extends Fragment implements View.OnClickListener {

    /**
     * Assigned in onViewCreated and used by onClick and by the link spans, which are only attached
     * after it is set.
     */
    private NavController navController;
    /**
     * Whole months of age from grabMonths, cached so onClick can pick the feeding screen: 6 or
     * less goes to the pre-feeding screen, 7 or more to baby feeding.
     */
    private int babyMonths;

    //Db connections
    private User userSignedIn;
    /**
     * Firestore handle, used only by deleteDBbaby to build the batch.
     */
    private FirebaseFirestore DB;

    /**
     * Only inflates the layout; finding views and binding data wait for onViewCreated, when the
     * view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_baby_menu, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Set top card data ---------------------------------------------

        //Variable def layout
        CircleImageView babyPhoto = view.findViewById(R.id.babyPhoto);
        ImageView babyPhotoGender = view.findViewById(R.id.babyPhotoGender);
        TextView cardBabyName = view.findViewById(R.id.cardBabyName);
        TextView cardBabyData1 = view.findViewById(R.id.cardBabyData1);
        TextView cardBabyData2 = view.findViewById(R.id.cardBabyData2);
        ImageView bttnGrowth = view.findViewById(R.id.bttnGrowth);
        ImageView bttnFeeding = view.findViewById(R.id.bttnFeeding);
        ImageView bttnVaccines = view.findViewById(R.id.bttnVaccines);

        Button bttnBabyEdit = view.findViewById(R.id.bttnBabyEdit);
        Button bttnBabyDelete = view.findViewById(R.id.bttnBabyDelete);
        Button bttnBabyMeasure = view.findViewById(R.id.bttnBabyMeasure);


        //Recuperar datos usuario de clase User y datos de firebase
        userSignedIn = User.getInstance();
        DB = FirebaseFirestore.getInstance();

        //Seleccionar Bebe
        Baby iBaby = userSignedIn.getIBaby(userSignedIn.getBabySel());

        //Setear datos
        //Img

        Picasso.get().load(iBaby.getPhotoUrl()).placeholder(R.drawable.ic_logo_default).fit().into(babyPhoto);
        // Gender is compared with the localized girl string, so the stored value must match that
        // resource text; otherwise the layout's default gender image stays.
        if (iBaby.getGender().equals(getString(R.string.girl))) {
            babyPhotoGender.setImageResource(R.drawable.img_photo_girls);
        }
        cardBabyName.setText(iBaby.getName());

        //Indicadores de cabecera
        String weightEdit = getString(R.string.link_add_measures);
        String lengthEdit = getString(R.string.link_add_measures);
        String measDateEdit = getString(R.string.link_add_measures);

        // Measures are shown only when the first anthropometric entry has a non-zero Peso. The
        // value is cast to double, so that map entry must hold a Double. With an empty list or a
        // zero weight, all three fields keep the add-measures link.
        if (iBaby.getAnthro().size() > 0 && ((double) iBaby.getAnthro().get(0).get("Peso") != 0)) {
            weightEdit = iBaby.grabLastWeight() + " Kg";
            lengthEdit = iBaby.grabLastLength() + " cm";
            measDateEdit = iBaby.grabLastMeasureDate();
        }

        // Each birth field falls back to the add-info link when its value is 0, so zero means not
        // entered.
        String gestAgeEdit = getString(R.string.link_add_info);
        if (iBaby.getGestationAge() != 0) {
            gestAgeEdit = iBaby.getGestationAge() + " Semanas";
        }
        String bornWeEdit = getString(R.string.link_add_info);
        if (iBaby.getBornWeight() != 0) {
            // The int cast drops the fraction, e.g. 3250.7 is shown as 3250 g.
            bornWeEdit = (int) iBaby.getBornWeight() + " g";
        }
        String bornLnEdit = getString(R.string.link_add_info);
        if (iBaby.getBornLength() != 0) {
            bornLnEdit = iBaby.getBornLength() + " cm";
        }

        // The format resource takes these ten arguments by position, so a new field must be added
        // at the same position both here and in the resource.
        String baby_details = getString(R.string.baby_details, iBaby.getBornDate(),
                iBaby.grabAge(), weightEdit, lengthEdit, measDateEdit, gestAgeEdit,
                bornWeEdit, bornLnEdit, iBaby.getName(), iBaby.getLactation());

        // Goes through setTextViewHTML so the link text inside the formatted HTML can be tapped.
        setTextViewHTML(cardBabyData1, baby_details);

        //En caso de cardiopatia se muestran sus datos
        if (iBaby.getHeartDisease().equals(getString(R.string.yes_ans))) {

            // This card is only ever made visible here; when the answer is not yes, its visibility
            // stays as the layout sets it.
            cardBabyData2.setVisibility(View.VISIBLE);

            String hDiseaseEdit = getString(R.string.link_specify_info);
            String surgeryEdit = getString(R.string.link_specify_info);
            String catheterEdit = getString(R.string.link_specify_info);
            String baby_hdisease;

            // Each field has its own marker for a missing value: the diagnosis is missing when
            // empty, surgery and catheter when they equal one specify-later text, feeding disease
            // when it equals another.
            if (!iBaby.getHeartDiagnosis().isEmpty()) {
                hDiseaseEdit = iBaby.getHeartDiagnosis();
            }
            if (!iBaby.getSurgery().equals(getString(R.string.specify_later_1))) {
                surgeryEdit = iBaby.getSurgery();
            }
            if (!iBaby.getCatheter().equals(getString(R.string.specify_later_1))) {
                catheterEdit = iBaby.getCatheter();
            }
            // baby_hdisease first holds the feeding-disease value and is then reused for the
            // formatted HTML.
            if (!iBaby.getFeedingDisease().equals(getString(R.string.specify_later_2))) {
                baby_hdisease = iBaby.getFeedingDisease();
            } else {
                baby_hdisease = getString(R.string.link_specify_info);
            }

            baby_hdisease = getString(R.string.baby_details_hdisease, hDiseaseEdit,
                    surgeryEdit, catheterEdit, baby_hdisease);

            setTextViewHTML(cardBabyData2, baby_hdisease);

        }

        //Meses exactos de edad
        babyMonths = iBaby.grabMonths();

        //Navegador de fragments
        navController = Navigation.findNavController(view);

        //OnClick´s
        bttnGrowth.setOnClickListener(this);
        bttnFeeding.setOnClickListener(this);
        bttnVaccines.setOnClickListener(this);
        bttnBabyEdit.setOnClickListener(this);
        bttnBabyMeasure.setOnClickListener(this);
        bttnBabyDelete.setOnClickListener(this);


    }

    //-----------------Usar ClickableSpan para Enlaces en TextViews
    private void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {

        // Range and flags are read before the new span is set, so the clickable covers exactly the
        // text of the original link.
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                //Navegar a:

                userSignedIn.setBabySel(userSignedIn.getBabySel());

                // The link's href is an in-app route name, not a web address; only EditBabyFrag
                // and EnterMeasuresFrag navigate, and any other value does nothing on tap.
                switch (span.getURL()) {
                    case "EditBabyFrag":
                        navController.navigate(BabyMenuFragmentDirections.actionBabyMenuFragToEditBabyFrag());

                        break;
                    case "EnterMeasuresFrag":
                        navController.navigate(BabyMenuFragmentDirections.actionBabyMenuFragToEnterMeasuresFrag());

                        break;
                }

            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        // Removing the URLSpan keeps a tap from also firing it as a web link, since URLSpan is
        // itself a ClickableSpan.
        strBuilder.removeSpan(span);
    }

    private void setTextViewHTML(TextView text, String html) {
        // The parsed text is copied into a SpannableStringBuilder because its spans are then
        // replaced.
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        text.setText(strBuilder);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        // Each button has its own case; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.bttnBabyDelete:

                //Bttn Delete Baby
                // Off until the delete fails, so a second tap cannot lower the count again.
                v.setEnabled(false);
                // The count is lowered before deleteDBbaby runs because the batch writes
                // getBabiesCounter() as the new stored value, e.g. 3 becomes 2.
                userSignedIn.decBabiesCounter();
                deleteDBbaby();
                break;

            case R.id.bttnBabyEdit:

                //Bttn Editar datos
                navController.navigate(BabyMenuFragmentDirections.actionBabyMenuFragToEditBabyFrag());
                break;

            case R.id.bttnBabyMeasure:
                //Bttn Ingresar Medidas
                navController.navigate(BabyMenuFragmentDirections.actionBabyMenuFragToEnterMeasuresFrag());
                break;

            case R.id.bttnGrowth:
                //Bttn Gráficas
                navController.navigate(BabyMenuFragmentDirections.actionBabyMenuFragToGrowthFrag());
                break;

            case R.id.bttnFeeding:

                //Bttn alimentacion x edades
                if (babyMonths <= 6) {
                    // The from-baby-menu flag is set only on this path and before navigating; the
                    // older-baby path leaves it unchanged.
                    userSignedIn.setFromBabyMenu(true);
                    navController.navigate(BabyMenuFragmentDirections.actionBabyMenuFragToPreFeedingFrag());
                } else {
                    navController.navigate(BabyMenuFragmentDirections.actionBabyMenuFragToBabyFeedingFrag());
                }
                break;

            case R.id.bttnVaccines:

                //Bttn introduccion de nuevas vacunas
                navController.navigate(BabyMenuFragmentDirections.actionBabyMenuFragToBabyVaccinesFrag());
                break;
        }

    }


    /**
     * Expects the counter to be lowered already and getBabySel() to be the id of the baby's
     * document under Usuarios/uid/Bebes.
     */
    private void deleteDBbaby() {

        //Inicializar una operacion de DB por lotes
        WriteBatch batch = DB.batch();

        //Referencias a documentos
        DocumentReference referenceBaby = DB.collection("Usuarios").
                document(userSignedIn.getUid()).
                collection("Bebes").
                document(userSignedIn.getBabySel());

        DocumentReference referenceUser = DB.collection("Usuarios").
                document(userSignedIn.getUid());

        // The delete and the count update share one batch, so Firestore applies both or neither.
        batch.delete(referenceBaby);
        batch.update(referenceUser, "ContadorBebes", userSignedIn.getBabiesCounter());

        //Ejecutar actualizacion de lote
        batch.commit().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    // The local baby is removed only after a successful commit, and the next
                    // screen is chosen by how many babies remain: none, one, or several. Once the
                    // user has left this screen, only the data changes.
                    userSignedIn.deleteIBaby(userSignedIn.getBabySel());
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.bb_deleted,
                            Toast.LENGTH_LONG).show();
                    // The counter already holds the lowered value, e.g. 2 babies before the delete
                    // gives 1 and goes to OneBabyFrag.
                    if (userSignedIn.getBabiesCounter() == 0) {
                        //navegar a NoBabiesFrag
                        navController.navigate(BabyMenuFragmentDirections.actionBabyMenuFragToNoBabiesFrag());
                    } else if (userSignedIn.getBabiesCounter() == 1) {

                        //navegar a OneBabyFrag
                        navController.navigate(BabyMenuFragmentDirections.actionBabyMenuFragToOneBabyFrag());
                    } else {
                        //navegar a Babies Frag
                        navController.navigate(BabyMenuFragmentDirections.actionBabyMenuFragToBabiesFrag());
                    }
                } else {
                    // On failure nothing is removed locally, the count goes back, and the user
                    // stays on this screen.
                    userSignedIn.incBabiesCounter();
                    if (getActivity() == null) return;
                    // Re-enabling the button after a failed commit lets the user try the delete
                    // again.
                    getView().findViewById(R.id.bttnBabyDelete).setEnabled(true);
                    Toast.makeText(getActivity(), R.string.error_generic, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
