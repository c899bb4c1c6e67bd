package com.evmerel.totalgym;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmerel.totalgym.UI.dialogs.TFDialogOneButton;
import com.evmerel.totalgym.UI.dialogs.TFDialogRecoverPassword;
import com.evmerel.totalgym.UI.dialogs.TFDialogTwoButtons;
import com.evmerel.totalgym.activities.Activity_Perfil;
import com.evmerel.totalgym.activities.Activity_Perfil_Edit;
import com.evmerel.totalgym.model.classes.User;
import com.evmerel.totalgym.model.database.TFPreferences;
import com.evmerel.totalgym.network.TFWebServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Host.start();
        // No user from an earlier test may still be stored, because later assertions expect
        // TFPreferences.getUser to be null until a login or sign-up in the same test sets it.
        app.getSharedPreferences("TOTALGYM", Context.MODE_PRIVATE).edit().clear().commit();
        Host.startProfileServer();
        // The codes given here are what the profile screen is expected to show as "Woman" and the
        // tonificar goal. If crearPerfil fails, setUp fails and so does every test.
        User ana = new User("ana@example.com", "secret1", "Ana", 2, "English", 30, "Spain", 3);
        assertTrue(new TFWebServices().crearPerfil(ana).getExito());
    }

    @After
    public void tearDown() {
        Host.server.stop();
        // Only loginErrorsShowTheirDialogs sets this property. Clearing it keeps its unreachable
        // port from reaching the next test's web-service calls.
        System.clearProperty("totalgym.ws.url");
    }

    private Activity_Perfil perfil() throws Exception {
        return Host.open(new Intent(app, Activity_Perfil.class));
    }

    /**
     * Both Activity and Dialog have findViewById but share no common type, so the target is cast
     * by its runtime class. Any other object throws ClassCastException, and so does a view that is
     * not an EditText.
     */
    private static void type(Object a, int id, String s) {
        View v = a instanceof Activity ? ((Activity) a).findViewById(id) : ((Dialog) a).findViewById(id);
        ((EditText) v).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Polls up to 250 times, idling the looper and sleeping 20 ms each round, which gives roughly
     * five seconds or more. It returns the message of the newest showing TFDialogOneButton only if
     * it is a different object from before. Passing null accepts any such dialog. A timeout throws
     * AssertionError.
     */
    private static String awaitDialog(Dialog before) throws Exception {
        for (int i = 0; i < 250; i++) {
            Host.idle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != before && d instanceof TFDialogOneButton && d.isShowing())
                return ((TextView) d.findViewById(R.id.textViewDialogOneButtonText)).getText().toString();
            Thread.sleep(20);
        }
        throw new AssertionError("no dialog");
    }

    private String save(Activity_Perfil_Edit edit) throws Exception {
        // The dialog is captured before the click so that awaitDialog waits for the answer to this
        // save and not for the message left over from the previous one.
        Dialog before = ShadowDialog.getLatestDialog();
        edit.findViewById(R.id.buttonActivityEditarPerfilGuardar).performClick();
        return awaitDialog(before);
    }

    private Activity_Perfil login(String email, String password) throws Exception {
        Activity_Perfil p = perfil();
        type(p, R.id.editTextActivityLoginEmail, email);
        type(p, R.id.editTextActivityLoginPassword, password);
        p.findViewById(R.id.buttonLoginActivityPerfil).performClick();
        // Stops when a user is stored, when any dialog exists, or after 250 rounds. A wrong
        // password ends on the error dialog and leaves getUser null.
        for (int i = 0; i < 250 && TFPreferences.getUser(app) == null && ShadowDialog.getLatestDialog() == null; i++) {
            Host.idle();
            Thread.sleep(20);
        }
        // One last idle runs the view updates posted together with the result before the caller
        // reads the screen.
        Host.idle();
        return p;
    }

    private void clickOk() {
        // Assumes the newest dialog is a one-button dialog. Idling afterwards runs whatever its
        // accept button posts, such as finishing the edit screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonDialogOneButtonAccept).performClick();
        Host.idle();
    }

    @Test
    public void loginStoresUserAndShowsProfile() throws Exception {
        Activity_Perfil p = login("ana@example.com", "secret1");
        // The not-logged-in block disappears once a user is stored. The fields below come from the
        // Ana record created in setUp.
        assertEquals(View.GONE, p.findViewById(R.id.scrollViewActivityPerfilUserNotLogged).getVisibility());
        assertEquals("Ana", TFPreferences.getUser(app).getNombre());
        assertEquals("Ana", text(p, R.id.textViewActivityPerfilNombre));
        assertEquals("Woman", text(p, R.id.textViewActivityPerfilSexo));
        assertEquals(app.getString(R.string.objetivo_tonificar), text(p, R.id.textViewActivityPerfilObjetivo));
    }

    @Test
    public void loginErrorsShowTheirDialogs() throws Exception {
        login("ana@example.com", "wrong12");
        // The login loop has already ended on this dialog. null lets awaitDialog accept it even
        // though it is the latest one.
        assertEquals(app.getString(R.string.error_usuario_password_incorrectos), awaitDialog(null));
        assertNull(TFPreferences.getUser(app));
        int port;
        // Port 0 makes the system pick a free port, and try-with-resources closes the socket
        // again, so nothing listens there and the next login must fail to connect.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty("totalgym.ws.url", "http://127.0.0.1:" + port + "/");
        Dialog before = ShadowDialog.getLatestDialog();
        // A fresh profile screen is used and its login button is pressed without typing. The
        // expected message is the connection error rather than a credentials one.
        perfil().findViewById(R.id.buttonLoginActivityPerfil).performClick();
        assertEquals(app.getString(R.string.error_connection_error), awaitDialog(before));
    }

    @Test
    public void recoverPasswordAnswersKnownAndUnknownEmail() throws Exception {
        Activity_Perfil p = perfil();
        String[][] cases = {{"ana@example.com", "email_enviado"}, {"nobody@example.com", "error_email_no_existe"}};
        for (String[] c : cases) {
            p.findViewById(R.id.buttonForgotPasswordActivityPerfil).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d instanceof TFDialogRecoverPassword);
            type(d, R.id.textViewDialogRecoverPasswordEditText, c[0]);
            d.findViewById(R.id.buttonDialogRecoverPasswordAccept).performClick();
            int res = app.getResources().getIdentifier(c[1], "string", app.getPackageName());
            // awaitDialog(d) skips the recover dialog itself and waits for the one-button answer
            // that follows it.
            assertEquals(app.getString(res), awaitDialog(d));
        }
    }

    private Activity_Perfil_Edit signUpForm() throws Exception {
        Activity_Perfil p = perfil();
        // Despite its id, this button opens Activity_Perfil_Edit, and Host.next returns that new
        // screen.
        p.findViewById(R.id.buttonForgotPasswordSignIn).performClick();
        return Host.next(p);
    }

    /**
     * Fills every field with values that pass validation, including an age of 25, an
     * eight-character password, the male radio button and goal position 2. Each validation step
     * then spoils exactly one field.
     */
    private void fill(Activity_Perfil_Edit e, String email) {
        type(e, R.id.editTextActivityPerfilEmail, email);
        type(e, R.id.editTextActivityPerfilPassword, "passw0rd");
        type(e, R.id.editTextActivityPerfilEdad, "25");
        type(e, R.id.editTextActivityPerfilNombre, "Bob");
        e.findViewById(R.id.radioButtonSexoHombre).performClick();
        ((Spinner) e.findViewById(R.id.spinnerActivityPerfilObjetivo)).setSelection(2);
    }

    @Test
    public void signUpCreatesUserAndClosesOnConfirm() throws Exception {
        Activity_Perfil_Edit e = signUpForm();
        fill(e, "bob@example.com");
        // A successful save stores the new user locally and on the server, which the next two
        // lines confirm.
        assertEquals(app.getString(R.string.ActivityPerfilEditarGuardadoCorrectamente), save(e));
        assertEquals("Bob", TFPreferences.getUser(app).getNombre());
        assertTrue(new TFWebServices().login("bob@example.com", "passw0rd").getExito());
        clickOk();
        // Accepting the success dialog is what finishes the edit screen.
        assertTrue(e.isFinishing());
    }

    @Test
    public void signUpChecksEachFieldAndDuplicateEmail() throws Exception {
        Activity_Perfil_Edit e = signUpForm();
        // Each row gives a field id, a bad value and the error expected. For example, "bob@" fails
        // the email check, the five-character "12345" fails the password check, an empty age and
        // 151 both fail the age check, and a lone space fails the name check.
        Object[][] steps = {
                {R.id.editTextActivityPerfilEmail, "bob@", R.string.ActivityPerfilErrorEmailIncorrecto},
                {R.id.editTextActivityPerfilPassword, "12345", R.string.ActivityPerfilErrorPasswordIncorrecto},
                {R.id.editTextActivityPerfilEdad, "", R.string.ActivityPerfilErrorEdadIncorrecto},
                {R.id.editTextActivityPerfilEdad, "151", R.string.ActivityPerfilErrorEdadIncorrecto},
                {R.id.editTextActivityPerfilNombre, " ", R.string.ActivityPerfilErrorNombreIncorrecto}};
        for (Object[] s : steps) {
            // Refilling before each step undoes the previous bad value, so only one check can fail
            // at a time.
            fill(e, "bob@example.com");
            type(e, (Integer) s[0], (String) s[1]);
            assertEquals(app.getString((Integer) s[2]), save(e));
        }
        fill(e, "bob@example.com");
        ((android.widget.RadioGroup) e.findViewById(R.id.radioGroupActivityPerfilSexo)).clearCheck();
        assertEquals(app.getString(R.string.ActivityPerfilErrorSexoIncorrecto), save(e));
        fill(e, "bob@example.com");
        ((Spinner) e.findViewById(R.id.spinnerActivityPerfilObjetivo)).setSelection(0);
        assertEquals(app.getString(R.string.ActivityPerfilErrorObjetivoIncorrecto), save(e));
        // The email is valid but already belongs to Ana from setUp, so the server refuses the
        // sign-up and nothing is stored.
        fill(e, "ana@example.com");
        assertEquals(app.getString(R.string.error_email_duplicado), save(e));
        assertNull(TFPreferences.getUser(app));
    }

    @Test
    public void editProfileSavesChangeAndShowsIt() throws Exception {
        login("ana@example.com", "secret1");
        // A second profile screen is built after login, so it starts with the stored user and
        // offers the edit button.
        ActivityController<Activity_Perfil> c = Robolectric.buildActivity(Activity_Perfil.class).setup();
        c.get().findViewById(R.id.buttonActivityPerfilEditar).performClick();
        Activity_Perfil_Edit e = Host.next(c.get());
        assertEquals("ana@example.com", text(e, R.id.editTextActivityPerfilEmail));
        // The email can be read but not edited while editing an existing profile.
        assertFalse(e.findViewById(R.id.editTextActivityPerfilEmail).isFocusable());
        assertEquals("Ana", text(e, R.id.editTextActivityPerfilNombre));
        // Position 3 matches the goal code Ana was created with.
        assertEquals(3, ((Spinner) e.findViewById(R.id.spinnerActivityPerfilObjetivo)).getSelectedItemPosition());
        // Saving without any change is refused with its own message before anything reaches the
        // server.
        assertEquals(app.getString(R.string.ActivityPerfilErrorDatosNoModificados), save(e));
        type(e, R.id.editTextActivityPerfilNombre, "Anna");
        assertEquals(app.getString(R.string.ActivityPerfilEditarGuardadoCorrectamente), save(e));
        clickOk();
        assertTrue(e.isFinishing());
        assertEquals("Anna", new TFWebServices().login("ana@example.com", "secret1").getData().getNombre());
        // Stopping and resuming the profile screen makes it show the changed name that was just
        // saved.
        c.pause().stop().restart().start().resume();
        assertEquals("Anna", text(c.get(), R.id.textViewActivityPerfilNombre));
    }

    /**
     * A stub media provider that answers every query with a single DATA column. It returns one row
     * holding path, or no rows while noRows is set. Both are static so the test can steer the
     * instance registered with the content resolver.
     */
    public static class Media extends ContentProvider {
        static String path;
        static boolean noRows;
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor m = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            if (!noRows) m.addRow(new Object[]{path});
            return m;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void changePictureAsksPermissionOpensGalleryAndShowsPick() throws Exception {
        File png = File.createTempFile("pick", ".png");
        png.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Writes a real 40×40 PNG so the picked file can be decoded. The screen is then
            // expected to show it 300 pixels wide.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Media.path = png.getAbsolutePath();
        // Any query under the media authority, such as the picked image URI, now reaches Media.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Media());
        Activity_Perfil_Edit e = signUpForm();
        e.findViewById(R.id.buttonActivityPerfilCambiarImagen).performClick();
        ShadowActivity.PermissionsRequest req = shadowOf(e).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, req.requestedPermissions[0]);
        // Before the permission is answered, the last activity started for result is not the
        // gallery pick.
        assertFalse(Intent.ACTION_PICK.equals(shadowOf(e).getNextStartedActivityForResult().intent.getAction()));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not call back by itself, so the grant is given to the application first
        // and the result is then delivered to the screen by hand.
        e.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult gallery = shadowOf(e).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The pick must use request code 10000, because the result is delivered back under that
        // same request.
        assertEquals(10000, gallery.requestCode);
        shadowOf(e).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        ImageView image = e.findViewById(R.id.imageViewActivityPerfil);
        // Loading runs asynchronously. This loop idles the main looper for up to 250 rounds until
        // the view holds a bitmap 300 pixels wide.
        for (int i = 0; i < 250 && !(image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 300); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(300, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // A provider with no row for the pick leaves the current picture.
        Media.noRows = true;
        shadowOf(e).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "8")));
        // noRows is static, so it is reset at once to keep it from changing the provider's answers
        // elsewhere.
        Media.noRows = false;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(300, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void logoutClearsUserAfterConfirmation() throws Exception {
        Activity_Perfil p = login("ana@example.com", "secret1");
        p.findViewById(R.id.buttonActivityPerfilCerrarSesion).performClick();
        // The left button dismisses without logging out, so Ana is still stored afterwards.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonDialogTwoButtonsIzq).performClick();
        Host.idle();
        assertEquals("Ana", TFPreferences.getUser(app).getNombre());
        p.findViewById(R.id.buttonActivityPerfilCerrarSesion).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof TFDialogTwoButtons);
        // The right button confirms. It clears the stored user and finishes the screen.
        d.findViewById(R.id.buttonDialogTwoButtonsDer).performClick();
        Host.idle();
        assertNull(TFPreferences.getUser(app));
        assertTrue(p.isFinishing());
        // The screen started after logout is a profile screen showing the not-logged-in block
        // again.
        Activity next = Host.next(p);
        assertEquals(View.VISIBLE, next.findViewById(R.id.scrollViewActivityPerfilUserNotLogged).getVisibility());
    }
}
