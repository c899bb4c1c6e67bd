/*
 * Profile form that creates an account when no session user exists and edits the stored one
 * otherwise. onCreate fills the country and objective spinners, then loads the session user into
 * the form. Saving validates the fields into a numeric code: 0 starts a create or edit task, and
 * any other code shows its error message. Each task builds a User from the form on the UI thread,
 * sends it through TFWebServices, and on success stores that same User through TFPreferences. It
 * then shows a dialog whose handler closes the screen. picturePath carries the chosen photo from
 * the gallery result into the User built from the form.
 */
package com.evmerel.totalgym.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.evmerel.totalgym.R;
import com.evmerel.totalgym.UI.TFArrayAdapter;
import com.evmerel.totalgym.UI.dialogs.TFDialogOneButton;
import com.evmerel.totalgym.activities.interfaces.AdsBannerActivity;
import com.evmerel.totalgym.model.classes.User;
import com.evmerel.totalgym.model.database.TFPreferences;
import com.evmerel.totalgym.navigation.Navigator;
import com.evmerel.totalgym.network.RespuestaWSObject;
import com.evmerel.totalgym.network.TFWebServices;
import com.evmerel.totalgym.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class Activity_Perfil_Edit extends AdsBannerActivity {

    /**
     * Current photo path. It starts as the session user's photo, is replaced by a gallery pick,
     * and is copied into every User built from the form.
     */
    private String picturePath;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfil_edit);
        setTitle(getString(R.string.ActivityInicioPerfil));

        // The spinners must have adapters before pintarUser, which casts each adapter to look up
        // the position of the stored value.
        startSpinnerPaises();
        startSpinnerObjetivos();

        if(getSessionUser()!=null){
            pintarUser();
            picturePath = getSessionUser().getPhotoPath();
        }
    }

    private void pintarUser(){
        ((EditText)findViewById(R.id.editTextActivityPerfilEmail)).setText(getSessionUser().getEmail());
        // Email cannot be edited for an existing user, so it always matches the stored email when
        // the edited User is sent.
        findViewById(R.id.editTextActivityPerfilEmail).setFocusable(false);
        findViewById(R.id.editTextActivityPerfilEmail).setClickable(false);
        ((EditText)findViewById(R.id.editTextActivityPerfilPassword)).setText(getSessionUser().getPassword());
        // The stored password is put in the hidden field so validation's six-character check
        // passes and createUserFromForm carries it unchanged.
        findViewById(R.id.editTextActivityPerfilPassword).setVisibility(View.GONE);
        findViewById(R.id.editTextActivityPerfilPasswordTitulo).setVisibility(View.GONE);
        ((EditText)findViewById(R.id.editTextActivityPerfilEdad)).setText(""+getSessionUser().getEdad());
        ((EditText)findViewById(R.id.editTextActivityPerfilNombre)).setText(getSessionUser().getNombre());

        if(getSessionUser().getSexo()==User.SEXO_HOMBRE)
            ((RadioButton)findViewById(R.id.radioButtonSexoHombre)).setChecked(true);
        else
            ((RadioButton)findViewById(R.id.radioButtonSexoMujer)).setChecked(true);

        Spinner spinnerObjetivo = (Spinner)findViewById(R.id.spinnerActivityPerfilObjetivo);
        // Objective is matched by its display label, while createUserFromForm stores the spinner
        // position.
        spinnerObjetivo.setSelection(((TFArrayAdapter) spinnerObjetivo.getAdapter()).getPosition(getSessionUser().getObjetivoString(this)));

        Spinner spinnerPais = (Spinner)findViewById(R.id.spinnerActivityPerfilPais);
        spinnerPais.setSelection(((TFArrayAdapter) spinnerPais.getAdapter()).getPosition(getSessionUser().getPais()));

        Util.pintarFotoPerfil(getSessionUser().getPhotoPath(), (ImageView) findViewById(R.id.imageViewActivityPerfil));
        ((Button)findViewById(R.id.buttonActivityEditarPerfilGuardar)).setText(getString(R.string.guardar));
    }

    ////////////////////////////////////////////////////////////
    ////////////////////////ON CLICKs////////////////////////////
    ///////////////////////////////////////////////////////////
    public void guardarClicked(View v){
        int codigoValidacion = validarInformacion();
        
        // Code 0 means the form passed every check. The session user decides between creating and
        // editing.
        if(codigoValidacion ==0){
            if(getSessionUser()==null)
                new crearPerfilWS().execute();
            else
                new editarPerfilWS().execute();
        }
        else{
            mostrarMensajeError(codigoValidacion);
        }
    }

    private void mostrarMensajeError(int codigoValidacion){
        String mensajeError;
        // Codes match the order of the checks in validarInformacion. Any unknown code falls to the
        // incomplete-information message.
        switch (codigoValidacion){
            case 1:
                mensajeError = getString(R.string.ActivityPerfilErrorEmailIncorrecto); break;
            case 2:
                mensajeError = getString(R.string.ActivityPerfilErrorPasswordIncorrecto); break;
            case 3:
                mensajeError = getString(R.string.ActivityPerfilErrorEdadIncorrecto); break;
            case 4:
                mensajeError = getString(R.string.ActivityPerfilErrorNombreIncorrecto); break;
            case 5:
                mensajeError = getString(R.string.ActivityPerfilErrorSexoIncorrecto); break;
            case 6:
                mensajeError = getString(R.string.ActivityPerfilErrorObjetivoIncorrecto); break;
            case 7:
                mensajeError = getString(R.string.ActivityPerfilErrorDatosNoModificados); break;
            default:
                mensajeError = getString(R.string.ActivityPerfilEditarInformacionIncompleta); break;
        }
        new TFDialogOneButton(Activity_Perfil_Edit.this,getString(R.string.error),mensajeError,getString(R.string.accept),true).show();
    }

    /**
     * Sex is SEXO_HOMBRE for the man button, SEXO_MUJER for the woman button, and -1 if neither is
     * checked. Objective is the raw spinner position. Language comes from the device locale.
     */
    private User createUserFromForm(){
        // All text fields are trimmed before use.
        String email = ((EditText)findViewById(R.id.editTextActivityPerfilEmail)).getEditableText().toString().trim();
        String edad = ((EditText)findViewById(R.id.editTextActivityPerfilEdad)).getEditableText().toString().trim();
        String nombre = ((EditText)findViewById(R.id.editTextActivityPerfilNombre)).getEditableText().toString().trim();
        String password = ((EditText)findViewById(R.id.editTextActivityPerfilPassword)).getEditableText().toString().trim();
        int objetivo = ((Spinner)findViewById(R.id.spinnerActivityPerfilObjetivo)).getSelectedItemPosition();
        int idRadioGroup = ((RadioGroup)findViewById(R.id.radioGroupActivityPerfilSexo)).getCheckedRadioButtonId();
        // -1 stays only if neither button is checked. Validation returns 5 before that can happen.
        int sexo = -1;
        if(idRadioGroup==R.id.radioButtonSexoHombre)
            sexo = User.SEXO_HOMBRE;
        else if(idRadioGroup==R.id.radioButtonSexoMujer)
            sexo = User.SEXO_MUJER;

        Spinner spinnerPais = (Spinner)findViewById(R.id.spinnerActivityPerfilPais);
        // The country is stored as its display name, the same string pintarUser looks up in the
        // adapter.
        String pais = ((TFArrayAdapter)spinnerPais.getAdapter()).getItem(spinnerPais.getSelectedItemPosition());
        // parseInt throws on a non-numeric age, so this must run only after validarInformacion has
        // accepted the age, as every caller does. Age "30" gives 30.
        User u = new User(email,password,nombre,sexo,Locale.getDefault().getDisplayLanguage(),Integer.parseInt(edad),pais,objetivo);
        u.setPhotoPath(picturePath);
        return u;
    }

    /**
     * Returns the code of the first failing check, in this order: email 1, password 2, age 3, name
     * 4, sex 5, objective 6, unchanged data 7, else 0. For example, password "abc12" has five
     * characters and returns 2 before the age is looked at.
     */
    private int validarInformacion(){
        if(!Util.isValidEmail(((EditText)findViewById(R.id.editTextActivityPerfilEmail)).getEditableText().toString().trim()))
            return 1;
        else if(((EditText)findViewById(R.id.editTextActivityPerfilPassword)).getEditableText().toString().trim().length()<6)
            return 2;
        else if(((EditText)findViewById(R.id.editTextActivityPerfilEdad)).getEditableText().toString().trim().equals(""))
            return 3;
        else
            try{
                // Age must parse as an int no greater than 150. "151" and "abc" both return 3, and
                // "150" passes.
                if(Integer.parseInt(((EditText)findViewById(R.id.editTextActivityPerfilEdad)).getEditableText().toString())>150)
                    return 3;
            }catch(Exception e){return 3;}

        if(((EditText)findViewById(R.id.editTextActivityPerfilNombre)).getEditableText().toString().trim().equals(""))
            return 4;
        else if(((RadioGroup)findViewById(R.id.radioGroupActivityPerfilSexo)).getCheckedRadioButtonId()==-1)
            return 5;
        else if(((Spinner)findViewById(R.id.spinnerActivityPerfilObjetivo)).getSelectedItemPosition()==0)
            return 6;
        else if(getSessionUser()!=null){
            // The form is turned into a User only now that the age is known to parse.
            User userAux = createUserFromForm();
            if(    userAux.getEmail().equals(getSessionUser().getEmail()) &&
                    userAux.getNombre().equals(getSessionUser().getNombre()) &&
                    userAux.getPassword().equals(getSessionUser().getPassword())&&
                    userAux.getEdad()==getSessionUser().getEdad() &&
                    userAux.getObjetivo()==getSessionUser().getObjetivo() &&
                    userAux.getSexo()==getSessionUser().getSexo() &&
                    userAux.getPhotoPath().equals(getSessionUser().getPhotoPath())&&
                    userAux.getPais().equals(getSessionUser().getPais()) ){

                // Every compared field equals the stored user, so there is nothing to send.
                // Language is not compared.
                return 7;
            }
        }

        return 0;
    }

    /**
     * Given to the success dialogs. Any message it receives closes this screen through
     * onBackPressed.
     */
    private final Handler handlerCerrarActivity = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            onBackPressed();
        }
    };



    public void cambiarImagenClicked(View v){
        // From Android 6.0 storage access is a runtime permission. Earlier versions grant it at
        // install, so the gallery opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(Activity_Perfil_Edit.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Navigator.startGalleryToSelectPicture(Activity_Perfil_Edit.this);
            }else {
                // Request code 1 is matched in onRequestPermissionsResult, which opens the gallery
                // only when permission is granted. A denial does nothing.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }else{
            Navigator.startGalleryToSelectPicture(Activity_Perfil_Edit.this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                Navigator.startGalleryToSelectPicture(Activity_Perfil_Edit.this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10000: gallery picture request code
        if (requestCode == 10000 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // Only the DATA column is requested, so the cursor holds just the image's file path.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Get the cursor
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            // Move to first row
            if(cursor!=null){
                // The first row's DATA column is taken as the image's file path and painted at
                // once. Without a row or that column the current picture stays.
                boolean hayFila = cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (hayFila && columnIndex >= 0) picturePath = cursor.getString(columnIndex);
                cursor.close();

                Util.pintarFotoPerfil(picturePath,(ImageView)findViewById(R.id.imageViewActivityPerfil));
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////
    /////////////////////////////INTERFACES////////////////////////////////
    /////////////////////////////////////////////////////////////////////////
    private void startSpinnerPaises(){
        // Builds the country list from every locale's country name in the device language. Empty
        // names and repeats are skipped, so locales sharing a country add it once.
        Locale[] locale = Locale.getAvailableLocales();
        ArrayList<String> countries = new ArrayList<String>();
        for( Locale loc : locale ){
            String country = loc.getDisplayCountry();
            if( country.length() > 0 && !countries.contains(country) ){
                countries.add( country );
            }
        }
        // Sorting ignores case, so "españa" and "Espana" order as the same letters would.
        Collections.sort(countries, String.CASE_INSENSITIVE_ORDER);
        Spinner spinnerPais = (Spinner)findViewById(R.id.spinnerActivityPerfilPais);
        TFArrayAdapter adapter = new TFArrayAdapter(Activity_Perfil_Edit.this, android.R.layout.simple_spinner_item, countries);
        spinnerPais.setAdapter(adapter);
        // Preselects the device's own country for a new account. pintarUser later overrides this
        // for an existing user.
        spinnerPais.setSelection(adapter.getPosition(Locale.getDefault().getDisplayCountry()));
    }

    private void startSpinnerObjetivos(){
        // Positions in this list are the objective values stored in User. Position 0 is rejected
        // by validation as no choice.
        ArrayList<String> objetivos = User.getArrayObjetivos(this);
        Spinner spinnerObjetivo = (Spinner)findViewById(R.id.spinnerActivityPerfilObjetivo);
        TFArrayAdapter adapter = new TFArrayAdapter(Activity_Perfil_Edit.this, android.R.layout.simple_spinner_item, objetivos);
        spinnerObjetivo.setAdapter(adapter);
    }

    
    ////////////////////////////////////////////////
    /////////////// ASYNC TASKS ///////////////////////
    ////////////////////////////////////////////////
    private class crearPerfilWS extends AsyncTask<Void, Void, RespuestaWSObject> {
        /**
         * Built from the form on the UI thread in onPreExecute, sent in doInBackground, and stored
         * on success.
         */
        User user;
        @Override
        protected RespuestaWSObject doInBackground(Void... params) {
            RespuestaWSObject respuesta = null;
            try {
                respuesta = new TFWebServices().crearPerfil(user);
            } catch (Exception e) {}
            return respuesta;
        }

        @Override
        protected void onPostExecute(RespuestaWSObject respuesta) {
            try {
                hideProgress();
                if(respuesta==null)
                    new TFDialogOneButton(Activity_Perfil_Edit.this,getString(R.string.error),getString(R.string.error_connection_error),getString(R.string.accept),true).show();
                else if(!respuesta.getExito())
                    new TFDialogOneButton(Activity_Perfil_Edit.this,getString(R.string.error),getString(R.string.error_email_duplicado),getString(R.string.accept),true).show();
                else{
                    // The User built from the form is stored as the session user, not data from
                    // the response. A false getExito is shown as a duplicate email.
                    TFPreferences.setUser(Activity_Perfil_Edit.this,user);
                    new TFDialogOneButton(  Activity_Perfil_Edit.this,
                                            getString(R.string.ActivityPerfilGuardar),
                                            getString(R.string.ActivityPerfilEditarGuardadoCorrectamente),
                                            getString(R.string.accept),
                                            true,
                                            handlerCerrarActivity).show();
                }
            } catch (Exception e) {}
        }

        @Override
        protected void onPreExecute() {
            showProgress();
            // Views are read here because onPreExecute runs on the UI thread.
            user = createUserFromForm();
        }
    }

    private class editarPerfilWS extends AsyncTask<Void, Void, RespuestaWSObject> {
        /**
         * Same flow as crearPerfilWS, except it calls editarPerfil and shows a saving error when
         * getExito is false.
         */
        User user;
        @Override
        protected RespuestaWSObject doInBackground(Void... params) {
            RespuestaWSObject respuesta = null;
            try {
                respuesta = new TFWebServices().editarPerfil(user);
            } catch (Exception e) {}
            return respuesta;
        }

        @Override
        protected void onPostExecute(RespuestaWSObject respuesta) {
            try {
                hideProgress();
                if(respuesta==null)
                    new TFDialogOneButton(Activity_Perfil_Edit.this,getString(R.string.error),getString(R.string.error_connection_error),getString(R.string.accept),true).show();
                else if(!respuesta.getExito())
                    new TFDialogOneButton(Activity_Perfil_Edit.this,getString(R.string.error),getString(R.string.error_guardando_informacion),getString(R.string.accept),true).show();
                else{
                    // The edited form data replaces the stored user, so the profile screen shows
                    // it on resume once this screen closes.
                    TFPreferences.setUser(Activity_Perfil_Edit.this,user);
                    new TFDialogOneButton(  Activity_Perfil_Edit.this,
                                            getString(R.string.ActivityPerfilGuardar),
                                            getString(R.string.ActivityPerfilEditarGuardadoCorrectamente),
                                            getString(R.string.accept),
                                            true,
                                            handlerCerrarActivity).show();
                }
            } catch (Exception e) {}
        }

        @Override
        protected void onPreExecute() {
            showProgress();
            // Built after validation, so the age parses and the data differs from the stored user.
            user = createUserFromForm();
        }
    }

    
}
