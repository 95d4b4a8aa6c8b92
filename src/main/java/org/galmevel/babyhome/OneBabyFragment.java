package org.galmevel.babyhome;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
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

/**
 * OneBabyFragment This fragment shows information about a baby in case there is only one baby registered in the BabyHome app
 */
public class OneBabyFragment extends Fragment implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Local variables
     */ /* ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... */
    private User userSignedIn;
    /**
     * Cloud Firestore access used to delete the baby.
     */
    private FirebaseFirestore DB; // instantiate an instance of the Cloud Firestore access
    private String babyName;
    private NavController navController;

    /**
     * Inflate the fragment's layout
     */ /* ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_one_baby, container, false);
    }

    /**
     * It defines the fragment's behaviour
     */ /* ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // instantiate the required elements
        userSignedIn = User.getInstance();
        DB = FirebaseFirestore.getInstance();

        // grab the different clickable elements in the fragment
        CircleImageView babyPhoto = view.findViewById(R.id.babyPhoto);
        ImageView babyGender = view.findViewById(R.id.babyPhotoGender);
        TextView cardBabyName = view.findViewById(R.id.cardBabyName);
        TextView cardBabyData = view.findViewById(R.id.cardBabyData);
        ImageView bDotsIcon = view.findViewById(R.id.bDotsIcon);
        ImageView bRIcon = view.findViewById(R.id.bRIcon);
        Button bttnAddBaby = view.findViewById(R.id.bttnAddBaby);
        ImageView wLIcon = view.findViewById(R.id.wLIcon);

        // determine the card to display
        babyName = (String) userSignedIn.getBabies().keySet().toArray()[0];

        // fill the card with the values corresponding to the current baby
        Baby iBaby = userSignedIn.getIBaby(babyName);
        Picasso.get().load(iBaby.getPhotoUrl()).placeholder(R.drawable.ic_logo_default)
                .fit().into(babyPhoto);
        // The boy image from the layout is the default; it is swapped only for girls.
        if((iBaby.getGender()).equals(getString(R.string.girl))) {

            babyGender.setImageResource(R.drawable.img_photo_girls);
        }
        cardBabyName.setText(babyName);
        String wLHtml;
        String wLWeight = getString(R.string.link_add_measures);
        String wLLength = getString(R.string.link_add_measures);
        // Measurements show only when at least one anthro entry exists and the first entry has a
        // nonzero "Peso"; otherwise both fields stay as the add-measures link. The cast to double
        // assumes that entry holds a Double.
        if (iBaby.getAnthro().size() > 0) {

            if ((double) iBaby.getAnthro().get(0).get("Peso") != 0) {

                wLWeight = String.valueOf(iBaby.grabLastWeight()) + " Kg";
                wLLength = String.valueOf(iBaby.grabLastLength()) + " cm";
            }
        }
        wLHtml = getString(R.string.one_baby_card, iBaby.getBornDate(),iBaby.grabAge(), wLWeight, wLLength);
        setTextViewHTML(cardBabyData, wLHtml);

        // extract a reference to the Navigation Controller
        navController = Navigation.findNavController(view);

        // add click listeners to the previous clickable elements
        bDotsIcon.setOnClickListener(this);
        bRIcon.setOnClickListener(this);
        bttnAddBaby.setOnClickListener(this);
        wLIcon.setOnClickListener(this);
    }

    /**
     * It makes clickable the texts defined as hyperlinks in each card
     *
     * @param strBuilder an character sequence object
     * @param link the corresponding hyper link
     */
    private void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan link) {

        int start = strBuilder.getSpanStart(link);
        int end = strBuilder.getSpanEnd(link);
        int flags = strBuilder.getSpanFlags(link);
        ClickableSpan clickable = new ClickableSpan() {

            @Override
            public void onClick(View view) {

                userSignedIn.setBabySel(babyName);
                // Every link in the card opens measurement entry for this baby, whatever its href
                // says.
                navController.navigate(OneBabyFragmentDirections.actionOneBabyFragToEnterMeasuresFrag());
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(link);
    }

    /**
     * It adds hyperlinks to each text view in each card
     *
     * @param textView the text view in each card
     * @param sHtml the hypertext link to be added to the corresponding text view
     */
    private void setTextViewHTML(TextView textView, String sHtml) {

        CharSequence sequence = Html.fromHtml(sHtml);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {

            makeLinkClickable(strBuilder, span);
        }
        textView.setText(strBuilder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * It handles the click events that might happen on the fragment
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.bDotsIcon :

                showPopupMenu(view);
                break;
            case R.id.bRIcon :

                userSignedIn.setBabySel(babyName);
                navController.navigate(OneBabyFragmentDirections.actionOneBabyFragToBabyMenuFrag());
                break;
            case R.id.bttnAddBaby :

                navController.navigate(OneBabyFragmentDirections.actionOneBabyFragToAddBabyFrag());
                break;
            case R.id.wLIcon :

                getActivity().onBackPressed();
        }
    }

    /**
     * It manages the user popup menu and its behaviour
     */ /* ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... */
    private void showPopupMenu(View view) {

        // instantiate the menu and inflate its layout
        PopupMenu menu = new PopupMenu(getActivity(), view);
        menu.inflate(R.menu.baby_popup);

        // set the corresponding Listener for the menu options
        menu.setOnMenuItemClickListener(this);

        // display the user popup menu
        menu.show();
    }

    /**
     * It handles the possible click events in the popup menu
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        switch (menuItem.getItemId()) {

            case R.id.baby_measures_action:

                userSignedIn.setBabySel(babyName);
                navController.navigate(OneBabyFragmentDirections.actionOneBabyFragToEnterMeasuresFrag());
                return true;
            case R.id.baby_edit_action:

                userSignedIn.setBabySel(babyName);
                navController.navigate(OneBabyFragmentDirections.actionOneBabyFragToEditBabyFrag());
                return true;
            case R.id.baby_delete_action:

                // The counter is decremented before the batch is built, so the written
                // "ContadorBebes" already has the new value; if the commit fails, it goes back.
                userSignedIn.decBabiesCounter( );
                deleteDBbaby( );
                return true;
            default:
                return false;
        }
    }

    /**
     * It deletes from the data base a specific baby chosen. Then, it navigates to the fragment
     * NoBabiesFragment.
     */
    private void deleteDBbaby() {

        // The baby document delete and the counter update run in a single batch, so either both
        // are applied or neither is.
        WriteBatch batch = DB.batch();
        final DocumentReference babyRef = DB.collection("Usuarios").document(userSignedIn.getUid()).collection("Bebes").document(babyName);
        DocumentReference userRef = DB.collection("Usuarios").document(userSignedIn.getUid());
        batch.delete(babyRef);
        batch.update(userRef, "ContadorBebes", userSignedIn.getBabiesCounter( ));
        batch.commit().addOnCompleteListener(new OnCompleteListener<Void>() {

            @Override
            public void onComplete(@NonNull Task<Void> task) {

                if(task.isSuccessful()){

                    // The baby is removed from the local map only after the database delete
                    // succeeds. Once the user has left this screen, only the data changes.
                    userSignedIn.deleteIBaby(babyName);
                    if(getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.bb_deleted, Toast.LENGTH_LONG).show();
                    // Going to the empty screen assumes the count is now 0, which is true here
                    // because this screen only exists when there was a single baby.
                    navController.navigate(OneBabyFragmentDirections.actionOneBabyFragToNoBabiesFrag());
                }
                else {
                    userSignedIn.incBabiesCounter();
                    if(getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.error_generic, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
