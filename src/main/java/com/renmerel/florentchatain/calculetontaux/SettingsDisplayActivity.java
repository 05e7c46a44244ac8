/*
 * Settings screen for sex, weight and height, which MainActivity uses to compute each drink's rate
 * and the elimination speed. On creation it loads the parameters file into FileHelper's statics,
 * wires the save button, and then fills the radio buttons and fields from those statics. Saving
 * goes through FileHelper.writeParameters, which updates the statics and the file together.
 */
package com.renmerel.florentchatain.calculetontaux;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

public class SettingsDisplayActivity extends AppCompatActivity {



    /**
     * This screen's own item only returns true, so the setSelectedItemId call in onCreate opens
     * nothing. The other two items start MainActivity or the contacts screen.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            Intent intent = new Intent(SettingsDisplayActivity.this,MainActivity.class);
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    return true;
                case R.id.navigation_dashboard:
                    intent = new Intent(SettingsDisplayActivity.this,MainActivity.class);
                    startActivity(intent);
                    return true;
                case R.id.navigation_notifications:
                    intent = new Intent(SettingsDisplayActivity.this,ContactsDisplayActivity.class);
                    startActivity(intent);
                    return true;
            }
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_display);
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        navigation.setSelectedItemId(R.id.navigation_home);

        final RadioButton homme= findViewById(R.id.homme);
        final EditText poids = findViewById(R.id.poids);
        final EditText taille = findViewById(R.id.taille);
        final RadioButton femme = findViewById(R.id.femme);

        // These zeros are overwritten at the end of onCreate by the loaded values, which are 0.0
        // if nothing was ever saved.
        poids.setText("0");
        taille.setText("0");

        //Chargement de l'enregistrement
        FileHelper.readParameters(getApplicationContext());

        Button enregistrer = findViewById(R.id.enregistrer);

        enregistrer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A field that is empty or not a number gives a warning and saves nothing.
                try {
                    // Saving a weight or height of 0 makes MainActivity.calculeTaux return 0 with
                    // a warning.
                    FileHelper.writeParameters(homme.isChecked(),Double.parseDouble(poids.getText().toString()),Double.parseDouble(taille.getText().toString()),getApplicationContext());
                } catch (NumberFormatException e) {
                    Toast.makeText(getApplicationContext(),"Poids ou taille invalide",Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(getApplicationContext(),"Vos paramètres ont bien été enregistrés",Toast.LENGTH_SHORT).show();
            }
        });

        // A checked "homme" maps to sexe true. When it is false, "femme" is checked explicitly, so
        // one of the two is selected after loading.
        homme.setChecked(FileHelper.sexe);
        if(!homme.isChecked())
            femme.setChecked(true);

        // Doubles print with a decimal, so 70 shows as 70.0.
        poids.setText(FileHelper.poids+"");
        taille.setText(FileHelper.taille+"");

    }

}
