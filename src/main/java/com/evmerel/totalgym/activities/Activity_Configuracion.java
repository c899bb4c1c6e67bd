/*
 * Settings screen that loads the stored AppConfiguration, lets the user pick the first day of the
 * week and one of seven languages, and shows the signed-in account with a logout option. Radio and
 * language choices only change the in-memory appConfiguration; nothing is stored until
 * guardarClicked writes it through TFPreferences and then applies the language with
 * Util.setAppLanguage. The save dialog then leads back through handlerSaved to onBackPressed.
 * Logout goes through a two-button dialog whose ACCEPT result, handled by HandlerLogout, signs out
 * of Firebase and restarts the app after a one-second progress display.
 */
package com.evmerel.totalgym.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evmerel.totalgym.Constants;
import com.evmerel.totalgym.R;
import com.evmerel.totalgym.UI.dialogs.TFDialogOneButton;
import com.evmerel.totalgym.UI.dialogs.TFDialogTwoButtons;
import com.evmerel.totalgym.activities.interfaces.AdsBannerActivity;
import com.evmerel.totalgym.config.AppConfiguration;
import com.evmerel.totalgym.model.database.TFPreferences;
import com.evmerel.totalgym.navigation.Navigator;
import com.evmerel.totalgym.utils.Util;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class Activity_Configuracion extends AdsBannerActivity {

    /**
     * Read once in onCreate and shared by the language listener and guardarClicked, so language
     * and first-day choices build up here until they are saved.
     */
    private AppConfiguration appConfiguration;

    /**
     * Given to the save confirmation dialog; whatever message it receives, it leaves the screen by
     * calling onBackPressed, without looking at msg.what.
     */
    private final Handler handlerSaved = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            onBackPressed();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuracion);
        setTitle(getString(R.string.ActivityConfiguracionTitulo));

        // Must run before the radio buttons are set and before any listener can fire, since both
        // read or write this object.
        appConfiguration = TFPreferences.getAppConfiguration(this);
        // Any stored value other than DOMINGO checks Lunes, so the group always starts with
        // exactly one selection.
        if (appConfiguration.getPrimerDiaSemana()==AppConfiguration.DOMINGO) {
            ((RadioButton) findViewById(R.id.radioButtonDomingo)).setChecked(true);
            ((RadioButton) findViewById(R.id.radioButtonLunes)).setChecked(false);
        } else {
            ((RadioButton) findViewById(R.id.radioButtonDomingo)).setChecked(false);
            ((RadioButton) findViewById(R.id.radioButtonLunes)).setChecked(true);
        }

        // All seven language views share one listener, which tells them apart by view id.
        findViewById(R.id.language_eng).setOnClickListener(oclLanguage);
        findViewById(R.id.language_esp).setOnClickListener(oclLanguage);
        findViewById(R.id.language_de).setOnClickListener(oclLanguage);
        findViewById(R.id.language_fr).setOnClickListener(oclLanguage);
        findViewById(R.id.language_it).setOnClickListener(oclLanguage);
        findViewById(R.id.language_pt).setOnClickListener(oclLanguage);
        findViewById(R.id.language_nl).setOnClickListener(oclLanguage);
        // The first highlight follows the device's default locale, not the language stored in
        // appConfiguration; if the default language is none of the seven codes, no underline is
        // highlighted.
        if (Locale.getDefault().getLanguage().equals("en")) {
            findViewById(R.id.language_eng_underline).setBackgroundColor(ContextCompat.getColor(this, R.color.TFPrimary));
        } else if (Locale.getDefault().getLanguage().equals("es")) {
            findViewById(R.id.language_esp_underline).setBackgroundColor(ContextCompat.getColor(this, R.color.TFPrimary));
        } else if (Locale.getDefault().getLanguage().equals("de")) {
            findViewById(R.id.language_de_underline).setBackgroundColor(ContextCompat.getColor(this, R.color.TFPrimary));
        } else if (Locale.getDefault().getLanguage().equals("fr")) {
            findViewById(R.id.language_fr_underline).setBackgroundColor(ContextCompat.getColor(this, R.color.TFPrimary));
        } else if (Locale.getDefault().getLanguage().equals("it")) {
            findViewById(R.id.language_it_underline).setBackgroundColor(ContextCompat.getColor(this, R.color.TFPrimary));
        } else if (Locale.getDefault().getLanguage().equals("pt")) {
            findViewById(R.id.language_pt_underline).setBackgroundColor(ContextCompat.getColor(this, R.color.TFPrimary));
        } else if (Locale.getDefault().getLanguage().equals("nl")) {
            findViewById(R.id.language_nl_underline).setBackgroundColor(ContextCompat.getColor(this, R.color.TFPrimary));
        }

        drawUserInfo();
    }

    /**
     * Hides the account section for no user or an anonymous user. Otherwise name, email and photo
     * each take the first non-empty value found across the provider entries, in provider order.
     * For example, if the first provider has only an email and the second has a name and a photo,
     * the email comes from the first and the rest from the second.
     */
    private void drawUserInfo() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null || user.isAnonymous()) {
            findViewById(R.id.config_user_layout).setVisibility(View.GONE);
            findViewById(R.id.config_user_logout_button).setVisibility(View.GONE);
        } else {
            String userEmail = "", userName = "", userProfilePic = "";
            // TextUtils.isEmpty keeps a field open while it is still empty, so a provider that
            // gives an empty string does not block a later provider's value.
            for (UserInfo userInfo : user.getProviderData()) {
                if (TextUtils.isEmpty(userName) && userInfo.getDisplayName() != null) {
                    userName = userInfo.getDisplayName();
                }
                if (TextUtils.isEmpty(userEmail) && userInfo.getEmail() != null) {
                    userEmail = userInfo.getEmail();
                }
                if (TextUtils.isEmpty(userProfilePic) && userInfo.getPhotoUrl() != null) {
                    userProfilePic = userInfo.getPhotoUrl().toString();
                }
            }

            findViewById(R.id.config_user_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.config_user_logout_button).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.config_user_name)).setText(userName);
            ((TextView) findViewById(R.id.config_user_email)).setText(userEmail);
            // With no photo URL the placeholder drawable is still loaded through Picasso; with a
            // URL the same drawable is the error fallback if loading fails.
            if (!TextUtils.isEmpty(userProfilePic)) {
                Picasso.get().load(userProfilePic).fit().centerCrop().error(R.drawable.ic_profile_pic_empty).into((ImageView) findViewById(R.id.config_user_imageview));
            } else {
                Picasso.get().load(R.drawable.ic_profile_pic_empty).fit().centerCrop().into(((ImageView) findViewById(R.id.config_user_imageview)));
            }
        }
    }


    /**
     * Public with a single View parameter, the signature an android:onClick layout attribute
     * needs; it only opens the logout confirmation.
     */
    public void logoutClicked(View view) {
        onLogoutClicked();
    }


    public void guardarClicked(View v) {
        // Any id other than Domingo's, including -1 when nothing is checked, is saved as LUNES.
        int id = ((RadioGroup) findViewById(R.id.radioGroupActivityConfiguracionPrimerdia)).getCheckedRadioButtonId();

        if (id == R.id.radioButtonDomingo) {
            appConfiguration.setPrimerDiaSemana(AppConfiguration.DOMINGO);
        } else {
            appConfiguration.setPrimerDiaSemana(AppConfiguration.LUNES);
        }

        // Stores the whole configuration, including any language picked since onCreate, before
        // Util.setAppLanguage runs with only this context as its argument.
        TFPreferences.setAppConfiguration(this, appConfiguration);
        Util.setAppLanguage(this);
        // handlerSaved goes to the dialog, so the screen closes only through that handler.
        new TFDialogOneButton(Activity_Configuracion.this, getString(R.string.guardado), getString(R.string.ActivityConfiguracionGuardadaCorrectamente), getString(R.string.accept), false, handlerSaved).show();
    }

    /**
     * Resets all seven underlines to gray, then highlights the clicked one and records its
     * language code in appConfiguration; nothing is stored until guardarClicked.
     */
    private View.OnClickListener oclLanguage = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //Clear all selected options
            findViewById(R.id.language_eng_underline).setBackgroundColor(ContextCompat.getColor(Activity_Configuracion.this, R.color.tf_gray));
            findViewById(R.id.language_esp_underline).setBackgroundColor(ContextCompat.getColor(Activity_Configuracion.this, R.color.tf_gray));
            findViewById(R.id.language_de_underline).setBackgroundColor(ContextCompat.getColor(Activity_Configuracion.this, R.color.tf_gray));
            findViewById(R.id.language_fr_underline).setBackgroundColor(ContextCompat.getColor(Activity_Configuracion.this, R.color.tf_gray));
            findViewById(R.id.language_it_underline).setBackgroundColor(ContextCompat.getColor(Activity_Configuracion.this, R.color.tf_gray));
            findViewById(R.id.language_pt_underline).setBackgroundColor(ContextCompat.getColor(Activity_Configuracion.this, R.color.tf_gray));
            findViewById(R.id.language_nl_underline).setBackgroundColor(ContextCompat.getColor(Activity_Configuracion.this, R.color.tf_gray));
            // An id outside the seven cases leaves every underline gray and the language
            // unchanged.
            switch (v.getId()) {
                case R.id.language_eng:
                    appConfiguration.setLanguage(AppConfiguration.LANG_ENG);
                    findViewById(R.id.language_eng_underline).setBackgroundColor(ContextCompat.getColor(Activity_Configuracion.this, R.color.TFPrimary));
                    break;
                case R.id.language_esp:
                    appConfiguration.setLanguage(AppConfiguration.LANG_ES);
                    findViewById(R.id.language_esp_underline).setBackgroundColor(ContextCompat.getColor(Activity_Configuracion.this, R.color.TFPrimary));
                    break;
                case R.id.language_de:
                    appConfiguration.setLanguage(AppConfiguration.LANG_DE);
                    findViewById(R.id.language_de_underline).setBackgroundColor(ContextCompat.getColor(Activity_Configuracion.this, R.color.TFPrimary));
                    break;
                case R.id.language_fr:
                    appConfiguration.setLanguage(AppConfiguration.LANG_FR);
                    findViewById(R.id.language_fr_underline).setBackgroundColor(ContextCompat.getColor(Activity_Configuracion.this, R.color.TFPrimary));
                    break;
                case R.id.language_it:
                    appConfiguration.setLanguage(AppConfiguration.LANG_IT);
                    findViewById(R.id.language_it_underline).setBackgroundColor(ContextCompat.getColor(Activity_Configuracion.this, R.color.TFPrimary));
                    break;
                case R.id.language_pt:
                    appConfiguration.setLanguage(AppConfiguration.LANG_PT);
                    findViewById(R.id.language_pt_underline).setBackgroundColor(ContextCompat.getColor(Activity_Configuracion.this, R.color.TFPrimary));
                    break;
                case R.id.language_nl:
                    appConfiguration.setLanguage(AppConfiguration.LANG_NL);
                    findViewById(R.id.language_nl_underline).setBackgroundColor(ContextCompat.getColor(Activity_Configuracion.this, R.color.TFPrimary));
                    break;
            }
        }
    };

    /**
     * handlerLogout receives the dialog result; only ACCEPT logs out, and any other message leaves
     * the session as it is.
     */
    private void onLogoutClicked() {
        new TFDialogTwoButtons(this, getString(R.string.logout_dialog_title), getString(R.string.logout_dialog_message),
                getString(R.string.cancel), getString(R.string.logout_dialog_logout_button), true, handlerLogout).show();
    }

    /**
     * Static nested handler that holds only a weak reference, so a pending message does not keep
     * this activity alive.
     */
    private final HandlerLogout handlerLogout = new HandlerLogout(this);

    private static class HandlerLogout extends Handler {

        private final WeakReference<Activity_Configuracion> mActivity;

        public HandlerLogout(Activity_Configuracion activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any result other than ACCEPT is ignored.
            if (msg.what == Constants.DIALOG_RESULT.ACCEPT) {
                final Activity_Configuracion activity = this.mActivity.get();
                // Sign-out runs before the null check, so it takes effect even if the activity has
                // already been collected.
                FirebaseAuth.getInstance().signOut();
                if (activity != null) {
                    activity.showProgress();
                    // The runnable captures the activity in a final local, then after 1000 ms
                    // hides the progress and restarts the app through Navigator.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.hideProgress();
                            Navigator.restartApp(activity);
                        }
                    }, 1000);
                }
            }
        }
    }

}
