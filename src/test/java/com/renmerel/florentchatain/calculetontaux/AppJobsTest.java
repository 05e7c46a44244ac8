/*
 * Robolectric tests that drive MainActivity, SettingsDisplayActivity and ContactsDisplayActivity
 * through their views, then check shown text, toasts, dialogs, started intents and FileHelper's
 * static fields and files. Helpers start an activity through its lifecycle, type into fields,
 * click and then idle the main looper so queued work has run before the asserts. saveRate writes
 * the rate file directly with a backdated timestamp, so elimination over a chosen span applies on
 * the next read. FileHelper's statics are reset before each test, and again mid-test, so values
 * shown afterwards must come from the files.
 */
package com.renmerel.florentchatain.calculetontaux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** One test a job of shared/JOBS.md, driven through the activities, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * Toast text shown after drinks are saved.
     */
    private static final String SAVED = "Boissons sauvegardées";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearState() {
        // FileHelper's statics outlive each test's fresh files.
        FileHelper.taux = 0;
        FileHelper.lastTime = null;
        FileHelper.numero1 = null;
        FileHelper.numero2 = null;
        FileHelper.sexe = false;
        FileHelper.poids = 0;
        FileHelper.taille = 0;
    }

    /**
     * setup() runs create, start, resume and makes the activity visible, so views are laid out and
     * listeners set.
     */
    private static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Idling the paused main looper runs posted toasts, dialogs and list updates before the caller
     * asserts.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void addDrink(MainActivity main, String volume, String degree) {
        type(main, R.id.quantite, volume);
        type(main, R.id.degre, degree);
        click(main, R.id.bAjout);
    }

    /**
     * Opens the reset dialog and presses the positive button, then idles so the reset has applied.
     */
    private static void confirmReset(MainActivity main) {
        click(main, R.id.bReset);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Goes through the settings screen so the parameters file is written by the app's own save
     * path.
     */
    private void saveSettings(boolean homme, String poids, String taille) {
        SettingsDisplayActivity settings = start(SettingsDisplayActivity.class);
        ((RadioButton) settings.findViewById(homme ? R.id.homme : R.id.femme)).setChecked(true);
        type(settings, R.id.poids, poids);
        type(settings, R.id.taille, taille);
        click(settings, R.id.enregistrer);
    }

    /**
     * Writes what readTaux reads: a double, then the timestamp string, in that order. For example
     * saveRate(0.5, 120) stamps a 0.5 rate two hours earlier.
     */
    private void saveRate(double rate, int minutesAgo) throws Exception {
        Calendar then = Calendar.getInstance();
        then.add(Calendar.MINUTE, -minutesAgo);
        ObjectOutputStream out = new ObjectOutputStream(app.openFileOutput(FileHelper.FILENAME_TAUX, Context.MODE_PRIVATE));
        out.writeDouble(rate);
        out.writeObject(new SimpleDateFormat("yyMMddHHmmss").format(then.getTime()));
        out.close();
    }

    /**
     * Reloads the file into the static field, so the result reflects the file and not only memory.
     */
    private double savedRate() {
        FileHelper.readTaux(app);
        return FileHelper.taux;
    }

    @Test
    public void startShowsTheSavedRateLessTheEliminationAndSavesIt() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());

        // With no rate file the screen starts at "0.0".
        assertEquals("0.0", text(start(MainActivity.class), R.id.taux));

        saveSettings(true, "75", "180");
        saveRate(0.5, 120);
        MainActivity main = start(MainActivity.class);
        // A man's 0.5 from two hours ago shows 0.25, a loss of 0.125 per hour.
        assertEquals("0.25", text(main, R.id.taux));
        assertEquals(R.id.navigation_dashboard,
                ((BottomNavigationView) main.findViewById(R.id.navigation)).getSelectedItemId());
        assertEquals(0.25, savedRate(), 1e-9);
        // Starting the screen writes the decayed rate back with the current time, so the stamp is
        // under a minute old.
        long savedAgo = System.currentTimeMillis() - new SimpleDateFormat("yyMMddHHmmss").parse(FileHelper.lastTime).getTime();
        assertTrue(savedAgo < 60000);
    }

    @Test
    public void eliminationIsSlowerForFemmeAndNeverGoesBelowZero() throws Exception {
        saveSettings(false, "60", "165");
        saveRate(0.5, 120);
        // For a woman the same 0.5 drops by only 0.185 over two hours, to 0.315.
        assertEquals("0.315", text(start(MainActivity.class), R.id.taux));

        saveRate(0.1, 120);
        // 0.1 would lose more than 0.1 in two hours; the shown value stops at 0.0.
        assertEquals("0.0", text(start(MainActivity.class), R.id.taux));
    }

    @Test
    public void addingADrinkListsItRaisesTheRateAndSavesIt() throws Exception {
        saveSettings(true, "75", "180");
        MainActivity main = start(MainActivity.class);
        addDrink(main, "25", "5");

        // Compared as strings, so the three-decimal format matters, unlike the "0.25" shown at
        // start.
        assertEquals("0.190", text(main, R.id.taux));
        assertEquals(0.190, savedRate(), 1e-3);
        assertEquals(SAVED, ShadowToast.getTextOfLatestToast());
        // Both fields are emptied after a drink is added.
        assertEquals("", text(main, R.id.quantite));
        assertEquals("", text(main, R.id.degre));
        ListView list = main.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("25.0", ((TextView) row.findViewById(R.id.bVolume)).getText().toString());
        assertEquals("5.0", ((TextView) row.findViewById(R.id.bDegre)).getText().toString());
        // The drink's time shows as two digits, "h", two digits.
        assertTrue(((TextView) row.findViewById(R.id.bHeure)).getText().toString().matches("\\d\\dh\\d\\d"));

        // The screen stays open an hour: the next drink adds onto the decayed rate, 0.190 - 0.125.
        saveRate(FileHelper.taux, 60);
        // Reloading applies the hour of decay: 0.190 - 0.125 = 0.065, plus the new drink's 0.190
        // gives 0.255.
        FileHelper.readTaux(app);
        addDrink(main, "25", "5");
        assertEquals("0.255", text(main, R.id.taux));
    }

    @Test
    public void aRateAboveHalfWarns() {
        saveSettings(true, "75", "180");
        MainActivity main = start(MainActivity.class);
        addDrink(main, "25", "5");
        addDrink(main, "25", "5");
        // Two drinks give 0.380, still at or below half, so no warning yet.
        assertFalse(ShadowToast.showedToast("Attention votre taux est trop élevé pour conduire !"));
        // The third drink brings the rate to 0.570, above half, and the warning toast appears.
        addDrink(main, "25", "5");
        assertTrue(ShadowToast.showedToast("Attention votre taux est trop élevé pour conduire !"));
    }

    @Test
    public void anEmptyOrNonNumericFieldAddsNothing() {
        saveSettings(true, "75", "180");
        MainActivity main = start(MainActivity.class);
        // An empty degree field adds no drink.
        addDrink(main, "25", "");

        assertEquals("0.0", text(main, R.id.taux));
        assertEquals(0, ((ListView) main.findViewById(R.id.list)).getAdapter().getCount());
        // The latest toast is still the save message, so an empty field raises no "invalid" toast.
        assertEquals(SAVED, ShadowToast.getTextOfLatestToast());
        assertEquals("", text(main, R.id.quantite));

        // A lone "." is non-empty but not a number, which does raise the invalid toast.
        addDrink(main, ".", "5");
        assertEquals("0.0", text(main, R.id.taux));
        assertEquals(0, ((ListView) main.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals("Quantité ou degré invalide", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutParametersTheDrinkIsListedButTheRateStays() {
        MainActivity main = start(MainActivity.class);
        // No parameters have been saved in this test, so the rate cannot be computed.
        addDrink(main, "25", "5");

        assertEquals("0.0", text(main, R.id.taux));
        assertEquals(1, ((ListView) main.findViewById(R.id.list)).getAdapter().getCount());
        assertTrue(ShadowToast.showedToast("Attention : renseignez vos paramètres avant de calculer votre taux"));
    }

    @Test
    public void resetClearsTheRateAndListOnlyWhenConfirmed() {
        saveSettings(true, "75", "180");
        MainActivity main = start(MainActivity.class);
        addDrink(main, "25", "5");
        ListView list = main.findViewById(R.id.list);

        click(main, R.id.bReset);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Réinitialisation", shadowOf(dialog).getTitle().toString());
        // Cancelling leaves both the rate and the list as they were.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.190", text(main, R.id.taux));
        assertEquals(1, list.getAdapter().getCount());

        confirmReset(main);
        assertEquals("0.0", text(main, R.id.taux));
        assertEquals(0, list.getAdapter().getCount());
        // The next drink starts from 0, not from the rate before the reset.
        addDrink(main, "25", "5");
        assertEquals("0.190", text(main, R.id.taux));

        confirmReset(main);
        // A confirmed reset also writes 0 to the rate file, which a new screen then shows.
        assertEquals(0.0, savedRate(), 0);
        assertEquals("0.0", text(start(MainActivity.class), R.id.taux));
    }

    @Test
    public void settingsAreSavedShownAgainAndUsedForTheRate() throws Exception {
        // Opened before any parameters exist.
        MainActivity openBefore = start(MainActivity.class);
        saveSettings(true, "75", "180");
        assertEquals("Vos paramètres ont bien été enregistrés", ShadowToast.getTextOfLatestToast());

        addDrink(openBefore, "25", "5");
        // The screen opened earlier still computes 0.190 with the parameters saved afterwards.
        assertEquals("0.190", text(openBefore, R.id.taux));

        // Clearing the statics makes the reopened screen read its values from the file.
        clearState();
        SettingsDisplayActivity reopened = start(SettingsDisplayActivity.class);
        // Stored numbers come back formatted as doubles, "75.0" and not "75".
        assertEquals("75.0", text(reopened, R.id.poids));
        assertEquals("180.0", text(reopened, R.id.taille));
        assertTrue(((RadioButton) reopened.findViewById(R.id.homme)).isChecked());

        type(reopened, R.id.poids, "");
        click(reopened, R.id.enregistrer);
        assertEquals("Poids ou taille invalide", ShadowToast.getTextOfLatestToast());
        // The rejected save left the stored weight at 75.
        FileHelper.readParameters(app);
        assertEquals(75.0, FileHelper.poids, 0);

        // Puts the stored rate back to 0 so the new screen starts from 0 and the drink alone gives
        // 0.190.
        saveRate(0, 0);
        MainActivity startedAfter = start(MainActivity.class);
        addDrink(startedAfter, "25", "5");
        assertEquals("0.190", text(startedAfter, R.id.taux));
    }

    @Test
    public void femmeRateDividesByWeightTimesSixTenths() {
        saveSettings(false, "60", "165");
        MainActivity main = start(MainActivity.class);
        addDrink(main, "25", "5");
        // Dividing by 60 × 0.6 = 36 gives 0.277, above the man's 0.190 for the same drink.
        assertEquals("0.277", text(main, R.id.taux));
    }

    @Test
    public void contactsAreSavedAndShownAgain() {
        ContactsDisplayActivity contacts = start(ContactsDisplayActivity.class);
        type(contacts, R.id.contact1, "0612345678");
        type(contacts, R.id.contact2, "0798765432");
        click(contacts, R.id.valider);
        assertEquals("Vos contacts ont bien été enregistrés", ShadowToast.getTextOfLatestToast());

        // Cleared so the reopened screen must read the numbers from the contacts file.
        clearState();
        ContactsDisplayActivity reopened = start(ContactsDisplayActivity.class);
        assertEquals("0612345678", text(reopened, R.id.contact1));
        assertEquals("0798765432", text(reopened, R.id.contact2));
    }

    @Test
    public void callButtonsDialTheirNumberOrToastWhenEmpty() {
        ContactsDisplayActivity contacts = start(ContactsDisplayActivity.class);
        type(contacts, R.id.contact1, "0612345678");
        click(contacts, R.id.callContact1);
        // The call button opens the dialer with a tel: URI and does not place the call.
        Intent dial = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0612345678", dial.getDataString());

        click(contacts, R.id.callContact2);
        // An empty second contact starts no activity and shows a toast instead.
        assertNull(shadowOf(contacts).getNextStartedActivity());
        assertEquals("Aucun numéro n'est renseigné pour ce contact", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bottomTabsStartTheOtherScreensAndTheOwnTabNothing() {
        // The two arrays are index-aligned: home opens settings, dashboard the main screen,
        // notifications the contacts.
        Class<?>[] screens = {SettingsDisplayActivity.class, MainActivity.class, ContactsDisplayActivity.class};
        int[] tabs = {R.id.navigation_home, R.id.navigation_dashboard, R.id.navigation_notifications};
        for (int own = 0; own < screens.length; own++) {
            Activity screen = start(screens[own].asSubclass(Activity.class));
            BottomNavigationView navigation = screen.findViewById(R.id.navigation);
            navigation.setSelectedItemId(tabs[own]);
            // Selecting the screen's own tab must start nothing.
            assertNull(shadowOf(screen).getNextStartedActivity());
            for (int other = 0; other < tabs.length; other++) {
                if (other == own) continue;
                // Each other tab must start its matching screen.
                navigation.setSelectedItemId(tabs[other]);
                assertEquals(screens[other].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }
}
