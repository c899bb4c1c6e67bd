/*
 * Profile screen that either logs a user in or shows the logged-in user's data. Its buttons open
 * password recovery or the profile editor, or start a login task. The recovery dialog hands the
 * typed email back through a Handler, which starts a recovery task. Both tasks show progress on
 * the UI thread, call TFWebServices in the background, and report a null or failed answer with a
 * one-button dialog. Once a user is stored through TFPreferences, onResume paints the user's data,
 * and sign-out clears the user and reopens the screen.
 */
package com.evmerel.totalgym.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerel.totalgym.Constants;
import com.evmerel.totalgym.R;
import com.evmerel.totalgym.UI.dialogs.TFDialogOneButton;
import com.evmerel.totalgym.UI.dialogs.TFDialogRecoverPassword;
import com.evmerel.totalgym.UI.dialogs.TFDialogTwoButtons;
import com.evmerel.totalgym.activities.interfaces.AdsBannerActivity;
import com.evmerel.totalgym.model.classes.User;
import com.evmerel.totalgym.model.database.TFPreferences;
import com.evmerel.totalgym.navigation.Navigator;
import com.evmerel.totalgym.network.RespuestaWSObject;
import com.evmerel.totalgym.network.TFWebServices;
import com.evmerel.totalgym.utils.Util;

public class Activity_Perfil extends AdsBannerActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfil);
        setTitle(getString(R.string.ActivityInicioPerfil));

        findViewById(R.id.buttonForgotPasswordActivityPerfil).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TFDialogRecoverPassword(Activity_Perfil.this,handlerRecoverPassword).show();
            }
        });
        findViewById(R.id.buttonForgotPasswordSignIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile editor. With no session user, that screen creates a new
                // account instead of editing one.
                Navigator.startActivityEditarPerfil(Activity_Perfil.this);
            }
        });
        findViewById(R.id.buttonLoginActivityPerfil).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is built on each click because an AsyncTask instance can be executed
                // only once.
                new ComprobarLogin().execute();
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // Painting runs on every resume, so changes saved in the editor show on return. With no
        // session user the login form stays as the layout shows it.
        if(getSessionUser()!=null){
            pintarUserInfo();
        }
    }

    /**
     * Receives the email typed in the recovery dialog. Any message that reaches it starts a
     * recovery request.
     */
    private final Handler handlerRecoverPassword = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be non-null. Its string form is used as the email.
            new RecuperarPassword(msg.obj.toString()).execute();
        }
    };


    private void pintarUserInfo(){
        // Nothing in this activity makes the login form visible again. Sign-out reopens the screen
        // instead.
        findViewById(R.id.scrollViewActivityPerfilUserNotLogged).setVisibility(View.GONE);

        ((TextView)findViewById(R.id.textViewActivityPerfilEmail)).setText(getSessionUser().getEmail());
        ((TextView)findViewById(R.id.textViewActivityPerfilEdad)).setText(""+getSessionUser().getEdad());
        ((TextView)findViewById(R.id.textViewActivityPerfilNombre)).setText(getSessionUser().getNombre());
        ((TextView)findViewById(R.id.textViewActivityPerfilObjetivo)).setText(getSessionUser().getObjetivoString(this));
        ((TextView)findViewById(R.id.textViewActivityPerfilPais)).setText(getSessionUser().getPais());
        // SEXO_HOMBRE shows the man label. Any other value, including SEXO_MUJER, shows
        // the woman label.
        if(getSessionUser().getSexo()==User.SEXO_HOMBRE)
            ((TextView)findViewById(R.id.textViewActivityPerfilSexo)).setText(getString(R.string.ActivityPerfilSexoMan));
        else
            ((TextView)findViewById(R.id.textViewActivityPerfilSexo)).setText(getString(R.string.ActivityPerfilSexoWoman));
        // The photo path is the one stored with the session user, so a picture chosen in the
        // editor shows here after saving.
        Util.pintarFotoPerfil(getSessionUser().getPhotoPath(), (ImageView) findViewById(R.id.imageViewActivityPerfil));
    }

    ////////////////////////////////////////////////
    /////////////// HANDLERS DIALOGS ////////////////
    ////////////////////////////////////////////////
    private final Handler handlerCerrarSesion = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only ACCEPT from the two-button dialog ends the session. Any other value leaves
            // the user logged in.
            if(msg.what==Constants.DIALOG_RESULT.ACCEPT) {
                TFPreferences.setUser(Activity_Perfil.this,null);
                // The stored user is cleared before the profile screen is reopened and the current
                // one leaves the stack.
                Navigator.startActivityPerfilAndRemoveCurrentFromStack(Activity_Perfil.this);
            }
        }
    };

    ////////////////////////////////////////////////
    /////////////// ONCLICKS ///////////////////////
    ////////////////////////////////////////////////
    public void cerrarSesionClicked(View v){
        // Does nothing without a session user. The NOMBRE_USUARIO placeholder in the confirmation
        // text is replaced with the user's name, and handlerCerrarSesion gets the dialog's result.
        if(getSessionUser()!=null){
            new TFDialogTwoButtons( Activity_Perfil.this,
                                    getString(R.string.ActivityPerfilCerrarSesion),
                                    getString(R.string.ActivityPerfilCerrarSesionEstasSeguro).replace("NOMBRE_USUARIO",getSessionUser().getNombre()),
                                    getString(R.string.cancel),
                                    getString(R.string.ActivityPerfilCerrarSesion),
                                    true,
                                    handlerCerrarSesion).show();
        }
    }

    public void editClicked(View v){
        // The click is ignored when nobody is logged in. The sign-in button at the top of onCreate
        // opens the editor in that case.
        if(getSessionUser()!=null){
            Navigator.startActivityEditarPerfil(Activity_Perfil.this);
        }
    }


    ////////////////////////////////////////////////
    ///////////////////WEB SERVICES//////////////
    ////////////////////////////////////////////////
    private class ComprobarLogin extends AsyncTask<Void, Void, RespuestaWSObject> {
        /**
         * email and password are filled on the UI thread in onPreExecute, before doInBackground
         * reads them on the worker thread.
         */
        String email;
        String password;
        @Override
        protected RespuestaWSObject doInBackground(Void... params) {
            RespuestaWSObject respuesta = null;
            try {
                respuesta = new TFWebServices().login(email,password);
            } catch (Exception e) {}
            return respuesta;
        }

        @Override
        protected void onPostExecute(RespuestaWSObject respuesta) {
            try {
                hideProgress();
                // null means the call did not complete. A false getExito means the server rejected
                // the email and password pair.
                if(respuesta==null)
                    new TFDialogOneButton(Activity_Perfil.this,getString(R.string.error),getString(R.string.error_connection_error),getString(R.string.accept),true).show();
                else if(!respuesta.getExito())
                    new TFDialogOneButton(Activity_Perfil.this,getString(R.string.error),getString(R.string.error_usuario_password_incorrectos),getString(R.string.accept),true).show();
                else{
                    // The user is stored first because pintarUserInfo takes every value from
                    // getSessionUser.
                    TFPreferences.setUser(Activity_Perfil.this,respuesta.getData());
                    pintarUserInfo();
                }
            } catch (Exception e) {}
        }

        @Override
        protected void onPreExecute() {
            showProgress();
            // Email and password are sent exactly as typed, without trimming.
            email = ((EditText) findViewById(R.id.editTextActivityLoginEmail)).getEditableText().toString();
            password = ((EditText) findViewById(R.id.editTextActivityLoginPassword)).getEditableText().toString();
        }
    }

    private class RecuperarPassword extends AsyncTask<Void, Void, RespuestaWSObject> {
        /**
         * The email comes from the recovery dialog, so unlike ComprobarLogin this task reads no
         * views.
         */
        final String email;
        public RecuperarPassword(String email){
            this.email = email;
        }

        @Override
        protected RespuestaWSObject doInBackground(Void... params) {
            RespuestaWSObject respuesta = null;
            try {
                respuesta = new TFWebServices().recuperarPassword(email);
            } catch (Exception e) {}
            return respuesta;
        }

        @Override
        protected void onPostExecute(RespuestaWSObject respuesta) {
            try {
                hideProgress();
                // A false getExito is shown as an unknown email. Success shows the email-sent
                // notice under the app name.
                if(respuesta==null)
                    new TFDialogOneButton(Activity_Perfil.this,getString(R.string.error),getString(R.string.error_connection_error),getString(R.string.accept),true).show();
                else if(!respuesta.getExito())
                    new TFDialogOneButton(Activity_Perfil.this,getString(R.string.error),getString(R.string.error_email_no_existe),getString(R.string.accept),true).show();
                else
                    new TFDialogOneButton(Activity_Perfil.this,getString(R.string.app_name),getString(R.string.email_enviado),getString(R.string.accept),true).show();
            } catch (Exception e) {}
        }

        @Override
        protected void onPreExecute() {
            // Progress shown here is hidden at the start of onPostExecute, whichever branch
            // follows.
            showProgress();
        }
    }
}
