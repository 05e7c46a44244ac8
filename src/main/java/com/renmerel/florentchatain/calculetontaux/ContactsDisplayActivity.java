/*
 * Screen that shows, saves and dials two phone numbers. On creation it loads the saved numbers
 * into FileHelper's static fields, wires the save button and the two dial buttons to the text
 * fields, and then copies the loaded numbers into those fields. Saving goes through
 * FileHelper.writeContacts, which updates both the file and the statics that MainActivity also
 * loads. The bottom bar moves to the settings screen or to MainActivity.
 */
package com.renmerel.florentchatain.calculetontaux;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

public class ContactsDisplayActivity extends AppCompatActivity {

    /**
     * Bottom-bar handler for the three items: home opens settings, dashboard opens MainActivity,
     * and this screen's own item only returns true, so marking it selected in onCreate starts
     * nothing. Returning false for any other id leaves the selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            Intent intent = new Intent(ContactsDisplayActivity.this,SettingsDisplayActivity.class);
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    intent = new Intent(ContactsDisplayActivity.this,SettingsDisplayActivity.class);
                    startActivity(intent);
                    return true;
                case R.id.navigation_dashboard:
                    intent = new Intent(ContactsDisplayActivity.this,MainActivity.class);
                    startActivity(intent);
                    return true;
                case R.id.navigation_notifications:
                    return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_display);
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        navigation.setSelectedItemId(R.id.navigation_notifications);

        // Must run before the last two lines of onCreate, which copy numero1 and numero2 into the
        // fields. If the file is absent, the statics keep whatever was loaded earlier in the
        // process.
        FileHelper.readContacts(getApplicationContext());

        final EditText contact1 = findViewById(R.id.contact1);
        final EditText contact2 = findViewById(R.id.contact2);
        Button valider = findViewById(R.id.valider);


        valider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                        // Saves whatever text is present, empty strings included, and replaces
                        // both stored numbers together.
                        FileHelper.writeContacts(contact1.getText().toString(),contact2.getText().toString(),getApplicationContext());
                        Toast.makeText(ContactsDisplayActivity.this,"Vos contacts ont bien été enregistrés",Toast.LENGTH_SHORT).show();

                    }
                });

        ImageButton call1 = findViewById(R.id.callContact1);
        call1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!contact1.getText().toString().equals("")){
                    String phone = contact1.getText().toString();
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
                else{
                    Toast.makeText(ContactsDisplayActivity.this,"Aucun numéro n'est renseigné pour ce contact",Toast.LENGTH_SHORT).show();
                }
            }
        });

        ImageButton call2 = findViewById(R.id.callContact2);
        call2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!contact2.getText().toString().equals("")){
                    String phone = contact2.getText().toString();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
                else{
                    Toast.makeText(ContactsDisplayActivity.this,"Aucun numéro n'est renseigné pour ce contact",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Runs after the listeners are set. The dial buttons read the fields when clicked, so they
        // see these loaded values.
        contact1.setText(FileHelper.numero1);
        contact2.setText(FileHelper.numero2);
    }

}
