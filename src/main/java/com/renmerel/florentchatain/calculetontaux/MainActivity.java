/*
 * Main screen: lists the drinks added in this session, shows the current rate and keeps it saved.
 * The rate lives in FileHelper as a value plus the time it was saved. calculeDifference lowers it
 * by the elimination since then, and calculeTaux gives one drink's addition from the weight and
 * sex loaded from the parameters file. On creation all three files are read, and the decayed rate
 * is shown and saved with the current time. The add and reset buttons then update the list, the
 * display and the rate file.
 */
package com.renmerel.florentchatain.calculetontaux;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity {

    /**
     * Backs the adapter by reference, so adding here or clearing here changes what the list shows
     * once it is notified or redrawn.
     */
    private ArrayList<Boisson> boissons = new ArrayList<>();

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            Intent intent = new Intent(MainActivity.this, SettingsDisplayActivity.class);
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    intent = new Intent(MainActivity.this, SettingsDisplayActivity.class);
                    startActivity(intent);
                    return true;
                case R.id.navigation_dashboard:
                    return true;
                case R.id.navigation_notifications:
                    intent = new Intent(MainActivity.this, ContactsDisplayActivity.class);
                    startActivity(intent);
                    return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        FileHelper.readTaux(getApplicationContext());
        FileHelper.readParameters(getApplicationContext());
        FileHelper.readContacts(getApplicationContext());

        TextView tauxView = findViewById(R.id.taux);

        // Displays are cut to five characters, so 0.20408... shows as 0.204. This first text is
        // replaced a few lines below by the decayed value.
        String s = "" + FileHelper.taux;
        if (s.length() > 5) {
            tauxView.setText(s.substring(0, 5));
        } else {
            tauxView.setText(s);
        }

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        navigation.setSelectedItemId(R.id.navigation_dashboard);

        final TextView taux = findViewById(R.id.taux);
        final Adapter adapter = new Adapter(this, boissons);
        final EditText qte = findViewById(R.id.quantite);
        final EditText dgr = findViewById(R.id.degre);

        String tauxActuel = "" + calculeDifference();
        if (tauxActuel.length() > 5) {
            taux.setText(tauxActuel.substring(0, 5));
        } else {
            taux.setText(tauxActuel);
        }

        // Saving the decayed value with the current time means the next load starts from it,
        // instead of subtracting the same elapsed minutes again from the older value. The statics
        // are not reread here, so calculeDifference keeps working from the old value and time,
        // which gives the same result.
        FileHelper.writeTaux(calculeDifference(), getApplicationContext());


        Button buttonAjout = findViewById(R.id.bAjout);
        buttonAjout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Empty inputs skip the calculation. Text that is not a number gives a warning and
                // adds nothing.
                if (!qte.getText().toString().equals("") && !dgr.getText().toString().equals("")) {
                    double volume;
                    double degre;
                    try {
                        volume = Double.parseDouble(qte.getText().toString());
                        degre = Double.parseDouble(dgr.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(MainActivity.this, "Quantité ou degré invalide", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    SimpleDateFormat Hformat = new SimpleDateFormat("HH");
                    SimpleDateFormat Mformat = new SimpleDateFormat("mm");
                    Calendar now = Calendar.getInstance();
                    String heure = Hformat.format(now.getTime());
                    String minute = Mformat.format(now.getTime());

                    // The degree is stored as a fraction, so an entry of 5 becomes 0.05. Hour and
                    // minute come from the same Calendar reading.
                    Boisson b = new Boisson(volume, (degre / 100), heure, minute);
                    boissons.add(b);
                    adapter.notifyDataSetChanged();
                    // Adds onto the saved rate less the elimination since it was saved.
                    double nouveauTaux = calculeDifference() + calculeTaux(b);
                    String nouveauTauxTexte = "" + nouveauTaux;
                    // Warns above 0.5 but still adds the drink.
                    if (nouveauTaux > 0.5) {
                        Toast.makeText(MainActivity.this, "Attention votre taux est trop élevé pour conduire !", Toast.LENGTH_SHORT).show();
                    }
                    if (nouveauTauxTexte.length() > 5) {
                        taux.setText(nouveauTauxTexte.substring(0, 5));
                    } else {
                        taux.setText(nouveauTauxTexte);
                    }

                    // Saving stamps the new rate with the current time, and reloading puts it into
                    // FileHelper. The calculeDifference below then finds zero elapsed minutes and
                    // returns nouveauTaux, which is saved again.
                    FileHelper.writeTaux(nouveauTaux, getApplicationContext());
                    FileHelper.readTaux(getApplicationContext());


                    String s = "" + calculeDifference();
                    if (s.length() > 5) {
                        taux.setText(s.substring(0, 5));
                    } else {
                        taux.setText(s);
                    }

                    FileHelper.writeTaux(calculeDifference(), getApplicationContext());
                    FileHelper.readTaux(getApplicationContext());
                }

                // The message is shown and the fields cleared whether or not a drink was added.
                Toast.makeText(MainActivity.this, "Boissons sauvegardées", Toast.LENGTH_SHORT).show();
                qte.setText("");
                dgr.setText("");

            }
        });

        final ListView list = findViewById(R.id.list);
        list.setAdapter(adapter);


        final Context mContext = MainActivity.this;
        Button resetButton = findViewById(R.id.bReset);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(mContext)
                        .setTitle("Réinitialisation")
                        .setMessage("Réinitialiser le taux ?")
                        .setPositiveButton("Confirmer", new DialogInterface.OnClickListener() {

                            // Clearing the list and saving 0 with the current time resets both the
                            // display and the next load. invalidateViews redraws the rows from the
                            // now empty list.
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(MainActivity.this, "Taux réinitialisé", Toast.LENGTH_SHORT).show();
                                taux.setText("0.0");
                                boissons.clear();

                                FileHelper.writeTaux(0, getApplicationContext());
                                FileHelper.readTaux(getApplicationContext());

                                list.invalidateViews();
                            }
                        })
                        .setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });
    }


    //calcul le taux
    public double calculeTaux(Boisson b) {

        // Returns 0 with a warning until both weight and height are nonzero. Otherwise c = 10 ×
        // volume × degree, and the result is c × 0.8 divided by weight × 0.7 when sexe is true, or
        // by weight × 0.6 otherwise. For example, volume 25, degree 0.05, weight 70 and sexe true
        // give c = 12.5, then 10 / 49 ≈ 0.204.
        double c = 0.0;
        double taux = 0.0;
        if (FileHelper.poids != 0.0 && FileHelper.taille != 0.0) {
            c = (10 * b.getVolume()) * b.getDegre();
            System.out.println("POIDS : " + FileHelper.poids);
            System.out.println("DEGRE " + b.getDegre() + " VOLUME EN ML " + (10 * b.getVolume()));
            taux = (FileHelper.sexe) ? (c * 0.8) / (FileHelper.poids * 0.7) : (c * 0.8) / (FileHelper.poids * 0.6);
        } else {
            Toast.makeText(this, "Attention : renseignez vos paramètres avant de calculer votre taux", Toast.LENGTH_SHORT).show();
        }

        System.out.println("TAUX BOISSON ============================================================================" + taux);

        return taux;

    }

    /**
     * Returns the saved rate lowered by the minutes since its timestamp, at 0.125/60 per minute
     * when sexe is true and 0.0925/60 otherwise, and never below 0. For example, 0.5 saved two
     * hours ago with sexe true loses 120 × 0.125/60 = 0.25, giving 0.25. With no timestamp loaded,
     * or if parsing fails, the saved rate is returned unchanged.
     */
    public double calculeDifference () {

        double difference = 0;
        double taux = FileHelper.taux;
        System.out.println("TAUX ACTUEL ===============================================================================" + taux);

        if (FileHelper.lastTime == null) {
            return taux;
        } else {
            try {

                String oldTime = FileHelper.lastTime;
                Date currentTime = Calendar.getInstance().getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
                // Formatting and then parsing the current time drops the milliseconds, so both
                // dates have the same second precision.
                String newTime = sdf.format(currentTime);

                Date old = sdf.parse(oldTime);
                Date newer = sdf.parse(newTime);

                long diff = newer.getTime() - old.getTime();

                // convert truncates, so 119 seconds count as one minute. A clock set back gives a
                // negative gap, which is clamped to 0.
                difference = TimeUnit.MINUTES.convert(diff, TimeUnit.MILLISECONDS);
                difference = (difference < 0) ? 0 : difference;
                System.out.println("DIFFERENCE EN MINUTES===============================================================================" + difference);
                double tauxEnMoins = (FileHelper.sexe) ? difference * (0.125 / 60) : difference * (0.0925 / 60);
                System.out.println("TAUX EN MOINS ===============================================================================" + tauxEnMoins);
                taux = (tauxEnMoins >= 0) ? FileHelper.taux - tauxEnMoins : taux;
                System.out.println("TAUX ACTUEL MODIFIE ============================================================================" + taux);
                taux = (taux<0)?0:taux;
                return taux;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return taux;
        }
    }



}
