package org.galmevel.babyhome.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Map;

import org.galmevel.babyhome.R;
import org.galmevel.babyhome.model.Baby;
import org.galmevel.babyhome.model.User;

/**
 * Adapter for the list of baby cards. Every row shares the signed-in user, the Firestore instance
 * and the last inflated row view stored in these fields.
 */
public class BabyRecyclerAdapter extends RecyclerView.Adapter<BabyRecyclerAdapter.ViewHolder> {

    private Context context;
    private List<Baby> babyList;
    private User userSignedIn;
    private FirebaseFirestore DB;
    /**
     * Holds only the most recently inflated row, so the delete toasts that use it are not tied to
     * the row that was tapped.
     */
    private View view;

    public BabyRecyclerAdapter(Context ctx, List<Baby> bL) {
        context = ctx;
        babyList = bL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Overwrites the shared view field on every inflate; the delete toasts below read
        // whichever row was created last.
        view = LayoutInflater.from(context).inflate(R.layout.baby_row, parent, false);
        return new ViewHolder(view, context);      }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Baby baby;
        String babyWeight;
        Spannable blueAge, bluePeso;

        // Obtain current signed user
        userSignedIn = User.getInstance();

        // Instance for Firestore db
        DB = FirebaseFirestore.getInstance();

        // Obtain baby in question
        baby = babyList.get(position);

        // Attributes
        holder.txtBabyName.setText(baby.getName());

        Picasso.get()
                .load(baby.getPhotoUrl())
                .placeholder(R.drawable.ic_logo_default)
                .fit()
                .into(holder.babyPhoto);

        // Both cases set the image, as a recycled row may have shown the other one.
        if (baby.getGender().equals(holder.itemView.getContext().getString(R.string.girl)))
            holder.babyPhotoGender.setImageResource(R.drawable.img_photo_girls);
        else
            holder.babyPhotoGender.setImageResource(R.drawable.g2_photo_boys);
        // Assumes the first anthro entry has a "Peso" value stored as a Double. A missing key or
        // another number type fails here; an empty list or a zero weight falls back to the text
        // below.
        if (baby.getAnthro().size() > 0 && ((Double) baby.getAnthro().get(0).get("Peso") != 0)) {
            babyWeight = String.valueOf(baby.grabLastWeight()) + " Kg / "
                    + String.valueOf(baby.grabLastLength()) + " cm";
        } else
            babyWeight = "No registra";

        blueAge = new SpannableString("Edad: " + baby.grabAge());
        bluePeso = new SpannableString("Peso/Talla: " + babyWeight);

        // Colors characters 0 to 3 of "Edad: ", so the colon stays uncolored.
        blueAge.setSpan(new ForegroundColorSpan(Color.parseColor("#5979B2")),
                0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colors characters 0 to 9 of "Peso/Talla: ", so the colon stays uncolored.
        bluePeso.setSpan(new ForegroundColorSpan(Color.parseColor("#5979B2")),
                0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.txtBabyData.setText(TextUtils.concat(blueAge, "\n", bluePeso));
    }

    @Override
    public int getItemCount() {
        return babyList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, PopupMenu.OnMenuItemClickListener {

        // Attributes
        public CircleImageView babyPhoto;
        public ImageView babyPhotoGender, bDotsIcon, bRIcon;
        public TextView txtBabyName, txtBabyData;

        // Constructor of a simple holder
        public ViewHolder(View babyView, Context ctx) {
            super(babyView);

            // Attributes
            context = ctx;
            babyPhoto = babyView.findViewById(R.id.babyPhoto);
            babyPhotoGender = babyView.findViewById(R.id.babyPhotoGender);
            txtBabyName = babyView.findViewById(R.id.txtBabyName);
            txtBabyData = babyView.findViewById(R.id.txtBabyData);
            bDotsIcon = babyView.findViewById(R.id.bDotsIcon);
            bRIcon = babyView.findViewById(R.id.bRIcon);

            // Listeners for this class
            bDotsIcon.setOnClickListener(this);
            bRIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View babyView) {
            switch (babyView.getId()) {
                case R.id.bDotsIcon:
                    showPopupMenu(babyView);
                    break;
                case R.id.bRIcon:
                    // The baby name is stored as the selected baby, and it is also the document id
                    // used in the delete path.
                    userSignedIn.setBabySel(babyList.get(getAdapterPosition()).getName());
                    Navigation.findNavController(babyView)
                            .navigate(R.id.babyMenuFrag);
                    break;
            }
        }

        // Configure popup menu's actions
        private void showPopupMenu(View babyView) {

            PopupMenu popMenu = new PopupMenu(context, babyView);
            popMenu.inflate(R.menu.baby_popup);
            popMenu.setOnMenuItemClickListener(this);
            popMenu.show();
        }

        // Methods for the popupMenu
        @Override
        public boolean onMenuItemClick(MenuItem item) {

            switch (item.getItemId()) {
                case R.id.baby_measures_action:

                    userSignedIn.setBabySel(babyList.get(getAdapterPosition()).getName());
                    // The tapped row's own view: the adapter's last inflated row may have been
                    // recycled out of the list (detached), and then it has no NavController.
                    Navigation.findNavController(itemView)
                            .navigate(R.id.enterMeasuresFrag);

                    return true;
                case R.id.baby_edit_action:

                    userSignedIn.setBabySel(babyList.get(getAdapterPosition()).getName());
                    Navigation.findNavController(itemView)
                            .navigate(R.id.editBabyFrag);

                    return true;
                case R.id.baby_delete_action:

                    // The counter is lowered before the batch commits, so the new value gets
                    // written. If the commit fails, it goes back.
                    userSignedIn.decBabiesCounter();
                    deleteDBbaby();

                    return true;
            }
            return false;
        }

        // Delete a specific baby card
        private void deleteDBbaby() {
            // The document delete and the counter update are batched, so they apply together or
            // not at all.
            WriteBatch cancelReg = DB.batch();
            // Taken now: by the time the commit completes this row may show another baby.
            final Baby baby = babyList.get(getAdapterPosition());

            // Reference of the baby's document
            DocumentReference regToDelete = DB.collection("Usuarios")
                    .document(userSignedIn.getUid())
                    .collection("Bebes")
                    .document(baby.getName());

            DocumentReference userRef = DB.collection("Usuarios")
                    .document(userSignedIn.getUid());

            cancelReg.delete(regToDelete);
            cancelReg.update(userRef, "ContadorBebes", userSignedIn.getBabiesCounter());

            cancelReg.commit().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {

                    if (task.isSuccessful()) {

                        Toast.makeText(view.getContext(), R.string.bb_deleted, Toast.LENGTH_LONG).show();

                        // Delete baby from implicit user
                        userSignedIn.deleteIBaby(baby.getName());

                        // ... and from actual list as well
                        babyList.remove(baby);

                        // Only one baby left: go to the single baby screen, unless the user has
                        // left the list
                        if (userSignedIn.getBabiesCounter() == 1 && itemView.isAttachedToWindow())
                            Navigation.findNavController(itemView)
                                    .navigate(R.id.oneBabyFrag, null,
                                            new NavOptions.Builder()
                                                    .setPopUpTo(R.id.homeFrag, false).build());
                        else
                            notifyDataSetChanged();
                    } else {
                        userSignedIn.incBabiesCounter();
                        Toast.makeText(view.getContext(), R.string.error_generic, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
