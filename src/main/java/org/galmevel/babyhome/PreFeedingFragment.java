/*
 * Shows an introduction whose string resource is rendered as HTML, then sends the user to one of
 * two feeding screens when Continue is pressed. The choice depends on the isFromBabyMenu flag of
 * the User from User.getInstance(), and the flag is cleared once it has been used.
 */
package org.galmevel.babyhome;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import org.galmevel.babyhome.model.User;

public class PreFeedingFragment extends Fragment {

    private User userSignedIn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pre_feeding, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The User is fetched when the view is created, but its flag is read only when the button
        // is clicked, so the click sees the flag's value at that moment.
        userSignedIn = User.getInstance();

        final TextView feedingTxt = view.findViewById(R.id.txt_a0);
        Button bttnContinue = view.findViewById(R.id.bttnContinue);

        final NavController navController = Navigation.findNavController(view);

        setTextViewHTML(feedingTxt, getString(R.string.pre_feeding_txt));

        bttnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before navigating, so a later press goes to the feeding
                // screen unless something sets the flag again.
                if (userSignedIn.isFromBabyMenu()) {
                    userSignedIn.setFromBabyMenu(false);
                    navController.navigate(PreFeedingFragmentDirections.
                            actionPreFeedingFragToBabyFeedingFrag());
                } else {
                    navController.navigate(PreFeedingFragmentDirections.
                            actionPreFeedingFragToFeedingFrag());
                }
            }
        });
    }

    /**
     * Html.fromHtml turns the markup into styled spans, and the SpannableStringBuilder carries
     * those spans into the TextView instead of showing raw tags.
     */
    private void setTextViewHTML(TextView text, String html) {
        text.setText(new SpannableStringBuilder(Html.fromHtml(html)));
    }
}
