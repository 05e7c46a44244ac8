/*
 * Persists three small files in app-private storage and mirrors their contents in static fields
 * that the activities read. Each file is an object stream, so a read method must take values in
 * the same order and types its write method put them: contacts as two strings, the rate as a
 * double then a timestamp string, and the parameters as a boolean then two doubles. Read errors,
 * including a missing file on first launch, are only printed, which leaves the statics at their
 * defaults or earlier values.
 */
package com.renmerel.florentchatain.calculetontaux;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FileHelper {

    public static final String FILENAME_CONTACTS = "Contacts.dat";
    public static final String FILENAME_PARAMETERS = "Parametres.dat";
    public static final String FILENAME_TAUX = "Taux.dat";

    /**
     * Saved rate and its "yyMMddHHmmss" save time. lastTime stays null until a rate file has been
     * read, which MainActivity treats as no elapsed time.
     */
    public static double taux;
    public static String lastTime;
    public static String numero1;
    public static String numero2;

    /**
     * sexe true selects the 0.7 factor and the faster elimination in MainActivity. A poids or
     * taille of 0 makes it refuse to compute a drink.
     */
    public static double taille;
    public static double poids;
    public static boolean sexe;

    public static void writeContacts(String contact1,String contact2,Context mContext){

        try {
            numero1 = contact1;
            numero2 = contact2;

            System.out.println("NUMERO 1 :"+ numero1);
            System.out.println("NUMERO 2 :"+ numero2);


            // MODE_PRIVATE replaces the previous file rather than appending to it.
            FileOutputStream fout = mContext.openFileOutput(FILENAME_CONTACTS, Context.MODE_PRIVATE);

            ObjectOutputStream oos = new ObjectOutputStream(fout);
            oos.writeObject(contact1);
            oos.writeObject(contact2);
            oos.close();

        }
        catch (IOException e){
            e.printStackTrace();
        }

    }

    /**
     * Unlike the other writers, this leaves the taux and lastTime statics unchanged, which is why
     * MainActivity calls readTaux after each save.
     */
    public static void writeTaux(double tauxAct,Context mContext){
        try {
            FileOutputStream fout = mContext.openFileOutput(FILENAME_TAUX, Context.MODE_PRIVATE);

            ObjectOutputStream oos = new ObjectOutputStream(fout);
            oos.writeDouble(tauxAct);
            Date currentTime = Calendar.getInstance().getTime();
            // Same pattern that MainActivity.calculeDifference parses: two-digit year, second
            // precision.
            SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
            String dateLastModification = sdf.format(currentTime);

            oos.writeObject(dateLastModification);

            oos.close();

        }
        catch (IOException e){
            e.printStackTrace();
        }
    }

    public static void writeParameters(boolean sexe,double poids,double taille,Context mContext){
        try {
            FileHelper.sexe = sexe;
            FileHelper.taille = taille;
            FileHelper.poids = poids;

            FileOutputStream fout = mContext.openFileOutput(FILENAME_PARAMETERS, Context.MODE_PRIVATE);

            ObjectOutputStream oos = new ObjectOutputStream(fout);
            oos.writeBoolean(sexe);
            oos.writeDouble(poids);
            oos.writeDouble(taille);
            oos.close();

        }
        catch (IOException e){
            e.printStackTrace();
        }
    }

    public static void readContacts(Context mContext){
        //Chargement des contacts
        try {

            FileInputStream fin = mContext.openFileInput(FILENAME_CONTACTS);
            ObjectInputStream ois = new ObjectInputStream(fin);
            numero1 = (String) ois.readObject();
            numero2 = (String) ois.readObject();
            ois.close();


        }
        catch (FileNotFoundException e){
            e.printStackTrace();
        }
        catch (IOException e){
            e.printStackTrace();
        }
        catch (ClassNotFoundException e){
            e.printStackTrace();
        }

    }

    public static void readTaux(Context mContext){
        //Chargement du dernier taux
        try {
            FileInputStream fin = mContext.openFileInput(FILENAME_TAUX);
            ObjectInputStream ois = new ObjectInputStream(fin);
            taux = ois.readDouble();
            lastTime = (String) ois.readObject();

            ois.close();


        }
        catch (FileNotFoundException e){
            e.printStackTrace();
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void readParameters(Context mContext){
        try {
            FileInputStream fin = mContext.openFileInput(FILENAME_PARAMETERS);
            ObjectInputStream ois = new ObjectInputStream(fin);
            // If the stream ends early, fields already read keep their new values and the rest
            // keep their old ones.
            sexe = ois.readBoolean();
            poids = ois.readDouble();
            taille = ois.readDouble();

            ois.close();


        }
        catch (FileNotFoundException e){
            e.printStackTrace();
        }
        catch (IOException e){
            e.printStackTrace();
        }

    }


}
