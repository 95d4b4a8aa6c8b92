/*
 * Shows the welcome pager and sends the user to sign-up or sign-in. Neither button finishes this
 * activity, so back returns here.
 */
package org.galmevel.babyhome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import org.galmevel.babyhome.views.WelcomePagerAdapter;

public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so other code can reach the pager; onDestroy clears it so the field does not keep
     * the destroyed activity's view alive.
     */
    public static ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        //Iniciando pager de bienvenida:
        viewPager = findViewById(R.id.viewPager);
        // The adapter receives this activity as its context.
        viewPager.setAdapter(new WelcomePagerAdapter(this));

        Button bttnWelcomeSignUp = findViewById(R.id.bttnRegister);
        Button bttnWelcomeSignIn = findViewById(R.id.bttnLogin);
        bttnWelcomeSignUp.setOnClickListener(this);
        bttnWelcomeSignIn.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewPager = null;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.bttnRegister:
                startActivity(new Intent(WelcomeActivity.this, SignUpOTPActivity.class));
                break;

            case R.id.bttnLogin:
                startActivity(new Intent(WelcomeActivity.this, SignInOTPActivity.class));
                break;

        }
    }
}
